// Sustituto (stand-in) de la API de Paper: lo que tiene clave, como las recetas.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
