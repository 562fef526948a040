// Sustituto (stand-in) de la API de Paper: un objeto suelto en el mundo.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item {
    private final ItemStack item;

    public Item(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItemStack() {
        return item;
    }
}
