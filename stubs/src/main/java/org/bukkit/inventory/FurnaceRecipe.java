// Sustituto (stand-in) de la API de Paper: receta de horno.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class FurnaceRecipe extends CookingRecipe<FurnaceRecipe> {
    public FurnaceRecipe(NamespacedKey clave, ItemStack resultado, Material entrada, float experiencia, int tiempo) {
        super(clave, resultado, entrada, experiencia, tiempo);
    }
}
