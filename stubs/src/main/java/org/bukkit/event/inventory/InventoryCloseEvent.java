// Sustituto (stand-in) de la API de Paper: se cierra una vista.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView vista) {
        super(vista);
    }

    public HumanEntity getPlayer() {
        return getView().getPlayer();
    }
}
