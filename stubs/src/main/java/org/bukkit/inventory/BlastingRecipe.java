// Sustituto (stand-in) de la API de Paper: receta de alto horno.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class BlastingRecipe extends CookingRecipe<BlastingRecipe> {
    public BlastingRecipe(NamespacedKey clave, ItemStack resultado, Material entrada, float experiencia, int tiempo) {
        super(clave, resultado, entrada, experiencia, tiempo);
    }
}
