// Ejemplo de uso: hace la parte del anfitrión con el servidor sustituto de stubs/. Arranca el
// servidor en target/servidor-ejemplo, carga Backgalu por su plugin.yml y actúa como un jugador:
// fabrica una mochila, la abre, mete dos objetos, la cierra y la vuelve a abrir.
// Se lanza con: mvn -q compile exec:exec@ejemplo
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import com.dorrevio.backgalu.Mochila;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Walks one player through the whole backpack cycle in order: crafting, opening, filling, closing
 * (which writes the backpack's YAML file), reopening, then waiting for the resource pack. Each
 * step relies on the state the previous one left, so the steps cannot be reordered.
 */
public class Ejemplo {
    public static void main(String[] args) throws Exception {
        Server servidor = Server.arrancar(new File("target/servidor-ejemplo"));
        servidor.cargarPlugin();
        Player jugador = servidor.unirJugador("Alex");
        // Without this permission the table offers no result for the backpack pattern, as
        // MochilaTest checks, and step 1 would print "nada".
        jugador.darPermiso("mochilas.craft");

        // Fabricar la mochila en una mesa de trabajo.
        CraftingInventory mesa = (CraftingInventory) jugador.abrirMesaDeTrabajo().getTopInventory();
        // The pattern is read row by row on the 3x3 grid: string, leather, string / string, chest,
        // string / leather, leather, leather.
        Material[] patron = {Material.STRING, Material.LEATHER, Material.STRING, Material.STRING, Material.CHEST,
                Material.STRING, Material.LEATHER, Material.LEATHER, Material.LEATHER};
        for (int i = 0; i < patron.length; i++) {
            // Slot 0 of a crafting inventory is the result, so grid slots are 1 to 9, hence i + 1.
            mesa.setItem(i + 1, new ItemStack(patron[i]));
        }
        System.out.println("1. La mesa ofrece: " + describir(mesa.getResult()) + ", tamaño " + Mochila.tamano(mesa.getResult()));
        // A left click on slot 0 takes the result onto the cursor and uses one item from each grid
        // slot, so with one item per slot the count printed next should be 0.
        jugador.clicar(0, ClickType.LEFT);
        ItemStack mochila = jugador.getItemOnCursor();
        System.out.println("2. Fabricada, en el cursor: " + describir(mochila)
                + "; casillas usadas que quedan: " + contar(mesa.getMatrix()));
        // The cursor is cleared before closing so the backpack is not handed back, and it is then
        // placed in player slot 0 for the interaction events to find.
        jugador.setItemOnCursor(null);
        jugador.closeInventory();
        jugador.getInventory().setItem(0, mochila);

        // Abrirla con clic derecho y meter dos objetos desde el inventario del jugador.
        abrir(servidor, jugador, mochila);
        Inventory abierta = jugador.getOpenInventory().getTopInventory();
        System.out.println("3. Abierta: \"" + texto(jugador.getOpenInventory().title()) + "\", "
                + abierta.getSize() + " casillas; estaciones: " + describir(abierta.getItem(0)) + " | "
                + describir(abierta.getItem(1)) + " | " + describir(abierta.getItem(2)));
        // Player slots follow the top inventory in the view's raw numbering, so raw slot getSize()
        // + 1 is player slot 1: each pair of clicks picks a stack up and drops it into backpack
        // slot 3 or 4.
        jugador.getInventory().setItem(1, new ItemStack(Material.DIAMOND, 5));
        jugador.getInventory().setItem(2, new ItemStack(Material.COAL, 12));
        jugador.clicar(abierta.getSize() + 1, ClickType.LEFT);
        jugador.clicar(3, ClickType.LEFT);
        jugador.clicar(abierta.getSize() + 2, ClickType.LEFT);
        jugador.clicar(4, ClickType.LEFT);
        jugador.closeInventory();
        // Closing writes the contents to plugins/Backgalu/mochilas/<id>.yml under the server
        // folder.
        File guardada = new File("target/servidor-ejemplo/plugins/Backgalu/mochilas", Mochila.id(mochila) + ".yml");
        System.out.println("4. Cerrada; " + guardada.getPath() + " existe: " + guardada.exists());

        // Volver a abrirla: muestra lo guardado.
        abrir(servidor, jugador, mochila);
        Inventory otraVez = jugador.getOpenInventory().getTopInventory();
        List<String> contenido = new ArrayList<>();
        // Starts at 3 because slots 0 to 2 hold the station buttons, not stored items.
        for (int slot = 3; slot < otraVez.getSize(); slot++) {
            if (otraVez.getItem(slot) != null) {
                contenido.add("casilla " + slot + ": " + describir(otraVez.getItem(slot)));
            }
        }
        System.out.println("5. Reabierta, la mochila contiene: " + contenido);
        jugador.closeInventory();

        // Advances one tick at a time until the pack URL is recorded, capped at 100 ticks so the
        // loop cannot run forever if it never arrives.
        int ticks = 0;
        while (jugador.getResourcePackEnviado() == null && ticks < 100) {
            servidor.avanzarTicks(1);
            ticks++;
        }
        System.out.println("6. Resource pack enviado tras " + ticks + " ticks: " + jugador.getResourcePackEnviado());
        servidor.detener();
    }

    /**
     * Right click in the air with the main hand is the combination that opens the backpack;
     * off-hand or left clicks do not.
     */
    private static void abrir(Server servidor, Player jugador, ItemStack mochila) {
        servidor.getPluginManager().callEvent(
                new PlayerInteractEvent(jugador, Action.RIGHT_CLICK_AIR, mochila, EquipmentSlot.HAND));
    }

    /**
     * Counts non-null grid slots; empty slots read as null.
     */
    private static int contar(ItemStack[] matriz) {
        int usadas = 0;
        for (ItemStack item : matriz) {
            usadas += item == null ? 0 : 1;
        }
        return usadas;
    }

    private static String describir(ItemStack item) {
        if (item == null) {
            return "nada";
        }
        // The display name is null for plain items, in which case only type and amount are
        // printed.
        Component nombre = item.getItemMeta().displayName();
        return item.getType() + " x" + item.getAmount() + (nombre == null ? "" : " \"" + texto(nombre) + "\"");
    }

    private static String texto(Component componente) {
        // Only plain text components give their content directly; any other component falls back
        // to its string form.
        return componente instanceof TextComponent t ? t.content() : String.valueOf(componente);
    }
}
