// Sustituto (stand-in) de la API de Paper: receta con forma; encaja en cualquier posición de la
// rejilla y cada casilla fuera de la forma ha de estar vacía.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe, Keyed {
    private final NamespacedKey clave;
    private final ItemStack resultado;
    private final Map<Character, Material> ingredientes = new HashMap<>();
    private String[] forma;

    public ShapedRecipe(NamespacedKey clave, ItemStack resultado) {
        this.clave = clave;
        this.resultado = resultado.clone();
    }

    /**
     * Rows are stored unchecked; Bukkit's shape rejects anything but one to three rows of equal
     * length.
     */
    public ShapedRecipe shape(String... filas) {
        forma = filas.clone();
        return this;
    }

    /**
     * Any symbol is accepted here; Bukkit throws if the symbol does not appear in the shape.
     */
    public ShapedRecipe setIngredient(char simbolo, Material material) {
        ingredientes.put(simbolo, material);
        return this;
    }

    @Override
    public NamespacedKey getKey() {
        return clave;
    }

    @Override
    public ItemStack getResult() {
        return resultado.clone();
    }

    /** Lado del servidor: ¿encaja la rejilla cuadrada (3x3 o 2x2) con esta forma? */
    public boolean coincide(ItemStack[] matriz) {
        int lado = (int) Math.round(Math.sqrt(matriz.length));
        for (int dy = 0; dy + forma.length <= lado; dy++) {
            for (int dx = 0; dx + forma[0].length() <= lado; dx++) {
                if (coincideEn(matriz, lado, dx, dy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean coincideEn(ItemStack[] matriz, int lado, int dx, int dy) {
        for (int y = 0; y < lado; y++) {
            for (int x = 0; x < lado; x++) {
                boolean dentro = y >= dy && y < dy + forma.length && x >= dx && x < dx + forma[0].length();
                Material esperado = dentro ? ingredientes.get(forma[y - dy].charAt(x - dx)) : null;
                ItemStack item = matriz[y * lado + x];
                boolean vacio = item == null || item.getType().isAir();
                if (esperado == null ? !vacio : vacio || item.getType() != esperado) {
                    return false;
                }
            }
        }
        return true;
    }
}
