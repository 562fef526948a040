// Sustituto (stand-in) de la API de Paper: el jugador hace clic con una mano (uno por mano).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerCancellableEvent {
    private final Action accion;
    private final ItemStack item;
    private final EquipmentSlot mano;

    public PlayerInteractEvent(Player jugador, Action accion, ItemStack item, EquipmentSlot mano) {
        super(jugador);
        this.accion = accion;
        this.item = item;
        this.mano = mano;
    }

    public Action getAction() {
        return accion;
    }

    public ItemStack getItem() {
        return item;
    }

    public EquipmentSlot getHand() {
        return mano;
    }
}
