// Sustituto (stand-in) de un servidor Paper: arranca en una carpeta, carga el plug-in por su plugin.yml,
// lleva los jugadores, los eventos, los ticks y el registro de recetas con unas pocas vanilla.
package org.bukkit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemCraftResult;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final Logger LOG = Logger.getLogger("Server");

    private final File carpeta;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<NamespacedKey, Recipe> recetas = new LinkedHashMap<>();
    private final World mundo = new World();
    private JavaPlugin plugin;

    private Server(File carpeta) {
        this.carpeta = carpeta;
        ShapedRecipe cofre = new ShapedRecipe(NamespacedKey.fromString("chest"), new ItemStack(Material.CHEST));
        cofre.shape("PPP", "P P", "PPP");
        cofre.setIngredient('P', Material.OAK_PLANKS);
        addRecipe(cofre);
        ItemStack lingote = new ItemStack(Material.IRON_INGOT);
        ItemStack filete = new ItemStack(Material.COOKED_BEEF);
        addRecipe(new FurnaceRecipe(NamespacedKey.fromString("iron_ingot_from_smelting_raw_iron"), lingote, Material.RAW_IRON, 0.7f, 200));
        addRecipe(new BlastingRecipe(NamespacedKey.fromString("iron_ingot_from_blasting_raw_iron"), lingote, Material.RAW_IRON, 0.7f, 100));
        addRecipe(new FurnaceRecipe(NamespacedKey.fromString("cooked_beef"), filete, Material.BEEF, 0.35f, 200));
        addRecipe(new SmokingRecipe(NamespacedKey.fromString("cooked_beef_from_smoking"), filete, Material.BEEF, 0.35f, 100));
    }

    /** Lado del anfitrión: arranca un servidor en esa carpeta y lo deja como el de Bukkit. */
    public static Server arrancar(File carpeta) {
        Server servidor = new Server(carpeta);
        Bukkit.setServer(servidor);
        return servidor;
    }

    /**
     * Lado del anfitrión: lee plugin.yml del classpath, crea la clase main con su carpeta de datos
     * plugins/&lt;name&gt; y llama a onEnable.
     */
    public JavaPlugin cargarPlugin() throws IOException, ReflectiveOperationException {
        ClassLoader cargador = Thread.currentThread().getContextClassLoader();
        Map<String, Object> descripcion;
        try (InputStream entrada = cargador.getResourceAsStream("plugin.yml")) {
            if (entrada == null) {
                throw new FileNotFoundException("plugin.yml no está en el classpath");
            }
            descripcion = new Yaml().load(entrada);
        }
        String nombre = String.valueOf(descripcion.get("name"));
        Class<?> principal = Class.forName(String.valueOf(descripcion.get("main")), true, cargador);
        plugin = (JavaPlugin) principal.getDeclaredConstructor().newInstance();
        plugin.inicializar(this, nombre, new File(carpeta, "plugins/" + nombre));
        LOG.info("Enabling " + nombre + " v" + descripcion.get("version"));
        plugin.onEnable();
        return plugin;
    }

    /** Lado del anfitrión: para el servidor, que desactiva el plug-in. */
    public void detener() {
        if (plugin != null) {
            LOG.info("Disabling " + plugin.getName());
            plugin.onDisable();
            plugin = null;
        }
    }

    /** Lado del anfitrión: un jugador entra; el mismo nombre da siempre el mismo UUID. */
    public Player unirJugador(String nombre) {
        Player jugador = new Player(nombre, mundo);
        pluginManager.callEvent(new PlayerJoinEvent(jugador));
        return jugador;
    }

    /** Lado del anfitrión: corre n ticks del servidor, uno tras otro. */
    public void avanzarTicks(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick();
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public boolean addRecipe(Recipe receta) {
        return recetas.putIfAbsent(((Keyed) receta).getKey(), receta) == null;
    }

    public boolean removeRecipe(NamespacedKey clave) {
        return recetas.remove(clave) != null;
    }

    public Iterator<Recipe> recipeIterator() {
        return List.copyOf(recetas.values()).iterator();
    }

    /**
     * Only shaped recipes match and the world is ignored; Bukkit also matches shapeless recipes.
     */
    public Recipe getCraftingRecipe(ItemStack[] matriz, World mundo) {
        for (Recipe receta : recetas.values()) {
            if (receta instanceof ShapedRecipe forma && forma.coincide(matriz)) {
                return receta;
            }
        }
        return null;
    }

    /**
     * Como una mesa de trabajo del jugador: la receta que encaja da su resultado, se lanza
     * PrepareItemCraftEvent, y la matriz queda con un objeto menos en cada casilla usada. Sin
     * receta, o si el evento quita el resultado, no hay resultado y la matriz no cambia.
     */
    public ItemCraftResult craftItemResult(ItemStack[] matriz, World mundo, Player jugador) {
        ItemStack resultado = null;
        CraftingInventory mesa = new CraftingInventory(null, matriz.length);
        if (getCraftingRecipe(matriz, mundo) != null) {
            new InventoryView(jugador, mesa, null);
            mesa.ponerMatriz(Arrays.copyOf(matriz, matriz.length));
            resultado = mesa.getResult();
        }
        if (resultado == null) {
            return new ItemCraftResult(new ItemStack(Material.AIR), matriz, List.of());
        }
        return new ItemCraftResult(resultado, mesa.matrizTrasCraftear(), List.of());
    }
}
