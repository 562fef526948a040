// Sustituto (stand-in) de la API de Paper: una receta del servidor.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
