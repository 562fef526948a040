// Sustituto (stand-in) de la API de Paper: los manejadores corren de LOWEST a MONITOR.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
