// Sustituto (stand-in) de la API de Paper: la base de todo evento que lanza el servidor.
package org.bukkit.event;

/**
 * Paper's Event requires getHandlers(); this one declares nothing.
 */
public abstract class Event {
}
