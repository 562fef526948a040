// Sustituto (stand-in) de la API de Paper: los datos propios guardados en un ítem, por clave.
package org.bukkit.persistence;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer implements Serializable {
    private final LinkedHashMap<NamespacedKey, Object> valores = new LinkedHashMap<>();

    public <P, C> void set(NamespacedKey clave, PersistentDataType<P, C> tipo, C valor) {
        valores.put(clave, valor);
    }

    /** null si no hay valor con esa clave o si es de otro tipo. */
    public <P, C> C get(NamespacedKey clave, PersistentDataType<P, C> tipo) {
        Object valor = valores.get(clave);
        // A value stored under another type gives null here. Paper throws IllegalArgumentException
        // instead.
        return tipo.getComplexType().isInstance(valor) ? tipo.getComplexType().cast(valor) : null;
    }

    public <P, C> boolean has(NamespacedKey clave, PersistentDataType<P, C> tipo) {
        return get(clave, tipo) != null;
    }

    /** Lado del sustituto: una copia para ItemMeta.clone. */
    public PersistentDataContainer copia() {
        PersistentDataContainer copia = new PersistentDataContainer();
        copia.valores.putAll(valores);
        return copia;
    }

    @Override
    public boolean equals(Object otro) {
        return otro instanceof PersistentDataContainer c && valores.equals(c.valores);
    }

    @Override
    public int hashCode() {
        return valores.hashCode();
    }

    @Override
    public String toString() {
        return valores.toString();
    }
}
