// Sustituto (stand-in) de la API de Paper: la fachada estática, que delega en el servidor en marcha.
package org.bukkit;

import java.util.Iterator;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemCraftResult;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static facade that passes each call to whichever server was set last; setting a second server
 * just replaces the first here, unlike Bukkit, which throws UnsupportedOperationException once a
 * server is set.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server nuevo) {
        server = nuevo;
    }

    /** Un cofre: tamaño múltiplo de 9, hasta 54. */
    public static Inventory createInventory(InventoryHolder holder, int tamano, Component titulo) {
        if (tamano <= 0 || tamano > 54 || tamano % 9 != 0) {
            throw new IllegalArgumentException("Tamaño de cofre inválido: " + tamano);
        }
        return new Inventory(holder, tamano, titulo);
    }

    public static boolean addRecipe(Recipe receta) {
        return server.addRecipe(receta);
    }

    public static boolean removeRecipe(NamespacedKey clave) {
        return server.removeRecipe(clave);
    }

    public static Iterator<Recipe> recipeIterator() {
        return server.recipeIterator();
    }

    public static Recipe getCraftingRecipe(ItemStack[] matriz, World mundo) {
        return server.getCraftingRecipe(matriz, mundo);
    }

    public static ItemCraftResult craftItemResult(ItemStack[] matriz, World mundo, Player jugador) {
        return server.craftItemResult(matriz, mundo, jugador);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
