// Sustituto (stand-in) de la API de Paper: el jugador hace clic derecho sobre una entidad con una
// mano (uno por mano).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEntityEvent extends PlayerCancellableEvent {
    private final EquipmentSlot mano;

    public PlayerInteractEntityEvent(Player jugador, EquipmentSlot mano) {
        super(jugador);
        this.mano = mano;
    }

    public EquipmentSlot getHand() {
        return mano;
    }
}
