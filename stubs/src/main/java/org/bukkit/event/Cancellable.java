// Sustituto (stand-in) de la API de Paper: un evento que un manejador puede cancelar.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancelado);
}
