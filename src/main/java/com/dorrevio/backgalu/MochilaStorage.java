/*
 * Saves and loads backpack contents as one YAML file per backpack id under the plugin's mochilas
 * folder. Each inventory slot is stored under its slot number as a Base64 string of a
 * Bukkit-serialized ItemStack. Furnace state for the same id lives in the same file under
 * hornos.<tipo>. Inventory saves and furnace saves both load the existing file first and change
 * only their own keys, so neither wipes the other. iniciar must run first to set the folder; the
 * page methods forward to the whole-inventory ones, and FurnaceData carries one loaded furnace
 * snapshot.
 */
package com.dorrevio.backgalu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Guarda y carga el contenido de las mochilas en archivos YAML.
 *
 * Cada mochila se identifica por su ID \u00fanico \u2192 archivo mochilas/<id>.yml
 *
 * Formato:
 * 0: <item_base64>
 * 1: <item_base64>
 */
public final class MochilaStorage {
    /**
     * Null until iniciar runs; every method resolves its file against it.
     */
    private static File carpeta;

    private MochilaStorage() {}

    /**
     * Snapshot of one stored furnace. The constructor applies the same bounds that guardarHorno
     * writes, so even hand-edited values give non-negative counters and experience and a
     * tiempoVisual of at least 1.
     */
    public static final class FurnaceData {
        private final ItemStack entrada;
        private final ItemStack combustible;
        private final ItemStack resultado;
        private final int burnRemaining;
        private final int burnTotal;
        private final int cookProgress;
        private final int tiempoVisual;
        private final float xpPendiente;

        private FurnaceData(ItemStack entrada, ItemStack combustible, ItemStack resultado, int burnRemaining, int burnTotal, int cookProgress, int tiempoVisual, float xpPendiente) {
            this.entrada = entrada;
            this.combustible = combustible;
            this.resultado = resultado;
            this.burnRemaining = Math.max(0, burnRemaining);
            this.burnTotal = Math.max(0, burnTotal);
            this.cookProgress = Math.max(0, cookProgress);
            // A stored 0 or a negative value becomes 1.
            this.tiempoVisual = Math.max(1, tiempoVisual);
            this.xpPendiente = Math.max(0.0f, xpPendiente);
        }

        /**
         * The getters hand out clones, so changing a returned stack leaves the snapshot unchanged.
         */
        public ItemStack entrada() { return entrada == null ? null : entrada.clone(); }

        public ItemStack combustible() { return combustible == null ? null : combustible.clone(); }

        public ItemStack resultado() { return resultado == null ? null : resultado.clone(); }

        public int burnRemaining() { return burnRemaining; }

        public int burnTotal() { return burnTotal; }

        public int cookProgress() { return cookProgress; }

        public int tiempoVisual() { return tiempoVisual; }

        public float xpPendiente() { return xpPendiente; }
    }

    /** Debe llamarse en onEnable: MochilaStorage.iniciar(this) */
    public static void iniciar(JavaPlugin plugin) {
        // The folder sits inside the plugin data folder and is created together with any missing
        // parents.
        carpeta = new File(plugin.getDataFolder(), "mochilas");
        if (!carpeta.exists()) {
            carpeta.mkdirs();
        }
    }

    /** Carga un inventario completo desde disco */
    public static void cargar(Inventory inventario, String id) {
        File archivo = new File(carpeta, id + ".yml");
        if (!archivo.exists()) {
            // With no file the inventory stays as the caller built it.
            return; // primera vez, normal
        }

        YamlConfiguration config = YamlConfiguration.loadConfiguration(archivo);

        // Only keys 0 to size-1 are read, so entries beyond a smaller inventory stay in the file
        // but are not shown; e.g. a 27-slot inventory ignores stored keys 27 to 53.
        for (int slot = 0; slot < inventario.getSize(); slot++) {
            String clave = String.valueOf(slot);
            String base64 = config.getString(clave);

            // Missing keys leave the slot as it is, because slots are not cleared first.
            if (base64 != null) {
                try {
                    ItemStack item = deserializar(base64);
                    if (item != null) {
                        inventario.setItem(slot, item);
                    }
                } catch (Exception e) {
                    // A bad entry is logged and skipped, so the remaining slots still load.
                    e.printStackTrace();
                }
            }
        }
    }

    /** Guarda un inventario completo a disco */
    public static void guardar(Inventory inventario, String id) {
        File archivo = new File(carpeta, id + ".yml");
        YamlConfiguration config;
        if (archivo.exists()) {
            // The existing file is loaded first so that furnace data and slots beyond this
            // inventory's size survive the save.
            config = YamlConfiguration.loadConfiguration(archivo);
        } else {
            config = new YamlConfiguration();
        }

        for (int slot = 0; slot < inventario.getSize(); slot++) {
            ItemStack item = inventario.getItem(slot);
            String clave = String.valueOf(slot);
            // An occupied slot writes its item; an empty slot removes its key only when the old
            // entry can still be read (see ponerItem).
            ponerItem(config, clave, item);
        }

        try {
            config.save(archivo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no file, no hornos.<tipo> section or a read error; missing
     * numbers default to 0, and tiempoVisual defaults to 200.
     */
    public static FurnaceData cargarHorno(String id, String tipo) {
        File archivo = new File(carpeta, id + ".yml");
        if (!archivo.exists()) return null;

        YamlConfiguration config = YamlConfiguration.loadConfiguration(archivo);
        String ruta = "hornos." + tipo;
        if (!config.contains(ruta)) return null;

        try {
            // Each item is decoded on its own, so an unreadable one becomes null without failing
            // the whole load.
            ItemStack entrada = deserializarSiExiste(config.getString(ruta + ".entrada"));
            ItemStack combustible = deserializarSiExiste(config.getString(ruta + ".combustible"));
            ItemStack resultado = deserializarSiExiste(config.getString(ruta + ".resultado"));
            return new FurnaceData(
                    entrada,
                    combustible,
                    resultado,
                    config.getInt(ruta + ".burnRemaining", 0),
                    config.getInt(ruta + ".burnTotal", 0),
                    config.getInt(ruta + ".cookProgress", 0),
                    config.getInt(ruta + ".tiempoVisual", 200),
                    (float) config.getDouble(ruta + ".xpPendiente", 0.0D)
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes one furnace under hornos.<tipo> with the same bounds FurnaceData applies on load, and
     * leaves inventory slots and other furnaces in the file as they were.
     */
    public static void guardarHorno(String id, String tipo, ItemStack entrada, ItemStack combustible, ItemStack resultado, int burnRemaining, int burnTotal, int cookProgress, int tiempoVisual, float xpPendiente) {
        File archivo = new File(carpeta, id + ".yml");
        YamlConfiguration config;
        if (archivo.exists()) {
            config = YamlConfiguration.loadConfiguration(archivo);
        } else {
            config = new YamlConfiguration();
        }

        String ruta = "hornos." + tipo;
        ponerItem(config, ruta + ".entrada", entrada);
        ponerItem(config, ruta + ".combustible", combustible);
        ponerItem(config, ruta + ".resultado", resultado);
        config.set(ruta + ".burnRemaining", Math.max(0, burnRemaining));
        config.set(ruta + ".burnTotal", Math.max(0, burnTotal));
        config.set(ruta + ".cookProgress", Math.max(0, cookProgress));
        config.set(ruta + ".tiempoVisual", Math.max(1, tiempoVisual));
        config.set(ruta + ".xpPendiente", Math.max(0.0f, xpPendiente));

        try {
            config.save(archivo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void ponerItem(YamlConfiguration config, String clave, ItemStack item) {
        // Both null and air count as an empty slot.
        if (item != null && !item.getType().isAir()) {
            config.set(clave, serializar(item));
        } else if (legible(config.getString(clave))) {
            // Empty slots remove their key, so a removed item does not come back on the next
            // load; an entry that could not be read when loading stays, so it is not lost.
            config.set(clave, null);
        }
    }

    /**
     * A null value counts as readable, so an absent key is simply set to null again; false is
     * returned only for a non-null string that throws while decoding.
     */
    private static boolean legible(String base64) {
        try {
            if (base64 != null) {
                deserializar(base64);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** An entry that cannot be read gives null, so the other entries of the furnace still load. */
    private static ItemStack deserializarSiExiste(String base64) {
        if (base64 == null || base64.isBlank()) return null;
        ItemStack item;
        try {
            item = deserializar(base64);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        // An air result is treated like an empty entry.
        return item == null || item.getType().isAir() ? null : item;
    }

    /** La p\u00e1gina se ignora: la mochila se guarda completa en un solo inventario. */
    public static void cargarPagina(Inventory inventario, String id, int pagina) {
        cargar(inventario, id);
    }

    /**
     * As in cargarPagina, the page number is not used and the whole inventory is written.
     */
    public static void guardarPagina(Inventory inventario, String id, int pagina) {
        guardar(inventario, id);
    }

    // Serializaci\u00f3n y deserializaci\u00f3n de ItemStack a Base64 con los flujos de objetos de Bukkit
    private static String serializar(ItemStack item) {
        try {
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            BukkitObjectOutputStream flujo = new BukkitObjectOutputStream(salida);
            flujo.writeObject(item);
            // The stream is closed before the buffer is read, so all written data has been flushed
            // into it.
            flujo.close();
            return Base64.getEncoder().encodeToString(salida.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static ItemStack deserializar(String base64) {
        try {
            ByteArrayInputStream entrada = new ByteArrayInputStream(Base64.getDecoder().decode(base64));
            BukkitObjectInputStream flujo = new BukkitObjectInputStream(entrada);
            // A stored object of another type throws ClassCastException, which is also a
            // RuntimeException.
            ItemStack item = (ItemStack) flujo.readObject();
            flujo.close();
            return item;
        } catch (IOException | ClassNotFoundException e) {
            // Stream errors come out as RuntimeException, as do Base64 decode errors; legible and
            // deserializarSiExiste catch these, and cargar catches any Exception.
            throw new RuntimeException(e);
        }
    }


}
