package com.dorrevio.backgalu;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Helper para crear y reconocer las mejoras (papeles con modelo de item propio).
 *
 * Hay DOS tipos de mejora:
 *   - MEJORA VACÍA: guarda su nivel bajo la clave "mejora_vacia" y usa el
 *     modelo backgalu:mejora_vacia.
 *   - MEJORA YA APLICADA: guarda su nivel bajo la clave "mejora_aplicada" y
 *     usa el modelo backgalu:mejora_nivel_N.
 *
 * Los niveles válidos van de 1 a 4.
 */
public final class Mejora {

    /**
     * Null until iniciar runs; the checkers then return false or 0 instead of throwing.
     */
    private static NamespacedKey CLAVE_VACIA;
    private static NamespacedKey CLAVE_APLICADA;

    private Mejora() {
    }

    public static void iniciar(Backgalu plugin) {
        CLAVE_VACIA = new NamespacedKey(plugin, "mejora_vacia");
        CLAVE_APLICADA = new NamespacedKey(plugin, "mejora_aplicada");
    }

    /**
     * Crea una mejora vacía de un nivel concreto (1..4).
     */
    public static ItemStack crearVacia(int nivel) {
        // Outside 1 to 4 it throws, unlike the checkers, which just return false.
        if (nivel < 1 || nivel > 4) {
            throw new IllegalArgumentException("Nivel de mejora inválido: " + nivel);
        }

        ItemStack item = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = item.getItemMeta();

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.set(CLAVE_VACIA, PersistentDataType.INTEGER, nivel);

        // Max stack of 1 so upgrades never stack.
        meta.setMaxStackSize(1);
        meta.setItemModel(NamespacedKey.fromString("backgalu:mejora_vacia"));
        meta.displayName(Component.text("Mejora vacía nivel " + nivel, NamedTextColor.WHITE)
                .decoration(TextDecoration.ITALIC, false));
        // Clears the base name and lore so only the custom name shows.
        meta.itemName(null);
        meta.lore(null);

        item.setItemMeta(meta);
        item.setAmount(1);
        return item;
    }

    /**
     * Crea una mejora ya aplicada del nivel indicado (1..4). Su modelo es el
     * del nivel y lleva como lore las estaciones que desbloquea.
     */
    public static ItemStack crearAplicada(int nivel) {
        if (nivel < 1 || nivel > 4) {
            throw new IllegalArgumentException("Nivel de mejora inválido: " + nivel);
        }

        ItemStack item = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = item.getItemMeta();

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        pdc.set(CLAVE_APLICADA, PersistentDataType.INTEGER, nivel);

        meta.setMaxStackSize(1);
        // Example: level 4 gives backgalu:mejora_nivel_4, the same key AbrirMochila uses as
        // MODELO_NIVEL_4.
        meta.setItemModel(NamespacedKey.fromString("backgalu:mejora_nivel_" + nivel));
        meta.displayName(Component.text("Mejora nivel " + nivel, NamedTextColor.WHITE)
                .decoration(TextDecoration.ITALIC, false));

        // Lore: estaciones que desbloquea este nivel.
        List<Component> lore = new ArrayList<>();
        switch (nivel) {
            case 1 -> lore.add(linea("Mesa de herramientas"));
            case 2 -> {
                lore.add(linea("Mesa de herramientas"));
                lore.add(linea("Horno"));
            }
            case 3 -> {
                lore.add(linea("Mesa de herramientas"));
                lore.add(linea("Horno"));
                lore.add(linea("Ahumador"));
            }
            // Level 4 lists the smoker and blast furnace and no furnace, matching how slots 1 and
            // 2 switch in AbrirMochila.
            case 4 -> {
                lore.add(linea("Mesa de herramientas"));
                // A partir del nivel 4 el horno genérico se sustituye por el ahumador.
                lore.add(linea("Ahumador"));
                lore.add(linea("Alto horno"));
            }
            // Unreachable after the range check above.
            default -> { /* nivel fuera de rango: sin lore */ }
        }
        meta.lore(lore);
        meta.itemName(null);

        item.setItemMeta(meta);
        item.setAmount(1);
        return item;
    }

    private static Component linea(String texto) {
        return Component.text(texto, NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false);
    }

    /**
     * ¿El item es una mejora VACÍA de exactamente este nivel?
     */
    public static boolean esMejoraVacia(ItemStack item, int nivel) {
        if (item == null || item.getType().isAir()) {
            return false;
        }
        if (nivel < 1 || nivel > 4) {
            return false;
        }
        if (CLAVE_VACIA == null) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }
        Integer valor = meta.getPersistentDataContainer().get(CLAVE_VACIA, PersistentDataType.INTEGER);
        // The Integer is unboxed for the compare; the null check before it avoids a
        // NullPointerException.
        return valor != null && valor == nivel;
    }

    /**
     * ¿El item es alguna mejora VACÍA (de cualquier nivel)?
     */
    public static boolean esMejoraVaciaCualquiera(ItemStack item) {
        if (item == null || item.getType().isAir()) {
            return false;
        }
        if (CLAVE_VACIA == null) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }
        // Only checks that an integer is stored under the key, not that its value is 1 to 4.
        return meta.getPersistentDataContainer().has(CLAVE_VACIA, PersistentDataType.INTEGER);
    }

    /**
     * Devuelve el nivel de una mejora vacía, 0 si no lo es.
     */
    public static int nivelVacia(ItemStack item) {
        if (item == null || item.getType().isAir() || CLAVE_VACIA == null) {
            return 0;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return 0;
        }
        Integer valor = meta.getPersistentDataContainer().get(CLAVE_VACIA, PersistentDataType.INTEGER);
        // 0 means "not an empty upgrade" because real levels start at 1.
        return valor == null ? 0 : valor;
    }

    /**
     * ¿El item es una mejora YA APLICADA, de exactamente este nivel?
     */
    public static boolean esMejoraAplicada(ItemStack item, int nivel) {
        if (item == null || item.getType().isAir()) {
            return false;
        }
        if (nivel < 1 || nivel > 4) {
            return false;
        }
        if (CLAVE_APLICADA == null) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }
        Integer valor = meta.getPersistentDataContainer().get(CLAVE_APLICADA, PersistentDataType.INTEGER);
        return valor != null && valor == nivel;
    }

    /**
     * ¿El item es alguna mejora ya aplicada (de cualquier nivel)?
     */
    public static boolean esMejoraAplicadaCualquiera(ItemStack item) {
        if (item == null || item.getType().isAir()) {
            return false;
        }
        if (CLAVE_APLICADA == null) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }
        return meta.getPersistentDataContainer().has(CLAVE_APLICADA, PersistentDataType.INTEGER);
    }

    /**
     * Devuelve el nivel de una mejora ya aplicada, 0 si no lo es.
     */
    public static int nivelAplicada(ItemStack item) {
        if (item == null || item.getType().isAir() || CLAVE_APLICADA == null) {
            return 0;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return 0;
        }
        Integer valor = meta.getPersistentDataContainer().get(CLAVE_APLICADA, PersistentDataType.INTEGER);
        // A stored value is returned unchecked, so it could fall outside 1 to 4.
        return valor == null ? 0 : valor;
    }
}
