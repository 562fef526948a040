// Sustituto (stand-in) de la API de Paper: los datos de un ítem. Los textos viajan por los flujos
// de objetos como JSON de adventure.
package org.bukkit.inventory.meta;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A concrete class with a public constructor in this stub, whereas in Bukkit ItemMeta is an
 * interface whose instances come from ItemStack or ItemFactory.
 */
public class ItemMeta implements Cloneable, Serializable {
    private PersistentDataContainer datos = new PersistentDataContainer();
    private NamespacedKey modelo;
    private Integer maxPila;
    private boolean ocultarTooltip;
    private transient Component nombre;
    private transient Component nombreItem;
    private transient List<Component> lore;

    public PersistentDataContainer getPersistentDataContainer() {
        return datos;
    }

    public void setItemModel(NamespacedKey modelo) {
        this.modelo = modelo;
    }

    public NamespacedKey getItemModel() {
        return modelo;
    }

    public boolean hasItemModel() {
        return modelo != null;
    }

    public void displayName(Component nombre) {
        this.nombre = nombre;
    }

    public Component displayName() {
        return nombre;
    }

    public void itemName(Component nombreItem) {
        this.nombreItem = nombreItem;
    }

    public void lore(List<Component> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setMaxStackSize(Integer maxPila) {
        this.maxPila = maxPila;
    }

    public boolean hasMaxStackSize() {
        return maxPila != null;
    }

    public int getMaxStackSize() {
        return maxPila;
    }

    public void setHideTooltip(boolean ocultar) {
        this.ocultarTooltip = ocultar;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copia = (ItemMeta) super.clone();
            copia.datos = datos.copia();
            copia.lore(lore);
            return copia;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object otro) {
        return otro instanceof ItemMeta m && datos.equals(m.datos) && Objects.equals(modelo, m.modelo)
                && Objects.equals(maxPila, m.maxPila) && ocultarTooltip == m.ocultarTooltip
                && Objects.equals(nombre, m.nombre) && Objects.equals(nombreItem, m.nombreItem)
                && Objects.equals(lore, m.lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(datos, modelo, maxPila, nombre, lore);
    }

    @Override
    public String toString() {
        return "ItemMeta{" + datos + ", modelo=" + modelo + ", nombre=" + nombre + "}";
    }

    /**
     * Java serialization exists only in this stub; Bukkit's ItemMeta is ConfigurationSerializable
     * instead. Here the transient name, item name and lore are written after the default fields as
     * adventure JSON strings.
     */
    private void writeObject(ObjectOutputStream salida) throws IOException {
        salida.defaultWriteObject();
        salida.writeObject(json(nombre));
        salida.writeObject(json(nombreItem));
        List<String> lineas = null;
        if (lore != null) {
            lineas = new ArrayList<>();
            for (Component linea : lore) {
                lineas.add(json(linea));
            }
        }
        salida.writeObject(lineas);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream entrada) throws IOException, ClassNotFoundException {
        entrada.defaultReadObject();
        nombre = componente((String) entrada.readObject());
        nombreItem = componente((String) entrada.readObject());
        List<String> lineas = (List<String>) entrada.readObject();
        if (lineas != null) {
            lore = new ArrayList<>();
            for (String linea : lineas) {
                lore.add(componente(linea));
            }
        }
    }

    private static String json(Component texto) {
        return texto == null ? null : GsonComponentSerializer.gson().serialize(texto);
    }

    private static Component componente(String json) {
        return json == null ? null : GsonComponentSerializer.gson().deserialize(json);
    }
}
