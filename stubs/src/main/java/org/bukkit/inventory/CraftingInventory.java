// Sustituto (stand-in) de la rejilla de fabricación: el índice 0 es el resultado y 1..n la rejilla,
// así que getMatrix()[i] es el índice i + 1. Cuando la rejilla cambia, el servidor pone el resultado
// de la receta que encaja (o nada) y lanza PrepareItemCraftEvent.
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.PrepareItemCraftEvent;

/**
 * Paper's CraftingInventory is an interface, not a class.
 */
public class CraftingInventory extends Inventory {
    /** La vista en la que está esta rejilla; la pone InventoryView. */
    InventoryView vista;

    public CraftingInventory(InventoryHolder holder, int casillasRejilla) {
        super(holder, casillasRejilla + 1, null);
    }

    public ItemStack[] getMatrix() {
        ItemStack[] matriz = new ItemStack[getSize() - 1];
        for (int i = 0; i < matriz.length; i++) {
            matriz[i] = getItem(i + 1);
        }
        return matriz;
    }

    public ItemStack getResult() {
        return getItem(0);
    }

    public void setResult(ItemStack item) {
        super.setItem(0, item);
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        super.setItem(slot, item);
        if (slot > 0) {
            actualizar();
        }
    }

    /** Lado del servidor: pone toda la rejilla de una vez y la recalcula una sola vez. */
    public void ponerMatriz(ItemStack[] matriz) {
        for (int i = 0; i < matriz.length; i++) {
            super.setItem(i + 1, matriz[i]);
        }
        actualizar();
    }

    /** Lado del servidor: la rejilla tras una fabricación, con un objeto menos en cada casilla usada. */
    public ItemStack[] matrizTrasCraftear() {
        ItemStack[] matriz = getMatrix();
        for (int i = 0; i < matriz.length; i++) {
            if (matriz[i] != null) {
                matriz[i] = matriz[i].clone();
                matriz[i].setAmount(matriz[i].getAmount() - 1);
            }
        }
        return matriz;
    }

    private void actualizar() {
        Recipe receta = Bukkit.getCraftingRecipe(getMatrix(), null);
        setResult(receta == null ? null : receta.getResult());
        if (vista != null) {
            Bukkit.getServer().getPluginManager().callEvent(new PrepareItemCraftEvent(vista));
        }
    }
}
