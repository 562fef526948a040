/*
 * Checks the plugin's life cycle on the test server set up by ServidorDePrueba. Enabling must
 * create the backpacks data folder and register a shaped recipe keyed backgalu:receta, stopping
 * must remove that recipe, and the resource pack must reach a player 20 ticks into the test only
 * if they are still online.
 */
package com.dorrevio.backgalu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

/** Trabajos 1 (activar y desactivar) y 9 (resource pack). */
class BackgaluTest extends ServidorDePrueba {

    @Test
    void activarRegistraLaRecetaYLaCarpetaYDesactivarQuitaLaReceta() {
        assertTrue(new File(carpeta.toFile(), "plugins/Backgalu/mochilas").isDirectory());
        Recipe receta = recetaMochila();
        assertNotNull(receta);
        assertEquals(NamespacedKey.fromString("backgalu:receta"), ((ShapedRecipe) receta).getKey());

        // Stopping disables the plugin, so the same grid must then match no recipe at all.
        servidor.detener();
        assertNull(recetaMochila());
    }

    @Test
    void elResourcePackLlegaALos20TicksSoloSiSigueConectado() {
        // Both players are present from tick 0; the second leaves at tick 10. At tick 19 (10 + 9)
        // nothing has been sent, at tick 20 the remaining player gets the URL, and the one who
        // left gets nothing.
        Player otra = servidor.unirJugador("Steve");
        servidor.avanzarTicks(10);
        otra.salir();
        servidor.avanzarTicks(9);
        assertNull(jugador.getResourcePackEnviado());

        servidor.avanzarTicks(1);
        assertEquals("https://packs.example/resourcepack.zip", jugador.getResourcePackEnviado());
        assertNull(otra.getResourcePackEnviado());
    }

    private Recipe recetaMochila() {
        Material[] patron = {Material.STRING, Material.LEATHER, Material.STRING, Material.STRING, Material.CHEST,
                Material.STRING, Material.LEATHER, Material.LEATHER, Material.LEATHER};
        ItemStack[] matriz = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            matriz[i] = new ItemStack(patron[i]);
        }
        // Matches the full grid rather than looking the recipe up by key, so the result also
        // depends on the shape being correct.
        return Bukkit.getCraftingRecipe(matriz, jugador.getWorld());
    }
}
