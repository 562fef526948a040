// Sustituto (stand-in) de la API de Paper: una entidad humana, con su cursor y sus permisos.
package org.bukkit.entity;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public interface HumanEntity extends InventoryHolder {
    ItemStack getItemOnCursor();

    void setItemOnCursor(ItemStack item);

    boolean hasPermission(String permiso);

    void closeInventory();
}
