// Sustituto (stand-in) de la API de Paper: una pila de objetos con sus datos. getItemMeta da una
// copia y setItemMeta guarda otra; el aire no tiene meta. Todo viaja por los flujos de objetos.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Paper's ItemStack is not java.io.Serializable; it uses ConfigurationSerializable instead.
 */
public class ItemStack implements Cloneable, Serializable {
    private static final ItemMeta SIN_DATOS = new ItemMeta();

    private final Material tipo;
    private int cantidad;
    private ItemMeta meta;

    public ItemStack(Material tipo) {
        this(tipo, 1);
    }

    public ItemStack(Material tipo, int cantidad) {
        this.tipo = tipo;
        this.cantidad = cantidad;
    }

    public Material getType() {
        return tipo;
    }

    public int getAmount() {
        return cantidad;
    }

    public void setAmount(int cantidad) {
        this.cantidad = cantidad;
    }

    public ItemMeta getItemMeta() {
        if (tipo.isAir()) {
            return null;
        }
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta nueva) {
        // Always true here, even for air; Paper returns false when the meta does not fit the type.
        meta = nueva == null ? null : nueva.clone();
        return true;
    }

    public boolean hasItemMeta() {
        return !datos().equals(SIN_DATOS);
    }

    /** El tipo y los datos iguales, sea cual sea la cantidad. */
    public boolean isSimilar(ItemStack otro) {
        return otro != null && tipo == otro.tipo && datos().equals(otro.datos());
    }

    /** El de la meta si lo fija; si no, el del material. */
    public int getMaxStackSize() {
        return datos().hasMaxStackSize() ? datos().getMaxStackSize() : tipo.getMaxStackSize();
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copia = (ItemStack) super.clone();
            copia.meta = meta == null ? null : meta.clone();
            return copia;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object otro) {
        return otro instanceof ItemStack item && cantidad == item.cantidad && isSimilar(item);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tipo, cantidad, datos());
    }

    @Override
    public String toString() {
        return "ItemStack{" + tipo + " x " + cantidad + (hasItemMeta() ? ", " + meta : "") + "}";
    }

    private ItemMeta datos() {
        return meta == null ? SIN_DATOS : meta;
    }
}
