// Sustituto (stand-in) de la API de Paper: el jugador arrastra el cursor por varias casillas.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private final ItemStack cursorAntes;
    private final Set<Integer> raws;

    public InventoryDragEvent(InventoryView vista, ItemStack cursorAntes, Set<Integer> raws) {
        super(vista);
        this.cursorAntes = cursorAntes;
        this.raws = raws;
    }

    public ItemStack getOldCursor() {
        return cursorAntes;
    }

    public Set<Integer> getRawSlots() {
        return raws;
    }
}
