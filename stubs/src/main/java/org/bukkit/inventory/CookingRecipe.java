// Sustituto (stand-in) de la API de Paper: receta de horno, con su entrada, tiempo y experiencia.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public abstract class CookingRecipe<T extends CookingRecipe<T>> implements Recipe, Keyed {
    private final NamespacedKey clave;
    private final ItemStack resultado;
    private final RecipeChoice entrada;
    private final float experiencia;
    private final int tiempo;

    /**
     * Only a Material input is accepted here, and unlike Bukkit this stub has no setters for
     * input, cooking time or experience.
     */
    protected CookingRecipe(NamespacedKey clave, ItemStack resultado, Material entrada, float experiencia, int tiempo) {
        this.clave = clave;
        this.resultado = resultado.clone();
        this.entrada = new RecipeChoice.MaterialChoice(entrada);
        this.experiencia = experiencia;
        this.tiempo = tiempo;
    }

    @Override
    public NamespacedKey getKey() {
        return clave;
    }

    @Override
    public ItemStack getResult() {
        return resultado.clone();
    }

    public RecipeChoice getInputChoice() {
        return entrada;
    }

    public int getCookingTime() {
        return tiempo;
    }

    public float getExperience() {
        return experiencia;
    }
}
