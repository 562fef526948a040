// Sustituto (stand-in) de un mundo del servidor: guarda los objetos que se sueltan en él.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final List<Item> soltados = new ArrayList<>();

    /**
     * Ignores lugar; Bukkit spawns there.
     */
    public Item dropItemNaturally(Location lugar, ItemStack item) {
        Item soltado = new Item(item.clone());
        soltados.add(soltado);
        return soltado;
    }

    /** Lado del anfitrión: los objetos soltados en el mundo. */
    public List<Item> getSoltados() {
        return soltados;
    }
}
