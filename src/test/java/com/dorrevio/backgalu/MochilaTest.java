/*
 * Tests crafting the backpack with a permission check, opening it only by main-hand right click
 * (in the air, on a block or on an entity), and saving the contents to one YAML file per backpack
 * id keyed by slot number. Slots 0 to 2 are station buttons that are never saved. Other tests
 * cover unreadable saved slots that must survive a close, items that fall into slots 0 to 2
 * without a station handler, and keeping the open backpack and its buttons from being moved,
 * dragged or dropped.
 */
package com.dorrevio.backgalu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** Trabajos 2 (fabricar), 3 (abrir), 4 (guardar el contenido) y 5 (proteger la mochila abierta). */
class MochilaTest extends ServidorDePrueba {
    private static final Material[] PATRON = {Material.STRING, Material.LEATHER, Material.STRING, Material.STRING,
            Material.CHEST, Material.STRING, Material.LEATHER, Material.LEATHER, Material.LEATHER};

    @Test
    void laMesaFabricaUnaMochilaNuevaCadaVezConUnObjetoPorCasilla() {
        jugador.darPermiso("mochilas.craft");
        // Two items per slot, so one craft leaves one in each and a second craft empties the grid;
        // each craft must get a new id.
        CraftingInventory mesa = mesaCon(PATRON, 2);
        assertEquals(0, Mochila.tamano(mesa.getResult()));

        jugador.clicar(0, ClickType.LEFT);
        ItemStack primera = jugador.getItemOnCursor();
        assertTrue(Mochila.esMochila(primera));
        assertTrue(Arrays.stream(mesa.getMatrix()).allMatch(i -> i.getAmount() == 1));

        jugador.setItemOnCursor(null);
        jugador.clicar(0, ClickType.LEFT);
        assertNotEquals(Mochila.id(primera), Mochila.id(jugador.getItemOnCursor()));
        assertTrue(Arrays.stream(mesa.getMatrix()).allMatch(Objects::isNull));
    }

    @Test
    void sinPermisoNoSeVeLaMochilaPeroSiLasDemasRecetas() {
        // Without the permission the backpack pattern gives nothing, yet the ordinary plank-ring
        // chest recipe still works.
        assertNull(mesaCon(PATRON, 1).getResult());
        Material[] tablas = new Material[9];
        Arrays.fill(tablas, Material.OAK_PLANKS);
        tablas[4] = null;
        assertEquals(Material.CHEST, mesaCon(tablas, 1).getResult().getType());
    }

    @Test
    void elClicDerechoAbreLaMochilaConLasEstacionesBloqueadas() {
        PlayerInteractEvent clic = new PlayerInteractEvent(jugador, Action.RIGHT_CLICK_BLOCK, mochilaEnMano(0, 0),
                EquipmentSlot.HAND);
        // The event is cancelled so the clicked block does not also react; a new backpack opens
        // with 27 slots and three locked panes.
        lanzar(clic);
        assertTrue(clic.isCancelled());
        assertEquals(Component.text("Mochila"), jugador.getOpenInventory().title());
        assertEquals(27, arriba().getSize());
        assertEquals("panel_vidrio panel_vidrio panel_vidrio", botones());
    }

    @Test
    void elTamanoDaLasCasillasYLasMejorasLosBotones() {
        // Size 2 gives 45 slots and size 3 gives 54; two upgrades show levels 1 and 2 and a pane,
        // and four upgrades show levels 1, 3 and 4.
        clicDerecho(mochilaEnMano(2, 2));
        assertEquals(45, arriba().getSize());
        assertEquals("mejora_nivel_1 mejora_nivel_2 panel_vidrio", botones());
        clicDerecho(mochilaEnMano(3, 3));
        assertEquals(54, arriba().getSize());
        assertEquals("mejora_nivel_1 mejora_nivel_2 mejora_nivel_3", botones());
        clicDerecho(mochilaEnMano(4, 4));
        assertEquals("mejora_nivel_1 mejora_nivel_3 mejora_nivel_4", botones());
    }

    @Test
    void soloAbreElClicDerechoConLaMochilaEnLaManoPrincipalOSobreUnaEntidad() {
        ItemStack mochila = mochilaEnMano(0, 0);
        // The off hand, a left click and an item that is not a backpack must each open nothing.
        lanzar(new PlayerInteractEvent(jugador, Action.RIGHT_CLICK_AIR, mochila, EquipmentSlot.OFF_HAND));
        lanzar(new PlayerInteractEvent(jugador, Action.LEFT_CLICK_AIR, mochila, EquipmentSlot.HAND));
        clicDerecho(new ItemStack(Material.SADDLE));
        assertTrue(nadaAbierto());

        // The entity event carries no item, so the backpack is taken from player slot 0; with a
        // diamond there nothing opens.
        PlayerInteractEntityEvent entidad = new PlayerInteractEntityEvent(jugador, EquipmentSlot.HAND);
        lanzar(entidad);
        assertTrue(entidad.isCancelled());
        assertEquals(27, arriba().getSize());

        jugador.closeInventory();
        jugador.getInventory().setItem(0, new ItemStack(Material.DIAMOND));
        lanzar(new PlayerInteractEntityEvent(jugador, EquipmentSlot.HAND));
        assertTrue(nadaAbierto());
    }

    @Test
    void loQueSeMeteVuelveAlReabrirYTrasReiniciar() throws Exception {
        ItemStack mochila = mochilaEnMano(0, 0);
        ItemStack diamantes = new ItemStack(Material.DIAMOND, 5);
        ItemMeta meta = diamantes.getItemMeta();
        // A display name and lore check that full item metadata survives closing, reopening and a
        // restart.
        meta.displayName(Component.text("Tesoro"));
        meta.lore(List.of(Component.text("de Alex")));
        diamantes.setItemMeta(meta);
        clicDerecho(mochila);
        meter(diamantes, 3);
        jugador.closeInventory();

        clicDerecho(mochila);
        assertEquals(diamantes, arriba().getItem(3));
        jugador.closeInventory();

        reiniciar();
        jugador.getInventory().setItem(0, mochila);
        clicDerecho(mochila);
        assertEquals(diamantes, arriba().getItem(3));
    }

    @Test
    void alCerrarNoSeGuardanLosBotonesNiLoQuitadoYCadaMochilaTieneLoSuyo() {
        ItemStack primera = mochilaEnMano(0, 0);
        clicDerecho(primera);
        meter(new ItemStack(Material.COAL, 12), 3);
        jugador.closeInventory();
        YamlConfiguration guardado = YamlConfiguration.loadConfiguration(
                new File(carpeta.toFile(), "plugins/Backgalu/mochilas/" + Mochila.id(primera) + ".yml"));
        // Keys are slot numbers: only 3 holds an item, and the button slots 0 to 2 are never
        // written.
        assertTrue(guardado.contains("3"));
        assertFalse(guardado.contains("0") || guardado.contains("1") || guardado.contains("2"));

        clicDerecho(mochilaEnMano(0, 0));
        // A second backpack shares nothing with the first: its slots 3 to 26 are empty.
        assertTrue(Arrays.stream(arriba().getContents(), 3, 27).allMatch(Objects::isNull));
        jugador.closeInventory();

        jugador.getInventory().setItem(0, primera);
        clicDerecho(primera);
        // Taking the item out and closing must remove the saved slot, not keep the old one.
        jugador.clicar(3, ClickType.LEFT);
        jugador.closeInventory();
        clicDerecho(primera);
        assertNull(arriba().getItem(3));
    }

    @Test
    void unaCasillaGuardadaQueNoSePuedeLeerSigueEnElArchivoTrasCerrar() throws Exception {
        ItemStack mochila = mochilaEnMano(0, 0);
        File archivo = new File(carpeta.toFile(), "plugins/Backgalu/mochilas/" + Mochila.id(mochila) + ".yml");
        YamlConfiguration datos = new YamlConfiguration();
        // An unreadable value stored under slot 5 must remain in the file after opening and
        // closing.
        datos.set("5", "AAAA");
        datos.save(archivo);
        clicDerecho(mochila);
        jugador.closeInventory();
        assertEquals("AAAA", YamlConfiguration.loadConfiguration(archivo).getString("5"));
    }

    @Test
    void sinGestorDeEstacionesLoQueCaeEnLasCasillas0A2VuelveAlJugadorAlCerrar() {
        // Created without a station handler, so slots 0 to 2 are not protected: the shift-click
        // from player slot 8 (raw 27 + 8) lands in slot 0. On close it goes back to player slot 1,
        // the first free one, since slot 0 holds the backpack.
        AbrirMochila sinEstaciones = new AbrirMochila();
        sinEstaciones.abrir(jugador, mochilaEnMano(0, 0));
        jugador.getInventory().setItem(8, new ItemStack(Material.COAL, 12));
        jugador.clicar(27 + 8, ClickType.SHIFT_LEFT);
        assertEquals(new ItemStack(Material.COAL, 12), arriba().getItem(0));
        sinEstaciones.alCerrar(new InventoryCloseEvent(jugador.getOpenInventory()));
        assertEquals(new ItemStack(Material.COAL, 12), jugador.getInventory().getItem(1));
    }

    @Test
    void laMochilaAbiertaYSusBotonesNoSeMueven() {
        ItemStack mochila = mochilaEnMano(0, 0);
        clicDerecho(mochila);
        jugador.getInventory().setItem(2, new ItemStack(Material.DIAMOND));

        // Clicks on a button, a number key into a button, a click on the backpack itself (raw 27 =
        // player slot 0) and a number key moving it into slot 5 must all be refused.
        jugador.clicar(0, ClickType.LEFT);
        jugador.clicar(1, ClickType.NUMBER_KEY, 2);
        jugador.clicar(27, ClickType.LEFT);
        jugador.clicar(5, ClickType.NUMBER_KEY, 0);
        assertEquals("panel_vidrio panel_vidrio panel_vidrio", botones());
        assertEquals(mochila, jugador.getInventory().getItem(0));
        assertEquals(Material.AIR, jugador.getItemOnCursor().getType());

        jugador.setItemOnCursor(mochila.clone());
        jugador.arrastrar(Set.of(5));
        assertNull(arriba().getItem(5));
        jugador.setItemOnCursor(null);
        PlayerDropItemEvent soltar = new PlayerDropItemEvent(jugador, new Item(mochila));
        lanzar(soltar);
        assertTrue(soltar.isCancelled());

        // An ordinary item still moves: the diamond in player slot 2 (raw 29) goes into backpack
        // slot 4.
        jugador.clicar(29, ClickType.LEFT);
        jugador.clicar(4, ClickType.LEFT);
        assertEquals(Material.DIAMOND, arriba().getItem(4).getType());
    }

    private CraftingInventory mesaCon(Material[] patron, int cantidad) {
        CraftingInventory mesa = (CraftingInventory) jugador.abrirMesaDeTrabajo().getTopInventory();
        for (int i = 0; i < 9; i++) {
            // Slot 0 is the result, so the grid is 1 to 9; null entries leave a slot empty.
            mesa.setItem(i + 1, patron[i] == null ? null : new ItemStack(patron[i], cantidad));
        }
        return mesa;
    }

    /** Desde la casilla 8 del jugador, con dos clics, a esa casilla de la mochila abierta. */
    private void meter(ItemStack item, int casilla) {
        jugador.getInventory().setItem(8, item.clone());
        // Raw slot getSize() + 8 is player slot 8 below the open backpack.
        jugador.clicar(arriba().getSize() + 8, ClickType.LEFT);
        jugador.clicar(casilla, ClickType.LEFT);
    }

    private String botones() {
        StringBuilder modelos = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Reads the item model of each button slot; the namespace is stripped afterwards so
            // the expected strings stay short.
            modelos.append(i > 0 ? " " : "").append(arriba().getItem(i).getItemMeta().getItemModel());
        }
        return modelos.toString().replace("backgalu:", "");
    }

    private boolean nadaAbierto() {
        // When the top inventory's holder is the player, only the player's own inventory is open,
        // so no backpack is showing.
        return arriba().getHolder() == jugador;
    }
}
