// Sustituto (stand-in) de la API de Paper: el jugador toma el resultado de una mesa de trabajo.
// getInventory() es el de InventoryEvent, la rejilla (CraftingInventory) de arriba de la vista.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/**
 * getInventory() here is typed Inventory; Paper's CraftItemEvent returns CraftingInventory.
 */
public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(InventoryView vista, ClickType click) {
        super(vista, 0, click, -1);
    }
}
