/*
 * Recognises custom 3x3 crafting patterns for backpacks and upgrade items, shows the matching
 * result while the grid is being prepared, and carries out the craft itself when the result is
 * taken. crearResultadoEspecial tries five recipes in a fixed order and returns the first result,
 * or null so that ordinary crafting is left alone. On the craft event the server's own action is
 * cancelled, one item is taken from each occupied grid slot, the result goes to the cursor, and
 * the result slot is recomputed from what remains. The material tables are indexed by level 1 to
 * 4.
 */
package com.dorrevio.backgalu;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public class RecetasEspeciales implements Listener {

    /**
     * Indexed by target level; entry 0 is null and is never read, because every lookup uses an
     * index from 1 to 4.
     */
    private static final Material[] LINGOTE_MEJORA = {
            null,                      // 0
            Material.COPPER_INGOT,     // 1
            Material.IRON_INGOT,       // 2
            Material.GOLD_INGOT,       // 3
            Material.DIAMOND           // 4
    };

    private static final Material[] BLOQUE_MEJORA = {
            null,                   // 0
            Material.COPPER_BLOCK,   // 1
            Material.IRON_BLOCK,     // 2
            Material.GOLD_BLOCK,     // 3
            Material.DIAMOND_BLOCK   // 4
    };

    private static final Material[] APARATO_MEJORA = {
            null,                     // 0
            Material.CRAFTING_TABLE,  // 1
            Material.FURNACE,         // 2
            Material.SMOKER,          // 3
            Material.BLAST_FURNACE    // 4
    };

    /**
     * Indexed by target size, e.g. growing from size 2 to 3 reads index 3, gold ingots.
     */
    private static final Material[] METAL_TAMANO = {
            null,
            Material.COPPER_INGOT, // tamaño 0 -> 1
            Material.IRON_INGOT,   // tamaño 1 -> 2
            Material.GOLD_INGOT,   // tamaño 2 -> 3
            Material.DIAMOND       // tamaño 3 -> 4
    };

    @EventHandler
    public void alPreparar(PrepareItemCraftEvent evento) {
        ItemStack[] m = evento.getInventory().getMatrix();
        // Only full 3x3 grids are handled; the player's 2x2 grid has four slots and is skipped.
        if (m.length != 9) return;
        ItemStack resultado = crearResultadoEspecial(m);
        if (resultado != null) {
            // When nothing matches, the result the server chose is kept.
            evento.getInventory().setResult(resultado);
        }
    }

    public static ItemStack crearResultadoEspecial(ItemStack[] m) {
        if (m == null || m.length != 9) return null;

        // Se prueban las recetas en orden; la primera que encaje da el resultado.
        ItemStack resultado = intentarMejoraVaciaBase(m);
        if (resultado == null) resultado = intentarMejoraVaciaSiguiente(m);
        if (resultado == null) resultado = intentarMejoraAplicada(m);
        if (resultado == null) resultado = intentarSubirTamano(m);
        if (resultado == null) resultado = intentarAplicarMejora(m);

        return resultado;
    }

    @EventHandler
    public void alCraftearEspecial(CraftItemEvent evento) {
        // Only crafting inventories have a matrix to consume.
        if (!(evento.getInventory() instanceof CraftingInventory inventario)) return;

        ItemStack[] matriz = inventario.getMatrix();
        // The recipe is matched again here instead of trusting the displayed result, so the grid
        // is judged on its current contents.
        ItemStack resultado = crearResultadoEspecial(matriz);
        if (resultado == null) return;

        // El shift-click se bloquea: estas recetas se craftean de una en una.
        if (evento.isShiftClick()) {
            evento.setCancelled(true);
            return;
        }

        ItemStack cursor = evento.getWhoClicked().getItemOnCursor();
        if (cursor != null && !cursor.getType().isAir()) {
            // A different item, or a stack that would overflow, cancels the click; e.g. a cursor
            // holding 64 plus a result of 1 is refused.
            if (!cursor.isSimilar(resultado) || cursor.getAmount() + resultado.getAmount() > cursor.getMaxStackSize()) {
                evento.setCancelled(true);
                return;
            }
        }

        // The server's craft is cancelled so it neither consumes ingredients nor hands out its own
        // result; the steps below do both by hand.
        evento.setCancelled(true);

        // Se consume un objeto de cada casilla ocupada.
        for (int i = 0; i < 9; i++) {
            ItemStack item = inventario.getMatrix()[i];
            if (item == null || item.getType().isAir()) continue;
            ItemStack nuevo = item.clone();
            nuevo.setAmount(nuevo.getAmount() - 1);
            // Slot 0 of a crafting inventory holds the result, so grid index i is inventory slot i
            // + 1; a stack that reaches 0 empties the slot.
            inventario.setItem(i + 1, nuevo.getAmount() <= 0 ? null : nuevo);
        }

        if (cursor == null || cursor.getType().isAir()) {
            evento.getWhoClicked().setItemOnCursor(resultado.clone());
        } else {
            ItemStack nuevoCursor = cursor.clone();
            nuevoCursor.setAmount(nuevoCursor.getAmount() + resultado.getAmount());
            evento.getWhoClicked().setItemOnCursor(nuevoCursor);
        }

        // Recomputing from the reduced grid shows the next result, or clears it with null when
        // nothing matches any more.
        inventario.setResult(crearResultadoEspecial(inventario.getMatrix()));
    }

    private static ItemStack intentarMejoraVaciaBase(ItemStack[] m) {
        // Bloque de cobre en el centro rodeado de ocho lingotes de cobre.
        if (!esMaterial(m[4], BLOQUE_MEJORA[1])) return null;

        for (int i = 0; i < 9; i++) {
            if (i == 4) continue;
            if (!esMaterial(m[i], LINGOTE_MEJORA[1])) return null;
        }

        return Mejora.crearVacia(1);
    }

    private static ItemStack intentarMejoraVaciaSiguiente(ItemStack[] m) {
        for (int nivel = 2; nivel <= 4; nivel++) {
            // The centre must be an empty upgrade of the previous level; e.g. a level-2 empty
            // upgrade ringed by gold ingots gives level 3.
            if (!Mejora.esMejoraVacia(m[4], nivel - 1)) continue;

            Material metal = LINGOTE_MEJORA[nivel];
            boolean ok = true;

            for (int i = 0; i < 9; i++) {
                if (i == 4) continue;
                if (!esMaterial(m[i], metal)) {
                    ok = false;
                    break;
                }
            }

            if (ok) return Mejora.crearVacia(nivel);
        }

        return null;
    }

    private static ItemStack intentarMejoraAplicada(ItemStack[] m) {
        for (int nivel = 1; nivel <= 4; nivel++) {
            // An empty upgrade of this level, with that level's block above and below it in slots
            // 1 and 7 and the other six slots empty, gives the applied upgrade; e.g. level 2 uses
            // furnaces.
            if (!Mejora.esMejoraVacia(m[4], nivel)) continue;

            Material aparato = APARATO_MEJORA[nivel];

            if (!esMaterial(m[1], aparato)) continue;
            if (!esMaterial(m[7], aparato)) continue;

            boolean restoVacio = true;
            for (int i : new int[]{0, 2, 3, 5, 6, 8}) {
                if (m[i] != null && !m[i].getType().isAir()) {
                    restoVacio = false;
                    break;
                }
            }

            if (restoVacio) return Mejora.crearAplicada(nivel);
        }

        return null;
    }

    private static ItemStack intentarSubirTamano(ItemStack[] m) {
        // Needs a backpack in the centre ringed by eight of the next size's metal; a size-4
        // backpack has no next size.
        if (!Mochila.esMochila(m[4])) return null;

        int tamanoActual = Mochila.tamano(m[4]);
        int tamanoDestino = tamanoActual + 1;
        if (tamanoDestino > 4) return null;

        Material metal = METAL_TAMANO[tamanoDestino];

        for (int i = 0; i < 9; i++) {
            if (i == 4) continue;
            if (!esMaterial(m[i], metal)) return null;
        }

        // The clone keeps the id, so the resized backpack still opens the same stored contents.
        ItemStack nueva = m[4].clone();
        Mochila.setTamano(nueva, tamanoDestino);
        return nueva;
    }

    private static ItemStack intentarAplicarMejora(ItemStack[] m) {
        ItemStack mochila = null;
        ItemStack mejora = null;
        int otros = 0;

        // A second applied upgrade is counted in otros, as is anything else that is neither the
        // first backpack nor the first applied upgrade.
        for (ItemStack it : m) {
            if (it == null || it.getType().isAir()) continue;
            if (Mochila.esMochila(it) && mochila == null) {
                mochila = it;
            } else if (Mejora.esMejoraAplicadaCualquiera(it) && mejora == null) {
                mejora = it;
            } else {
                otros++;
            }
        }

        if (mochila == null || mejora == null || otros > 0) return null;

        int nivelMejora = Mejora.nivelAplicada(mejora);
        int mejorasActuales = Mochila.mejoras(mochila);

        // Aplicación progresiva obligatoria: 1, luego 2, luego 3, luego 4.
        if (nivelMejora != mejorasActuales + 1) return null;
        // E.g. a size-1 backpack with 1 upgrade would need 2 > capacity 1, so it is refused until
        // the backpack grows.
        if (mejorasActuales + 1 > Mochila.capacidadMejoras(mochila)) return null;

        ItemStack resultado = mochila.clone();
        Mochila.setMejoras(resultado, mejorasActuales + 1);
        return resultado;
    }

    private static boolean esMaterial(ItemStack item, Material material) {
        // Null or air never matches.
        return item != null && !item.getType().isAir() && item.getType() == material;
    }
}
