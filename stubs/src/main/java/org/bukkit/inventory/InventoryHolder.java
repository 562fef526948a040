// Sustituto (stand-in) de la API de Paper: quien tiene un inventario (el proyecto lo implementa).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
