package com.dorrevio.backgalu;

import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base de las pruebas: el servidor sustituto en una carpeta temporal, con Backgalu cargado por su
 * plugin.yml y un jugador, Alex, dentro.
 */
abstract class ServidorDePrueba {
    /**
     * JUnit gives each test a new empty folder; reiniciar keeps the same one, so plugin data saved
     * there is read again.
     */
    @TempDir
    Path carpeta;
    Server servidor;
    Player jugador;

    @BeforeEach
    void arrancar() throws Exception {
        servidor = Server.arrancar(carpeta.toFile());
        // The plugin is enabled before Alex joins, so the join event is fired with the plugin
        // already running.
        servidor.cargarPlugin();
        jugador = servidor.unirJugador("Alex");
    }

    @AfterEach
    void detener() {
        servidor.detener();
    }

    /** Para el servidor y arranca otro en la misma carpeta, con Alex dentro otra vez. */
    void reiniciar() throws Exception {
        // After the restart Alex has the same UUID, because it is derived from the name.
        detener();
        arrancar();
    }

    void lanzar(Event evento) {
        servidor.getPluginManager().callEvent(evento);
    }

    /** Clic derecho al aire con ese ítem en la mano principal. */
    void clicDerecho(ItemStack item) {
        lanzar(new PlayerInteractEvent(jugador, Action.RIGHT_CLICK_AIR, item, EquipmentSlot.HAND));
    }

    Inventory arriba() {
        return jugador.getOpenInventory().getTopInventory();
    }

    /** Una mochila con ese tamaño y esas mejoras, en la mano principal de Alex. */
    ItemStack mochilaEnMano(int tamano, int mejoras) {
        ItemStack mochila = Mochila.crear(tamano);
        Mochila.setMejoras(mochila, mejoras);
        jugador.getInventory().setItem(0, mochila);
        return mochila;
    }
}
