// Sustituto (stand-in) de la API de Paper: las manos del jugador.
package org.bukkit.inventory;

/**
 * Paper also has the armour and body slots.
 */
public enum EquipmentSlot {
    HAND, OFF_HAND
}
