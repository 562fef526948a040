/*
 * Fills the crafting result when the 3x3 grid holds the backpack layout, matched slot by slot on
 * material alone, so amounts and item meta don't matter. Players with the mochilas.craft
 * permission see a backpack from Mochila.crear(0), and everyone else gets an empty result.
 */
package com.dorrevio.backgalu;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;

public class CraftListener implements Listener {

    @EventHandler
    public void prepararMochila(PrepareItemCraftEvent evento) {
        ItemStack[] matriz = evento.getInventory().getMatrix();

        // The 2x2 player grid has four slots and is skipped; indexes 0 to 8 run row by row from
        // the top left.
        if (matriz.length != 9) {
            return;
        }

        // Receta:
        // T L T
        // T C T
        // L L L
        if (esMaterial(matriz[0], Material.STRING)
                && esMaterial(matriz[1], Material.LEATHER)
                && esMaterial(matriz[2], Material.STRING)
                && esMaterial(matriz[3], Material.STRING)
                && esMaterial(matriz[4], Material.CHEST)
                && esMaterial(matriz[5], Material.STRING)
                && esMaterial(matriz[6], Material.LEATHER)
                && esMaterial(matriz[7], Material.LEATHER)
                && esMaterial(matriz[8], Material.LEATHER)) {

            // Permiso: sin él impedimos que se vea el resultado
            if (!evento.getView().getPlayer().hasPermission("mochilas.craft")) {
                evento.getInventory().setResult(null);
                return;
            }

            // Replaces whatever result is already set for this grid.
            evento.getInventory().setResult(Mochila.crear(0));
        }
    }

    private boolean esMaterial(ItemStack item, Material material) {
        // An empty slot is null and never matches.
        return item != null && item.getType() == material;
    }
}
