/*
 * Tests the furnace, smoker and blast furnace opened from the backpack's station slots 1 and 2.
 * The estacion helper opens a backpack with a given number of upgrades and clicks a slot,
 * returning the furnace view or null; llenar loads input and fuel. Cooking runs on server ticks,
 * where coccion() and combustible() read as {elapsed, total}. Other tests cover which level
 * unlocks each station, invalid fuel and full results, experience on pickup, saving on close,
 * every 100 ticks and on stop, a second player taking over the same furnace, and an unreadable
 * saved slot.
 */
package com.dorrevio.backgalu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.FurnaceView;
import org.junit.jupiter.api.Test;

/** Trabajo 8: horno, ahumador y alto horno dentro de la mochila. */
class HornosTest extends ServidorDePrueba {

    @Test
    void elHornoDeLaMochilaHaceUnLingoteConLosTicksDelServidor() {
        FurnaceView vista = estacion(2, 1);
        assertEquals(Component.text("Horno"), vista.title());
        jugador.setItemOnCursor(new ItemStack(Material.RAW_IRON));
        jugador.clicar(0, ClickType.LEFT);
        jugador.setItemOnCursor(new ItemStack(Material.COAL));
        jugador.clicar(1, ClickType.LEFT);
        // A plain furnace needs 200 ticks per item: at 199 the progress reads {199, 200} with no
        // result, and the ingot appears on tick 200 with input and single coal both used up.
        servidor.avanzarTicks(199);
        assertNull(vista.getTopInventory().getResult());
        assertArrayEquals(new int[]{199, 200}, vista.coccion());
        servidor.avanzarTicks(1);
        assertEquals(new ItemStack(Material.IRON_INGOT), vista.getTopInventory().getResult());
        assertNull(vista.getTopInventory().getSmelting());
        assertNull(vista.getTopInventory().getFuel());
    }

    @Test
    void lasCasillasUnoYDosAbrenLaEstacionDeSuNivelYBloqueadasNada() {
        // Slot 1 unlocks at two upgrades (furnace) and slot 2 at three (smoker); at four, slot 1
        // moves up to the smoker and slot 2 becomes the blast furnace, matching the level icons
        // MochilaTest reads.
        assertNull(estacion(1, 1));
        assertNull(estacion(2, 2));
        assertEquals(Component.text("Ahumador"), estacion(3, 2).title());
        assertEquals(Component.text("Ahumador"), estacion(4, 1).title());
        assertEquals(Component.text("Alto horno"), estacion(4, 2).title());
    }

    @Test
    void cadaEstacionCueceSoloSuRecetaConCombustibleValidoYSitioEnElResultado() {
        // Raw iron is not a smoker recipe, so after 100 ticks nothing cooks and the coal is not
        // burnt.
        FurnaceInventory ahumador = llenar(estacion(3, 2), Material.RAW_IRON, 1, new ItemStack(Material.COAL));
        servidor.avanzarTicks(100);
        assertNull(ahumador.getResult());
        assertEquals(new ItemStack(Material.COAL), ahumador.getFuel());

        FurnaceView horno = estacion(2, 1);
        // Without fuel, and then with a crafting table as fuel, progress stays {0, 200} and the
        // table is left in place.
        llenar(horno, Material.RAW_IRON, 1, null);
        servidor.avanzarTicks(10);
        assertArrayEquals(new int[]{0, 200}, horno.coccion());
        horno.getTopInventory().setFuel(new ItemStack(Material.CRAFTING_TABLE));
        servidor.avanzarTicks(10);
        assertEquals(new ItemStack(Material.CRAFTING_TABLE), horno.getTopInventory().getFuel());
        assertArrayEquals(new int[]{0, 200}, horno.coccion());

        horno.getTopInventory().setFuel(new ItemStack(Material.COAL));
        // A full stack of 64 ingots leaves no room for the output, so cooking does not start and
        // the coal is not consumed.
        horno.getTopInventory().setResult(new ItemStack(Material.IRON_INGOT, 64));
        servidor.avanzarTicks(10);
        assertEquals(new ItemStack(Material.COAL), horno.getTopInventory().getFuel());
        assertArrayEquals(new int[]{0, 200}, horno.coccion());

        // Un palo arde 100 ticks, lo mismo que tarda el alto horno: el segundo palo entra al tick 101.
        FurnaceInventory alto = llenar(estacion(4, 2), Material.RAW_IRON, 2, new ItemStack(Material.STICK, 2));
        servidor.avanzarTicks(100);
        assertEquals(new ItemStack(Material.IRON_INGOT), alto.getResult());
        assertEquals(new ItemStack(Material.STICK), alto.getFuel());
        servidor.avanzarTicks(1);
        assertNull(alto.getFuel());
    }

    @Test
    void recogerElResultadoDaSuParteDeLaExperienciaPendiente() {
        FurnaceView alto = estacion(4, 2);
        llenar(alto, Material.RAW_IRON, 3, new ItemStack(Material.COAL));
        // Three ingots at 100 ticks each in the blast furnace.
        servidor.avanzarTicks(300);
        // 3 lingotes dejan 2,1 de experiencia: coger 2 da 1,4 (1 punto) y el último 0,7 (1 punto).
        jugador.clicar(2, ClickType.RIGHT);
        servidor.avanzarTicks(1);
        assertEquals(1, jugador.getTotalExperience());
        jugador.setItemOnCursor(null);
        jugador.clicar(2, ClickType.LEFT);
        servidor.avanzarTicks(1);
        assertEquals(2, jugador.getTotalExperience());
    }

    @Test
    void elEstadoSeGuardaAlCerrarCada100TicksYAlParar() throws Exception {
        ItemStack mochila = mochilaEnMano(4, 4);
        // Slot 5 gets an ordinary item so the test can show the backpack contents survive
        // alongside the furnace state.
        clicDerecho(mochila);
        arriba().setItem(5, new ItemStack(Material.DIAMOND, 7));
        jugador.clicar(2, ClickType.LEFT);
        // Two coals last 1600 ticks in all, and the blast furnace needs 100 ticks per item.
        llenar((FurnaceView) jugador.getOpenInventory(), Material.RAW_IRON, 3, new ItemStack(Material.COAL, 2));
        servidor.avanzarTicks(50);
        jugador.closeInventory();
        assertEquals(50, archivo(mochila).getInt("hornos.ALTO_HORNO.cookProgress", -1));
        // Right after closing only the player's own inventory is open; the backpack view reopens
        // one tick later.
        assertInstanceOf(Player.class, arriba().getHolder());
        servidor.avanzarTicks(1);
        assertInstanceOf(MochilaHolder.class, arriba().getHolder());

        // Con la vista cerrada sigue cociendo: el lingote del tick 100 llega al guardado periódico.
        servidor.avanzarTicks(49);
        assertTrue(archivo(mochila).contains("hornos.ALTO_HORNO.resultado"));
        // Total 130 ticks: one ingot done, 2 raw iron left, progress 30 of 100, and the first coal
        // at 1600 - 130 = 1470 with the second still in the slot. The values read back after the
        // restart match this, so the stop-time save keeps the exact state.
        servidor.avanzarTicks(30);
        reiniciar();
        jugador.getInventory().setItem(0, mochila);
        clicDerecho(mochila);
        assertEquals(new ItemStack(Material.DIAMOND, 7), arriba().getItem(5));
        jugador.clicar(2, ClickType.LEFT);
        FurnaceView vista = (FurnaceView) jugador.getOpenInventory();
        assertEquals(new ItemStack(Material.RAW_IRON, 2), vista.getTopInventory().getSmelting());
        assertEquals(new ItemStack(Material.COAL), vista.getTopInventory().getFuel());
        assertEquals(new ItemStack(Material.IRON_INGOT), vista.getTopInventory().getResult());
        assertArrayEquals(new int[]{30, 100}, vista.coccion());
        assertArrayEquals(new int[]{1470, 1600}, vista.combustible());
    }

    @Test
    void siOtroJugadorAbreElMismoHornoLaPrimeraVistaSeCierraYLeDejaSuContenido() {
        FurnaceView primera = estacion(2, 1);
        primera.getTopInventory().setFuel(new ItemStack(Material.COAL, 3));
        // The second player gets a copy of the same item, so both refer to the same backpack id
        // and the same furnace.
        ItemStack mochila = jugador.getInventory().getItem(0);
        Player steve = servidor.unirJugador("Steve");
        steve.getInventory().setItem(0, mochila.clone());
        lanzar(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, mochila, EquipmentSlot.HAND));
        steve.clicar(1, ClickType.LEFT);
        assertFalse(jugador.getOpenInventory() instanceof FurnaceView);
        assertEquals(new ItemStack(Material.COAL, 3), ((FurnaceView) steve.getOpenInventory()).getTopInventory().getFuel());
    }

    @Test
    void laMochilaDelHornoAbiertoNoSeCogeNiEntraEnElConTeclaNiArrastrando() {
        FurnaceView vista = estacion(2, 1);
        ItemStack mochila = jugador.getInventory().getItem(0);
        // In the 3-slot furnace view, raw slot 3 is player slot 0, where the backpack is held; the
        // number-key press and the drag try to move it into fuel and input.
        jugador.clicar(3, ClickType.LEFT);
        jugador.clicar(1, ClickType.NUMBER_KEY, 0);
        jugador.setItemOnCursor(mochila.clone());
        jugador.arrastrar(Set.of(0));
        assertEquals(mochila, jugador.getInventory().getItem(0));
        assertNull(vista.getTopInventory().getFuel());
        assertNull(vista.getTopInventory().getSmelting());
    }

    @Test
    void unaCasillaDelHornoQueNoSePuedeLeerNoSeLlevaLasDemasNiSeBorra() throws Exception {
        ItemStack mochila = mochilaEnMano(4, 2);
        // Writes a valid input first, so the file holds one readable slot next to the unreadable
        // result written below.
        MochilaStorage.guardarHorno(Mochila.id(mochila), "HORNO", new ItemStack(Material.RAW_IRON), null, null, 0, 0, 0, 200, 0f);
        YamlConfiguration datos = archivo(mochila);
        datos.set("hornos.HORNO.resultado", "AAAA");
        datos.save(new File(carpeta.toFile(), "plugins/Backgalu/mochilas/" + Mochila.id(mochila) + ".yml"));
        clicDerecho(mochila);
        jugador.clicar(1, ClickType.LEFT);
        assertEquals(new ItemStack(Material.RAW_IRON), ((FurnaceView) jugador.getOpenInventory()).getTopInventory().getSmelting());
        jugador.closeInventory();
        assertEquals("AAAA", archivo(mochila).getString("hornos.HORNO.resultado"));
    }

    /** Abre una mochila con esas mejoras y pulsa esa casilla; la vista de horno abierta, o null. */
    private FurnaceView estacion(int mejoras, int casilla) {
        // Returns null instead of failing when the clicked slot opens no furnace, which the
        // locked-slot test relies on.
        clicDerecho(mochilaEnMano(4, mejoras));
        jugador.clicar(casilla, ClickType.LEFT);
        return jugador.getOpenInventory() instanceof FurnaceView vista ? vista : null;
    }

    /**
     * A null fuel clears the fuel slot; the top inventory is returned so callers can keep checking
     * it.
     */
    private FurnaceInventory llenar(FurnaceView vista, Material entrada, int cantidad, ItemStack combustible) {
        FurnaceInventory horno = vista.getTopInventory();
        horno.setSmelting(new ItemStack(entrada, cantidad));
        horno.setFuel(combustible);
        return horno;
    }

    /**
     * Reads the file from disk on each call, so assertions see what was actually written.
     */
    private YamlConfiguration archivo(ItemStack mochila) {
        return YamlConfiguration.loadConfiguration(
                new File(carpeta.toFile(), "plugins/Backgalu/mochilas/" + Mochila.id(mochila) + ".yml"));
    }
}
