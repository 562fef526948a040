// Sustituto (stand-in): base común de los eventos de jugador que se pueden cancelar.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Paper has no such class.
 */
public abstract class PlayerCancellableEvent extends PlayerEvent implements Cancellable {
    private boolean cancelado;

    protected PlayerCancellableEvent(Player jugador) {
        super(jugador);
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
