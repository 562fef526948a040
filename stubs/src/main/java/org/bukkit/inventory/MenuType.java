// Sustituto (stand-in) de la API de Paper: menús que se abren sin bloque detrás; un horno de menú no
// cocina por sí solo.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.view.FurnaceView;

public final class MenuType {
    public static final MenuType FURNACE = new MenuType();
    public static final MenuType SMOKER = new MenuType();
    public static final MenuType BLAST_FURNACE = new MenuType();

    private MenuType() {}

    public InventoryView create(HumanEntity jugador, Component titulo) {
        return new FurnaceView(jugador, new FurnaceInventory(), titulo);
    }
}
