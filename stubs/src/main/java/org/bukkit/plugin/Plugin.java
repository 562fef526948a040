// Sustituto (stand-in) de la API de Paper: un plug-in, con el nombre de su plugin.yml.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
