// Sustituto (stand-in) de la API de Paper: los tipos de dato que el proyecto guarda en los ítems.
package org.bukkit.persistence;

/**
 * This stub has only two types. In Paper this is an interface with many more.
 */
public final class PersistentDataType<P, C> {
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);

    private final Class<C> tipo;

    private PersistentDataType(Class<C> tipo) {
        this.tipo = tipo;
    }

    public Class<C> getComplexType() {
        return tipo;
    }
}
