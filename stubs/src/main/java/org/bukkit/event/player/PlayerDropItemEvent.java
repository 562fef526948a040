// Sustituto (stand-in) de la API de Paper: el jugador suelta un objeto.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerCancellableEvent {
    private final Item soltado;

    public PlayerDropItemEvent(Player jugador, Item soltado) {
        super(jugador);
        this.soltado = soltado;
    }

    public Item getItemDrop() {
        return soltado;
    }
}
