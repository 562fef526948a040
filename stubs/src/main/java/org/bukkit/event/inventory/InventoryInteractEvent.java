// Sustituto (stand-in) de la API de Paper: un gesto del jugador en una vista, cancelable.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private boolean cancelado;

    protected InventoryInteractEvent(InventoryView vista) {
        super(vista);
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    @Override
    public boolean isCancelled() {
        return cancelado;
    }

    @Override
    public void setCancelled(boolean cancelado) {
        this.cancelado = cancelado;
    }
}
