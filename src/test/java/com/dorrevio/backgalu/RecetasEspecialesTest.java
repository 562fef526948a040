package com.dorrevio.backgalu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Trabajo 6: recetas de mejoras y de tamaño en la mesa de trabajo. */
class RecetasEspecialesTest extends ServidorDePrueba {

    /**
     * The grid starts at slot 1 and slot 0 is the result; one of each per cell, so a single craft
     * empties the grid.
     */
    @Test
    void delCobreALaMochilaConSuPrimeraMejora() {
        CraftingInventory mesa = mesa(anillo(Material.COPPER_INGOT, 1, pila(Material.COPPER_BLOCK, 1)));
        assertEquals(Mejora.crearVacia(1), mesa.getResult());
        jugador.clicar(0, ClickType.LEFT);
        assertEquals(Mejora.crearVacia(1), jugador.getItemOnCursor());
        assertArrayEquals(new ItemStack[9], mesa.getMatrix());

        // La mejora vacía va del cursor al centro, con una mesa de trabajo encima y otra debajo.
        mesa.setItem(2, pila(Material.CRAFTING_TABLE, 1));
        mesa.setItem(8, pila(Material.CRAFTING_TABLE, 1));
        // Slots 2 and 8 lie above and below the centre, slot 5, where this click drops the
        // cursor's upgrade.
        jugador.clicar(5, ClickType.LEFT);
        jugador.clicar(0, ClickType.LEFT);
        assertEquals(Mejora.crearAplicada(1), jugador.getItemOnCursor());

        // The applied upgrade goes to slot 1, the top-left corner, and the backpack to slot 9, the
        // opposite one.
        jugador.clicar(1, ClickType.LEFT);
        ItemStack mochila = Mochila.crear(1);
        mesa.setItem(9, mochila);
        jugador.clicar(0, ClickType.LEFT);
        ItemStack hecha = jugador.getItemOnCursor();
        assertEquals(1, Mochila.mejoras(hecha));
        // The upgrade is added to the same backpack, so its id does not change.
        assertEquals(Mochila.id(mochila), Mochila.id(hecha));
        assertArrayEquals(new ItemStack[9], mesa.getMatrix());
    }

    @Test
    void laMejoraVaciaSiguienteYElTamanoSiguienteSeOfrecen() {
        assertEquals(Mejora.crearVacia(4), mesa(anillo(Material.DIAMOND, 1, Mejora.crearVacia(3))).getResult());

        ItemStack mochila = Mochila.crear(2);
        Mochila.setMejoras(mochila, 1);
        // Gold around a size-2 backpack with one upgrade gives size 3, keeping the upgrade and the
        // id.
        ItemStack mayor = mesa(anillo(Material.GOLD_INGOT, 1, mochila)).getResult();
        assertEquals(3, Mochila.tamano(mayor));
        assertEquals(1, Mochila.mejoras(mayor));
        assertEquals(Mochila.id(mochila), Mochila.id(mayor));
    }

    @Test
    void lasRecetasMalHechasNoDanResultado() {
        // El metal equivocado: en la mejora 1, en una casilla de la siguiente y en el tamaño.
        assertNull(mesa(anillo(Material.IRON_INGOT, 1, pila(Material.COPPER_BLOCK, 1))).getResult());
        ItemStack[] metalMal = anillo(Material.IRON_INGOT, 1, Mejora.crearVacia(1));
        metalMal[8] = pila(Material.GOLD_INGOT, 1);
        assertNull(mesa(metalMal).getResult());
        assertNull(mesa(anillo(Material.IRON_INGOT, 1, Mochila.crear(0))).getResult());
        // Fuera de orden: la mejora 2 sobre una mochila sin mejoras.
        assertNull(mesa(Mochila.crear(4), Mejora.crearAplicada(2)).getResult());
        // Más mejoras que tamaño; una mochila de tamaño 4 no crece más.
        ItemStack llena = Mochila.crear(1);
        Mochila.setMejoras(llena, 1);
        assertNull(mesa(llena, Mejora.crearAplicada(2)).getResult());
        assertNull(mesa(anillo(Material.DIAMOND, 1, Mochila.crear(4))).getResult());
        // Otra estación debajo; un objeto de más junto a la mejora y sus estaciones, o a la mochila y la mejora.
        ItemStack mesaDeTrabajo = pila(Material.CRAFTING_TABLE, 1);
        // Slot 2 holds a crafting table above the centre and slot 8 a furnace below it.
        assertNull(mesa(null, mesaDeTrabajo, null, null, Mejora.crearVacia(1), null, null,
                pila(Material.FURNACE, 1), null).getResult());
        assertNull(mesa(pila(Material.STICK, 1), mesaDeTrabajo, null, null, Mejora.crearVacia(1), null, null,
                mesaDeTrabajo, null).getResult());
        assertNull(mesa(Mochila.crear(1), Mejora.crearAplicada(1), pila(Material.STICK, 1)).getResult());

        // La rejilla 2x2 del propio jugador no sirve.
        jugador.closeInventory();
        // With the table closed, the open view is the player's own, with a 4-cell grid in slots 1
        // to 4.
        CraftingInventory propia = (CraftingInventory) arriba();
        propia.setItem(1, Mochila.crear(1));
        propia.setItem(2, Mejora.crearAplicada(1));
        assertNull(propia.getResult());
    }

    @Test
    void tomarElResultadoGastaUnoPorCasillaYSoloVaAUnCursorLibre() {
        // Two per cell, so after one craft the same recipe still fits.
        CraftingInventory mesa = mesa(anillo(Material.COPPER_INGOT, 2, pila(Material.COPPER_BLOCK, 2)));
        // Ni el shift-click ni un cursor con otra cosa fabrican.
        jugador.clicar(0, ClickType.SHIFT_LEFT);
        jugador.setItemOnCursor(pila(Material.STICK, 1));
        jugador.clicar(0, ClickType.LEFT);
        assertEquals(pila(Material.STICK, 1), jugador.getItemOnCursor());
        // Las mejoras no se apilan: con otra igual en el cursor tampoco se fabrica.
        jugador.setItemOnCursor(Mejora.crearVacia(1));
        jugador.clicar(0, ClickType.LEFT);
        assertEquals(Mejora.crearVacia(1), jugador.getItemOnCursor());
        // The matrix is unchanged, so none of the three clicks above crafted.
        assertArrayEquals(anillo(Material.COPPER_INGOT, 2, pila(Material.COPPER_BLOCK, 2)), mesa.getMatrix());

        // Con el cursor libre se fabrica y, como aún encaja, se ofrece otra.
        jugador.setItemOnCursor(null);
        jugador.clicar(0, ClickType.LEFT);
        assertEquals(Mejora.crearVacia(1), jugador.getItemOnCursor());
        assertEquals(Mejora.crearVacia(1), mesa.getResult());

        // Cada casilla usada pierde uno, las vacías siguen vacías y ya no encaja nada.
        jugador.setItemOnCursor(null);
        // Furnaces 3 and 2 around one upgrade: after crafting they become 2 and 1, and the centre
        // is empty.
        mesa = mesa(null, pila(Material.FURNACE, 3), null, null, Mejora.crearVacia(2), null, null,
                pila(Material.FURNACE, 2), null);
        jugador.clicar(0, ClickType.LEFT);
        assertEquals(Mejora.crearAplicada(2), jugador.getItemOnCursor());
        assertArrayEquals(new ItemStack[] {null, pila(Material.FURNACE, 2), null, null, null, null, null,
                pila(Material.FURNACE, 1), null}, mesa.getMatrix());
        assertNull(mesa.getResult());
    }

    /** Abre una mesa de trabajo y pone esas casillas de la rejilla, una a una. */
    private CraftingInventory mesa(ItemStack... celdas) {
        CraftingInventory mesa = (CraftingInventory) jugador.abrirMesaDeTrabajo().getTopInventory();
        for (int i = 0; i < celdas.length; i++) {
            // Slot 0 is the result, so cell i goes to slot i + 1.
            mesa.setItem(i + 1, celdas[i]);
        }
        return mesa;
    }

    /** Ocho pilas de n de ese metal alrededor del centro. */
    private static ItemStack[] anillo(Material metal, int n, ItemStack centro) {
        ItemStack[] celdas = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            // Index 4 is the centre; every other cell gets its own stack.
            celdas[i] = i == 4 ? centro : pila(metal, n);
        }
        return celdas;
    }

    private static ItemStack pila(Material material, int n) {
        return new ItemStack(material, n);
    }
}
