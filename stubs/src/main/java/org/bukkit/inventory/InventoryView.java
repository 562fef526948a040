// Sustituto (stand-in) de la API de Paper: lo que un jugador tiene abierto. Las casillas crudas
// por debajo del tamaño de arriba son del inventario de arriba; las demás, del jugador.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final HumanEntity jugador;
    private final Inventory arriba;
    private final Component titulo;

    /** Un inventario abierto con el título con que se creó. */
    public InventoryView(HumanEntity jugador, Inventory arriba) {
        this(jugador, arriba, arriba.titulo);
    }

    public InventoryView(HumanEntity jugador, Inventory arriba, Component titulo) {
        this.jugador = jugador;
        this.arriba = arriba;
        this.titulo = titulo;
        if (arriba instanceof CraftingInventory mesa) {
            mesa.vista = this;
        }
    }

    public Inventory getTopInventory() {
        return arriba;
    }

    public Inventory getBottomInventory() {
        return jugador.getInventory();
    }

    public HumanEntity getPlayer() {
        return jugador;
    }

    public Component title() {
        return titulo;
    }

    public ItemStack getItem(int raw) {
        // Bottom raw slots map straight across here; Paper puts slots 9-35 first and the hotbar
        // last.
        return raw < arriba.getSize() ? arriba.getItem(raw) : getBottomInventory().getItem(raw - arriba.getSize());
    }

    public void setItem(int raw, ItemStack item) {
        if (raw < arriba.getSize()) {
            arriba.setItem(raw, item);
        } else {
            getBottomInventory().setItem(raw - arriba.getSize(), item);
        }
    }
}
