// Sustituto (stand-in) de la API de Paper: el jugador hace clic derecho sobre una entidad.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractEntityEvent extends PlayerCancellableEvent {
    public PlayerInteractEntityEvent(Player jugador) {
        super(jugador);
    }
}
