// Sustituto (stand-in) de la API de Paper: un inventario de casillas; una casilla vacía es null.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] casillas;
    final Component titulo;

    public Inventory(InventoryHolder holder, int tamano, Component titulo) {
        this.holder = holder;
        this.casillas = new ItemStack[tamano];
        this.titulo = titulo;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return casillas.length;
    }

    public ItemStack getItem(int slot) {
        return casillas[slot];
    }

    public void setItem(int slot, ItemStack item) {
        casillas[slot] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item;
    }

    /**
     * Fixed at 64, and there is no setMaxStackSize, unlike Bukkit, where an inventory's limit can
     * be changed.
     */
    public int getMaxStackSize() {
        return 64;
    }

    public ItemStack[] getContents() {
        return casillas.clone();
    }

    /** Junta primero con pilas iguales y luego ocupa casillas vacías; devuelve lo que no cupo. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> sobrantes = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null item throws NullPointerException here, whereas CraftBukkit rejects it with
            // IllegalArgumentException.
            ItemStack resto = items[i].clone();
            int maximo = Math.min(getMaxStackSize(), resto.getMaxStackSize());
            for (int pasada = 0; pasada < 2 && resto.getAmount() > 0; pasada++) {
                for (int slot = 0; slot < casillas.length && resto.getAmount() > 0; slot++) {
                    ItemStack actual = casillas[slot];
                    boolean sirve = pasada == 0 ? actual != null && actual.isSimilar(resto) : actual == null;
                    if (!sirve) {
                        continue;
                    }
                    int tiene = actual == null ? 0 : actual.getAmount();
                    int mover = Math.min(maximo - tiene, resto.getAmount());
                    ItemStack nuevo = resto.clone();
                    nuevo.setAmount(tiene + mover);
                    setItem(slot, nuevo);
                    resto.setAmount(resto.getAmount() - mover);
                }
            }
            if (resto.getAmount() > 0) {
                sobrantes.put(i, resto);
            }
        }
        return sobrantes;
    }
}
