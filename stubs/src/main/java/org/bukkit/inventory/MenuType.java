// Sustituto (stand-in) de la API de Paper: menús que se abren sin bloque detrás; un horno de menú no
// cocina por sí solo. Cada tipo sabe qué vista crea, así que create la da ya con su tipo.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.view.FurnaceView;

public interface MenuType {
    Typed<FurnaceView> FURNACE = MenuType::vistaDeHorno;
    Typed<FurnaceView> SMOKER = MenuType::vistaDeHorno;
    Typed<FurnaceView> BLAST_FURNACE = MenuType::vistaDeHorno;

    private static FurnaceView vistaDeHorno(HumanEntity jugador, Component titulo) {
        return new FurnaceView(jugador, new FurnaceInventory(), titulo);
    }

    interface Typed<V extends InventoryView> extends MenuType {
        V create(HumanEntity jugador, Component titulo);
    }
}
