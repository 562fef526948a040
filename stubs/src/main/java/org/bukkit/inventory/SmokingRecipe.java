// Sustituto (stand-in) de la API de Paper: receta de ahumador.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class SmokingRecipe extends CookingRecipe<SmokingRecipe> {
    public SmokingRecipe(NamespacedKey clave, ItemStack resultado, Material entrada, float experiencia, int tiempo) {
        super(clave, resultado, entrada, experiencia, tiempo);
    }
}
