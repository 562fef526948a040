// Sustituto (stand-in) de la API de Paper: lo que da una fabricación y cómo deja la rejilla.
package org.bukkit.inventory;

import java.util.List;

public class ItemCraftResult {
    private final ItemStack resultado;
    private final ItemStack[] matriz;
    private final List<ItemStack> sobrantes;

    public ItemCraftResult(ItemStack resultado, ItemStack[] matriz, List<ItemStack> sobrantes) {
        this.resultado = resultado;
        this.matriz = matriz;
        this.sobrantes = sobrantes;
    }

    public ItemStack getResult() {
        return resultado;
    }

    public ItemStack[] getResultingMatrix() {
        return matriz;
    }

    public List<ItemStack> getOverflowItems() {
        return sobrantes;
    }
}
