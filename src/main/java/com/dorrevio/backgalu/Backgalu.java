/*
 * Plugin entry point that starts the backpack helpers and storage and registers the shaped
 * backpack recipe. It also registers the craft, special-recipe, backpack-opening, station and
 * resource pack listeners. One MochilaEstaciones instance is passed to AbrirMochila and also
 * registered on its own, so button clicks and the station listener share its state. On disable it
 * saves the stations and removes the recipe.
 */
package com.dorrevio.backgalu;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public final class Backgalu extends JavaPlugin {

    private ResourcePackManager resourcePackManager;
    private MochilaEstaciones estaciones;

    @Override
    public void onEnable() {
        // Inicializar los helpers
        Mochila.iniciar(this);
        Mejora.iniciar(this);

        // Inicializar el storage
        MochilaStorage.iniciar(this);

        // Receta base de la mochila
        registrarReceta();

        // Listeners de crafteo
        getServer().getPluginManager().registerEvents(new CraftListener(), this);
        getServer().getPluginManager().registerEvents(new RecetasEspeciales(), this);

        // Gestor de estaciones (mesa, horno, ahumador, alto horno)
        estaciones = new MochilaEstaciones(this);
        getServer().getPluginManager().registerEvents(new AbrirMochila(estaciones), this);
        getServer().getPluginManager().registerEvents(estaciones, this);

        // Resource pack
        resourcePackManager = new ResourcePackManager(this);
        getServer().getPluginManager().registerEvents(resourcePackManager, this);

        getLogger().info("Backgalu activado correctamente");
    }

    @Override
    public void onDisable() {
        // Guardamos el estado de las estaciones.
        if (estaciones != null) {
            // Null if onEnable never reached the line that creates the manager.
            estaciones.guardarTodo();
        }

        // Quitamos la receta registrada.
        if (Mochila.CLAVE_RECETA != null) {
            Bukkit.removeRecipe(Mochila.CLAVE_RECETA);
        }

        getLogger().info("Backgalu desactivado");
    }

    private void registrarReceta() {
        ShapedRecipe receta = new ShapedRecipe(Mochila.CLAVE_RECETA, Mochila.crear(1));
        // T is string, L is leather and C is a chest: string-leather-string on top,
        // string-chest-string in the middle and three leather below.
        receta.shape("TLT", "TCT", "LLL");
        receta.setIngredient('T', Material.STRING);
        receta.setIngredient('L', Material.LEATHER);
        receta.setIngredient('C', Material.CHEST);
        Bukkit.addRecipe(receta);
    }
}
