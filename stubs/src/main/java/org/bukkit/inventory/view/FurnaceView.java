// Sustituto (stand-in) de la API de Paper: la vista de un horno de menú, que muestra el avance y el
// combustible que se le ponen.
package org.bukkit.inventory.view;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryView;

public class FurnaceView extends InventoryView {
    private final int[] coccion = new int[2];
    private final int[] combustible = new int[2];

    public FurnaceView(HumanEntity jugador, FurnaceInventory horno, Component titulo) {
        super(jugador, horno, titulo);
    }

    @Override
    public FurnaceInventory getTopInventory() {
        return (FurnaceInventory) super.getTopInventory();
    }

    public void setCookTime(int progreso, int total) {
        // The values are only stored here. Paper sends them to the client viewing the furnace.
        coccion[0] = progreso;
        coccion[1] = total;
    }

    public void setBurnTime(int restante, int total) {
        combustible[0] = restante;
        combustible[1] = total;
    }

    /** Lado del anfitrión: {progreso, total} de la cocción mostrada. */
    public int[] coccion() {
        return coccion.clone();
    }

    /** Lado del anfitrión: {restante, total} del combustible mostrado. */
    public int[] combustible() {
        return combustible.clone();
    }
}
