// Sustituto (stand-in) de la API de Paper: un evento sobre una vista de inventario.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {
    private final InventoryView vista;

    protected InventoryEvent(InventoryView vista) {
        this.vista = vista;
    }

    public InventoryView getView() {
        return vista;
    }

    /** El inventario de arriba de la vista. */
    public Inventory getInventory() {
        return vista.getTopInventory();
    }
}
