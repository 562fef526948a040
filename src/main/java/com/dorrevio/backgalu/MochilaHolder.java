package com.dorrevio.backgalu;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * InventoryHolder que identifica qué mochila está abierta y qué página se está viendo.
 *
 * Persistencia:
 * MochilaStorage lee/escribe ficheros YML por ID en la carpeta `mochilas` del plugin.
 */
public class MochilaHolder implements InventoryHolder {
    /**
     * All fields except the inventory are fixed at construction, so changing page or size means
     * building a new holder.
     */
    private final String id;
    private final UUID jugador;
    private final int pagina;
    private final int tamano;

    /** Inventario real que este holder representa para el jugador */
    private Inventory inventario;

    public MochilaHolder(String id, UUID jugador, int tamano) {
        // The default page is 1.
        this(id, jugador, tamano, 1);
    }

    public MochilaHolder(String id, UUID jugador, int tamano, int pagina) {
        this.id = id;
        this.jugador = jugador;
        this.tamano = tamano;
        this.pagina = pagina;
    }
    /** ID del inventario persistente (el mismo que se guarda en la mochila)*/
    public String getId() { return id; }
    /** UUID del jugador al que pertenece este holder*/
    public UUID getJugador() { return jugador; }
    /** Número de página que muestra este inventario*/
    public int getPagina() { return pagina; }

    public int getTamano() { return tamano; }


    /**
     * Must be called before the inventory is shown, or getInventory returns null despite the
     * NotNull annotation.
     */
    public void setInventario(Inventory inventario) {
        this.inventario = inventario;
    }

    /**
     * Implementación obligatoria de InventoryHolder.
     * Devuelve el inventario asignado con setInventario; no crea uno nuevo.
     */
    @Override
    public @NotNull Inventory getInventory() {
        return this.inventario;
    }

}
