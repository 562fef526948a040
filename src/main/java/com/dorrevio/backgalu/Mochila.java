/*
 * Builds and reads the saddle item that stands for a backpack, keeping its inventory id, a size
 * from 0 to 4, an applied-upgrade count and a recipe mark in the item's persistent data container.
 * iniciar must run before any other method, since every read and write goes through the keys it
 * creates. Each setter writes the container, stores the meta back, then rebuilds the display from
 * the stored values. Getters fall back to 0 when the item is not a backpack or a value is absent,
 * and espacios turns the size into an inventory slot count.
 */
package com.dorrevio.backgalu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Utilidades propias de la mochila.
 *
 * Guarda en el \u00edtem:
 * - id \u00fanico del inventario persistente
 * - tama\u00f1o: 0, 1, 2, 3 o 4
 * - mejoras aplicadas: de 0 hasta la capacidad seg\u00fan tama\u00f1o
 */
public final class Mochila {
    /**
     * Keys for the id, size and upgrade count; they stay null until iniciar runs.
     */
    private static NamespacedKey CLAVE_ID;
    private static NamespacedKey CLAVE_TAMANO;
    private static NamespacedKey CLAVE_MEJORAS;
    /**
     * Key of the recipe mark; crear stores the string "mochila" under it, but esMochila does not
     * look at it.
     */
    public static NamespacedKey CLAVE_RECETA;

    private Mochila() {}

    /** Debe llamarse en onEnable para inicializar las claves */
    public static void iniciar(Backgalu plugin) {
        // The key names are the stored field names, so renaming one makes existing items read as
        // missing: the getters turn that into 0, and a missing id makes the item no longer a
        // backpack.
        CLAVE_ID = new NamespacedKey(plugin, "id");
        CLAVE_TAMANO = new NamespacedKey(plugin, "tamano");
        CLAVE_MEJORAS = new NamespacedKey(plugin, "mejoras");
        CLAVE_RECETA = new NamespacedKey(plugin, "receta");
    }

    /** Crea una mochila nueva con un ID \u00fanico y el tama\u00f1o indicado (entre 0 y 4) */
    public static ItemStack crear(int tamanoInicial) {
        // Out-of-range sizes are clamped rather than rejected, e.g. crear(7) gives size 4 and
        // crear(-2) gives size 0.
        if (tamanoInicial < 0 ) tamanoInicial = 0;
        if (tamanoInicial > 4) tamanoInicial = 4;

        ItemStack item = new ItemStack(Material.SADDLE);
        ItemMeta meta = item.getItemMeta();
        // Without meta nothing can be stored, so a plain saddle comes back and esMochila will
        // reject it.
        if (meta == null) return item;

        // ID único
        meta.getPersistentDataContainer().set(
                CLAVE_ID,
                PersistentDataType.STRING,
                UUID.randomUUID().toString()
        );

        // Tamaño inicial
        meta.getPersistentDataContainer().set(
                CLAVE_TAMANO,
                PersistentDataType.INTEGER,
                tamanoInicial
        );

        // Mejoras iniciales
        meta.getPersistentDataContainer().set(
                CLAVE_MEJORAS,
                PersistentDataType.INTEGER,
                0
        );

        // Marca para la mochila
        meta.getPersistentDataContainer().set(
                CLAVE_RECETA,
                PersistentDataType.STRING,
                "mochila"
        );

        meta.displayName(Component.text("Mochila"));
        // The meta must be written back before actualizarModelo and actualizarLore run, because
        // both read size and upgrades from the item itself.
        item.setItemMeta(meta);
        actualizarModelo(item);
        actualizarLore(item);

        return item;
    }

    /** Comprueba si el ItemStack es una mochila válida */
    public static boolean esMochila(ItemStack item) {
        // Only saddles that carry a string id count; the size, upgrade and recipe entries are not
        // required.
        if (item == null || item.getType() != Material.SADDLE) return false;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;

        return meta.getPersistentDataContainer().has(CLAVE_ID, PersistentDataType.STRING);
    }

    public static String id(ItemStack item) {
        // Null for anything that is not a backpack, so callers must handle a missing id.
        if (!esMochila(item)) return null;

        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer().get(CLAVE_ID, PersistentDataType.STRING);
    }

    public static int tamano(ItemStack item) {
        if (!esMochila(item)) return 0;

        ItemMeta meta = item.getItemMeta();
        Integer valor = meta.getPersistentDataContainer().get(CLAVE_TAMANO, PersistentDataType.INTEGER);
        // A missing size reads as 0, the smallest level.
        return valor == null ? 0 : valor;
    }

    /** Cambia el tamaño de una mochila */
    public static void setTamano(ItemStack item, int tamano) {
        if (!esMochila(item)) return;

        if (tamano < 0) tamano = 0;
        if (tamano > 4) tamano = 4;

        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(CLAVE_TAMANO, PersistentDataType.INTEGER, tamano);
        item.setItemMeta(meta);
        // The size affects both the model and the lore, so both are rebuilt.
        actualizarModelo(item);
        actualizarLore(item);
    }

    public static int espacios(ItemStack item) {
        int nivel = tamano(item);
        // Sizes 0 and 1 give 27 slots, 2 gives 45, and 3 and 4 give 54; the default branch only
        // applies to stored values outside 0..4, which crear and setTamano clamp away.
        switch (nivel) {
            case 0:
            case 1:
                return 27;
            case 2:
                return 45;
            case 3:
            case 4:
                return 54;
            default:
                return 27;
        }
    }

    /** Devuelve cuántas mejoras ya están guardadas */
    public static int mejoras(ItemStack item) {
        if (!esMochila(item)) return 0;
        ItemMeta meta = item.getItemMeta();
        Integer valor = meta.getPersistentDataContainer().get(CLAVE_MEJORAS, PersistentDataType.INTEGER);
        return valor == null ? 0 : valor;
    }

    /** Cambia el número de mejoras aplicadas */
    public static void setMejoras(ItemStack item, int mejoras) {
        if (!esMochila(item)) return;
        if (mejoras < 0) mejoras = 0;
        // Clamped to 0..4 whatever the size; the recipe code checks capacidadMejoras before it
        // raises the count.
        if (mejoras > 4) mejoras = 4;

        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(CLAVE_MEJORAS, PersistentDataType.INTEGER, mejoras);
        item.setItemMeta(meta);
        // Only the lore shows upgrades, so the model is not rebuilt here.
        actualizarLore(item);
    }

    /** La cantidad total de mejoras que puede tener esta mochila */
    public static int capacidadMejoras(ItemStack item) {
        // One upgrade per size level, so a size-0 backpack takes none and a size-4 one takes four.
        return tamano(item);
    }

    /** Cambia el modelo visual del ítem según el tamaño de la mochila */
    public static void actualizarModelo(ItemStack item) {
        if (!esMochila(item)) return;
        ItemMeta meta = item.getItemMeta();
        String modelo;
        switch (tamano(item)) {
            case 1: modelo = "backgalu:mochila_nivel_1"; break;
            case 2: modelo = "backgalu:mochila_nivel_2"; break;
            case 3: modelo = "backgalu:mochila_nivel_3"; break;
            case 4: modelo = "backgalu:mochila_nivel_4"; break;
            // Size 0 and any unexpected value both use the base model.
            default: modelo = "backgalu:mochila"; break;
        }
        meta.setItemModel(NamespacedKey.fromString(modelo));
        // getItemMeta hands out a copy, so the meta has to be set back for the new model to stick.
        item.setItemMeta(meta);
    }

    /** Actualiza el lore */
    public static void actualizarLore(ItemStack item) {
        if (!esMochila(item)) return;
        ItemMeta meta = item.getItemMeta();
        List<Component> lore = new ArrayList<>();
        int nivel = tamano(item);
        int mejoras = mejoras(item);

        // The lore is rebuilt from scratch on each call, so old lines never pile up; e.g. size 2
        // with 1 upgrade shows "Mejoras: 1/2" and the gold hint.
        lore.add(Component.text(""));
        lore.add(Component.text("Tamaño: " + nivel));
        lore.add(Component.text("Mejoras: " + mejoras + "/" + capacidadMejoras(item)));
        lore.add(Component.text(""));
        switch (nivel) {
            case 0: lore.add(Component.text("Nivel base")); lore.add(Component.text("Mejora con cobre")); break;
            case 1: lore.add(Component.text("Nivel 1")); lore.add(Component.text("Mejora con hierro")); break;
            case 2: lore.add(Component.text("Nivel 2")); lore.add(Component.text("Mejora con oro")); break;
            case 3: lore.add(Component.text("Nivel 3")); lore.add(Component.text("Mejora con diamante")); break;
            // The top level gets no hint for a next material, and a size outside 0..4 adds no
            // level lines.
            case 4: lore.add(Component.text("Nivel máximo")); break;
        }

        meta.lore(lore);
        item.setItemMeta(meta);
    }

}
