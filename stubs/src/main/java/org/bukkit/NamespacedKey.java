// Sustituto (stand-in) de la API de Paper: clave "espacio:clave"; la de un plug-in usa su nombre en
// minúsculas como espacio.
package org.bukkit;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey implements Serializable {
    private final String namespace;
    private final String key;

    /**
     * Accepts any text; Bukkit's constructor throws on invalid characters.
     */
    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    /** Sin espacio, la clave es de "minecraft". */
    public static NamespacedKey fromString(String texto) {
        int dosPuntos = texto.indexOf(':');
        return dosPuntos < 0 ? new NamespacedKey("minecraft", texto)
                : new NamespacedKey(texto.substring(0, dosPuntos), texto.substring(dosPuntos + 1));
    }

    @Override
    public boolean equals(Object otro) {
        return otro instanceof NamespacedKey k && namespace.equals(k.namespace) && key.equals(k.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
