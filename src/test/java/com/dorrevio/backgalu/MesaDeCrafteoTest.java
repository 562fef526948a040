/*
 * Tests the crafting table opened from backpack slot 0 with at least one upgrade. In its 54-slot
 * view, eight ring slots and a center form the 3x3 grid, slot 49 is the result, and other slots
 * are fixed decoration. The tests cover normal crafting with the result refilled on the next tick,
 * the copper recipe that makes an empty upgrade only under strict click rules, click and drag
 * handling on the grid, shift-clicks from the inventory, and what happens to the grid on close.
 */
package com.dorrevio.backgalu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Set;

import net.kyori.adventure.text.TextComponent;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Trabajo 7: la mesa de crafteo dentro de la mochila. */
class MesaDeCrafteoTest extends ServidorDePrueba {
    /**
     * In a 9-wide view these are rows 1 to 3, columns 3 to 5, around the center 22 (row 2, column
     * 4); the result 49 is row 5, column 4.
     */
    private static final int[] ANILLO = {12, 13, 14, 21, 23, 30, 31, 32};
    private static final int CENTRO = 22;
    private static final int RESULTADO = 49;

    @Test
    void laMesaCrafteaUnCofreYAlCerrarDevuelveLaRejillaYReabreLaMochila() {
        clicDerecho(mochilaEnMano(1, 1));
        // Diamonds in backpack slot 5 show the backpack contents are still there when it reopens
        // after the table.
        arriba().setItem(5, diamantes(3));
        jugador.clicar(0, ClickType.LEFT);
        assertEquals("Mesa de crafteo", ((TextComponent) jugador.getOpenInventory().title()).content());

        // 16 planks with two right clicks on each of 8 slots leaves 2 per slot; crafting the chest
        // uses one from each, leaving 1.
        jugador.setItemOnCursor(new ItemStack(Material.OAK_PLANKS, 16));
        for (int slot : ANILLO) {
            jugador.clicar(slot, ClickType.RIGHT);
            jugador.clicar(slot, ClickType.RIGHT);
        }
        jugador.clicar(RESULTADO, ClickType.LEFT);
        assertEquals(new ItemStack(Material.CHEST), jugador.getItemOnCursor());
        for (int slot : ANILLO) {
            assertEquals(1, arriba().getItem(slot).getAmount());
        }
        // La rejilla aún encaja: el resultado vuelve en el tick siguiente.
        servidor.avanzarTicks(1);
        assertEquals(new ItemStack(Material.CHEST), arriba().getItem(RESULTADO));

        jugador.closeInventory();
        // The remaining 8 planks go to player slot 1 because slot 0 holds the backpack; the
        // backpack reopens only on the next tick.
        assertEquals(new ItemStack(Material.OAK_PLANKS, 8), jugador.getInventory().getItem(1));
        assertEquals(jugador, arriba().getHolder());
        servidor.avanzarTicks(1);
        assertEquals(diamantes(3), arriba().getItem(5));
    }

    @Test
    void elResultadoEspecialSeTomaUnaVezSoloConClicNormalYCursorCompatibleYElCobreNoAgrandaElTamano1() {
        abrirMesa();
        for (int slot : ANILLO) {
            // Two ingots per ring slot, so after one craft each ring slot keeps 1 and the copper
            // block in the center is used up.
            poner(slot, new ItemStack(Material.COPPER_INGOT, 2));
        }
        poner(CENTRO, new ItemStack(Material.COPPER_BLOCK));
        assertEquals(Mejora.crearVacia(1), arriba().getItem(RESULTADO));
        // Ni el shift-click, ni un cursor distinto, ni uno lleno (la mejora no se apila) toman nada.
        jugador.clicar(RESULTADO, ClickType.SHIFT_LEFT);
        assertEquals(Material.AIR, jugador.getItemOnCursor().getType());
        jugador.setItemOnCursor(new ItemStack(Material.COAL));
        jugador.clicar(RESULTADO, ClickType.LEFT);
        jugador.setItemOnCursor(Mejora.crearVacia(1));
        jugador.clicar(RESULTADO, ClickType.LEFT);
        assertEquals(new ItemStack(Material.COPPER_BLOCK), arriba().getItem(CENTRO));

        jugador.setItemOnCursor(null);
        jugador.clicar(RESULTADO, ClickType.LEFT);
        assertEquals(Mejora.crearVacia(1), jugador.getItemOnCursor());
        assertNull(arriba().getItem(CENTRO));
        assertEquals(new ItemStack(Material.COPPER_INGOT), arriba().getItem(12));

        // Una mochila de tamaño 1 rodeada de cobre no da nada: pide hierro.
        poner(CENTRO, Mochila.crear(1));
        assertNull(arriba().getItem(RESULTADO));
    }

    @Test
    void losClicsEnLaRejillaCogenDejanPartenYJuntanYLaDecoracionNoSeMueve() {
        abrirMesa();
        poner(12, diamantes(5));
        poner(14, new ItemStack(Material.COAL));
        // Right click on 5 diamonds takes 3 onto the cursor and leaves 2. Next, slot 13 gets 1 and
        // then 1 more (cursor down to 1), slot 14 with coal refuses, and the left click on 12 adds
        // the last one, making 3.
        jugador.clicar(12, ClickType.RIGHT);
        assertEquals(diamantes(2), arriba().getItem(12));
        // Derecho con cursor: deja uno en vacía, suma uno a la igual, nada sobre otra cosa.
        jugador.clicar(13, ClickType.RIGHT);
        jugador.clicar(13, ClickType.RIGHT);
        jugador.clicar(14, ClickType.RIGHT);
        assertEquals(diamantes(2), arriba().getItem(13));
        assertEquals(diamantes(1), jugador.getItemOnCursor());
        jugador.clicar(12, ClickType.LEFT);
        assertEquals(diamantes(3), arriba().getItem(12));
        // Izquierdo: coge la pila entera y la cambia por el carbón.
        jugador.clicar(13, ClickType.LEFT);
        jugador.clicar(14, ClickType.LEFT);
        assertNull(arriba().getItem(13));
        assertEquals(diamantes(2), arriba().getItem(14));

        // Con carbón en el cursor: la tecla numérica en la rejilla y los clics en la decoración no hacen nada.
        jugador.clicar(12, ClickType.NUMBER_KEY, 0);
        jugador.clicar(0, ClickType.LEFT);
        jugador.clicar(40, ClickType.LEFT);
        assertEquals(diamantes(3), arriba().getItem(12));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, arriba().getItem(0).getType());
        assertEquals(Material.ARROW, arriba().getItem(40).getType());
        assertEquals(new ItemStack(Material.COAL), jugador.getItemOnCursor());
    }

    @Test
    void arrastrarSoloValeSobreLaRejillaYElResultadoLlegaEnElTickSiguiente() {
        abrirMesa();
        jugador.setItemOnCursor(new ItemStack(Material.OAK_PLANKS, 16));
        // A drag that touches slot 40 outside the grid is rejected as a whole, so slot 12 stays
        // empty.
        jugador.arrastrar(Set.of(12, 40));
        assertNull(arriba().getItem(12));
        // 16 planks over 8 slots gives 2 each; the result is filled in only on the next tick.
        jugador.arrastrar(Set.of(12, 13, 14, 21, 23, 30, 31, 32));
        assertNull(arriba().getItem(RESULTADO));
        servidor.avanzarTicks(1);
        assertEquals(new ItemStack(Material.CHEST), arriba().getItem(RESULTADO));
    }

    @Test
    void desdeElInventarioElShiftClickYElDobleClicNoTocanElResultadoPeroElShiftClickLlenaLaRejilla() {
        abrirMesa();
        jugador.setItemOnCursor(new ItemStack(Material.OAK_PLANKS, 8));
        for (int slot : ANILLO) {
            jugador.clicar(slot, ClickType.RIGHT);
        }
        jugador.getInventory().setItem(1, new ItemStack(Material.CHEST));
        // With a 54-slot top, raw slot 54 + n is player slot n.
        jugador.clicar(54 + 1, ClickType.SHIFT_LEFT);
        assertEquals(new ItemStack(Material.CHEST), jugador.getInventory().getItem(1));

        jugador.clicar(54 + 1, ClickType.LEFT);
        // The double click gathers matching chests but must not pull the one in the result slot,
        // which is still there after the tick.
        jugador.clicar(54 + 1, ClickType.DOUBLE_CLICK);
        servidor.avanzarTicks(1);
        assertEquals(new ItemStack(Material.CHEST), jugador.getItemOnCursor());
        assertEquals(new ItemStack(Material.CHEST), arriba().getItem(RESULTADO));

        jugador.getInventory().setItem(2, new ItemStack(Material.COAL));
        // The ring is full of planks, so the center is the only free grid slot the shift-click can
        // fill.
        jugador.clicar(54 + 2, ClickType.SHIFT_LEFT);
        assertEquals(new ItemStack(Material.COAL), arriba().getItem(CENTRO));
    }

    @Test
    void sinMejorasLaCasilla0NoAbreLaMesa() {
        // With no upgrades, slot 0 is a locked pane and the backpack view stays open.
        clicDerecho(mochilaEnMano(1, 0));
        jugador.clicar(0, ClickType.LEFT);
        assertInstanceOf(MochilaHolder.class, arriba().getHolder());
    }

    @Test
    void conElInventarioLlenoLaRejillaSeSueltaAlCerrar() {
        abrirMesa();
        // Slots 1 to 35 get full stacks (slot 0 holds the backpack), so the grid items have no
        // room and are dropped in the world.
        for (int i = 1; i < 36; i++) {
            jugador.getInventory().setItem(i, new ItemStack(Material.COAL, 64));
        }
        poner(12, diamantes(3));
        jugador.closeInventory();
        assertEquals(diamantes(3), jugador.getWorld().getSoltados().get(0).getItemStack());
    }

    private void abrirMesa() {
        clicDerecho(mochilaEnMano(1, 1));
        jugador.clicar(0, ClickType.LEFT);
    }

    /** Deja esa pila en una casilla vacía con un clic izquierdo. */
    private void poner(int slot, ItemStack item) {
        // Assumes the slot is empty; on an occupied slot a left click would swap or merge instead.
        jugador.setItemOnCursor(item);
        jugador.clicar(slot, ClickType.LEFT);
    }

    private static ItemStack diamantes(int cantidad) {
        return new ItemStack(Material.DIAMOND, cantidad);
    }
}
