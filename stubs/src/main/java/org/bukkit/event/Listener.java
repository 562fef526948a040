// Sustituto (stand-in) de la API de Paper: marca una clase con métodos @EventHandler.
package org.bukkit.event;

public interface Listener {
}
