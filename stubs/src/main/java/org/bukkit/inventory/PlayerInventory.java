// Sustituto (stand-in) de la API de Paper: las 36 casillas del jugador; 0-8 son la barra rápida.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
    private int mano;

    public PlayerInventory(HumanEntity jugador) {
        super(jugador, 36, null);
    }

    /** La casilla de la barra rápida que sostiene la mano principal. */
    public void setHeldItemSlot(int slot) {
        mano = slot;
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(mano);
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
