// Sustituto (stand-in) de la API de Paper: qué entrada acepta una receta.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface RecipeChoice {
    boolean test(ItemStack item);

    /** Acepta cualquier pila de ese material. */
    record MaterialChoice(Material material) implements RecipeChoice {
        @Override
        public boolean test(ItemStack item) {
            return item != null && item.getType() == material;
        }
    }
}
