// Sustituto (stand-in) de la API de Paper: las 36 casillas del jugador; 0-8 son la barra rápida.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
    public PlayerInventory(HumanEntity jugador) {
        super(jugador, 36, null);
    }

    /** La mano principal sostiene la casilla 0 de la barra rápida. */
    public ItemStack getItemInMainHand() {
        // Always slot 0 here; Paper reads the selected hotbar slot.
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
