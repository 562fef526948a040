/*
 * Runs two kinds of station opened from a backpack: a 54-slot chest screen that works as a 3x3
 * crafting grid, and furnace, smoker and blast furnace sessions that the plugin cooks itself. In
 * the crafting screen, vanilla item movement on the top inventory is cancelled and redone by hand
 * in the nine grid slots. The result preview is then rebuilt by trying RecetasEspeciales first,
 * then the backpack upgrade and resize recipes, then the server's crafting recipes. Each furnace
 * session holds its input, fuel, result and counters, and a one-tick timer copies the open view
 * into the session, advances it one tick and writes it back, saving every session through
 * MochilaStorage every 100 runs. Closing either station gives the player back the grid items or
 * saves the furnace, then reopens the backpack a tick later; transicionesPendientes allows one
 * pending reopen per player.
 */
package com.dorrevio.backgalu;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemCraftResult;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MenuType;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.view.FurnaceView;

/**
 * Gestiona las estaciones dentro de la mochila:
 *
 * • Mesa de crafteo 3x3 dentro de la interfaz, compatible con recetas especiales.
 * • Hornos, ahumadores y altos hornos implementados con Bukkit.
 */
public final class MochilaEstaciones implements Listener {

    /**
     * Slot = row * 9 + column, so these are rows 1-3, columns 3-5 of the chest. Array index i is
     * grid position i, read row by row, so index 4 (slot 22) is the centre that the upgrade
     * recipes test.
     */
    private static final int[] SLOTS_MATRIZ = new int[]{12, 13, 14, 21, 22, 23, 30, 31, 32};
    /**
     * The arrow (row 4) and the result (row 5) both sit in column 4, straight below the centre of
     * the grid.
     */
    private static final int SLOT_FLECHA = 40;
    private static final int SLOT_RESULTADO = 49;

    private final Backgalu plugin;
    /**
     * Keyed by claveHorno(id, tipo). Nothing in this class removes an entry, so a session keeps
     * cooking in the tick task after its view closes.
     */
    private final Map<String, FurnaceSession> hornos = new HashMap<>();
    /**
     * Holds players whose reopening of the backpack is scheduled. Set.add returns false for a
     * player already present, so a second close before the task runs schedules nothing more. The
     * entry is removed when the task ends or when volverAMochila gives up.
     */
    private final Set<UUID> transicionesPendientes = ConcurrentHashMap.newKeySet();

    /**
     * Counts timer runs since the last full save and goes back to 0 when it reaches 100.
     */
    private long ticksDesdeGuardado = 0L;

    public MochilaEstaciones(Backgalu plugin) {
        this.plugin = plugin;
        // Delay 1 and period 1: procesarHornos runs every server tick on the main thread, and each
        // run is one cooking step for every session.
        Bukkit.getScheduler().runTaskTimer(plugin, this::procesarHornos, 1L, 1L);
    }

    public Backgalu getPlugin() {
        return plugin;
    }

    // --------------------------------------------------------------------- Mesa
    public void abrirMesa(Player jugador, String id) {
        // Handlers recognise the screen by getHolder() instanceof CraftingHolder, and the close
        // handler reads the backpack id from it.
        CraftingHolder holder = new CraftingHolder(id, jugador.getUniqueId());
        Inventory inventario = Bukkit.createInventory(holder, 54,
                Component.text("Mesa de crafteo").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        // The holder must exist before createInventory can take it, so the inventory is attached
        // to it afterwards.
        holder.setInventario(inventario);
        prepararMesa(inventario);
        jugador.openInventory(inventario);
    }

    /**
     * Covers all 54 slots with a tooltip-less pane, then empties the nine grid slots, places the
     * arrow and empties the result. Clearing the grid has to come after the fill loop.
     */
    private void prepararMesa(Inventory inventario) {
        ItemStack fondo = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = fondo.getItemMeta();
        meta.setItemModel(NamespacedKey.fromString("backgalu:panel_vidrio"));
        meta.displayName(Component.empty());
        meta.lore(null);
        meta.itemName(Component.empty());
        meta.setHideTooltip(true);
        fondo.setItemMeta(meta);

        // Each slot gets its own clone so no two slots share one stack object.
        for (int slot = 0; slot < 54; slot++) {
            inventario.setItem(slot, fondo.clone());
        }

        for (int slot : SLOTS_MATRIZ) {
            inventario.setItem(slot, null);
        }

        ItemStack flecha = new ItemStack(Material.ARROW);
        ItemMeta metaFlecha = flecha.getItemMeta();
        metaFlecha.setItemModel(NamespacedKey.fromString("backgalu:flecha"));
        metaFlecha.displayName(null);
        metaFlecha.lore(null);
        metaFlecha.itemName(null);
        metaFlecha.setHideTooltip(true);
        flecha.setItemMeta(metaFlecha);
        inventario.setItem(SLOT_FLECHA, flecha);

        inventario.setItem(SLOT_RESULTADO, null);
    }

    /**
     * Routes by raw slot: the result slot, a grid slot, any other top slot, or the player's own
     * inventory, which has raw slots 54 and up.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void alClickMesa(InventoryClickEvent evento) {
        Inventory inventario = evento.getView().getTopInventory();
        if (!(inventario.getHolder() instanceof CraftingHolder)) {
            return;
        }
        Player jugador = (Player) evento.getWhoClicked();
        int rawSlot = evento.getRawSlot();

        if (rawSlot == SLOT_RESULTADO) {
            // The click is cancelled so the server moves nothing; tomarResultado does the transfer
            // and uses up the ingredients.
            evento.setCancelled(true);
            if (evento.isShiftClick()) {
                // El shift-click sobre el resultado se ignora.
                return;
            }
            tomarResultado(jugador, inventario);
            return;
        }

        if (esSlotMatriz(rawSlot)) {
            // Vanilla movement is cancelled and manejarClickMatriz copies left and right click
            // behaviour. Number keys, drops and other click types do nothing. The slot is changed
            // right away, so the result can be recomputed in the same call.
            evento.setCancelled(true);
            if (!evento.getClick().isLeftClick() && !evento.getClick().isRightClick()) {
                return;
            }
            manejarClickMatriz(jugador, inventario, rawSlot, evento.isRightClick());
            actualizarResultado(jugador, inventario);
            return;
        }

        // Every other top slot (panes, arrow) is locked.
        if (rawSlot >= 0 && rawSlot < inventario.getSize()) {
            evento.setCancelled(true);
            return;
        }

        // A shift-click from the player's inventory lands in the result slot, where the next update
        // erases it, if it stacks there or no matrix slot is free; a double click collects what
        // stacks with the cursor from the result and the decoration. Those are refused.
        boolean dobleClic = evento.getClick() == ClickType.DOUBLE_CLICK;
        if (evento.isShiftClick() || dobleClic) {
            // obtenerMatriz turns empty slots into null, so the grid has a free slot exactly when
            // the array contains null.
            boolean sinHueco = evento.isShiftClick() && !Arrays.asList(obtenerMatriz(inventario)).contains(null);
            // A double click gathers stacks like the cursor, so the cursor is compared; a
            // shift-click moves the clicked stack, so that stack is compared.
            if (sinHueco || apilaFueraDeLaMatriz(inventario, dobleClic ? evento.getCursor() : evento.getCurrentItem())) {
                evento.setCancelled(true);
                return;
            }
        }

        // Interacciones en el inventario del jugador deben recalcular el resultado.
        Bukkit.getScheduler().runTask(plugin, () -> actualizarResultado(jugador, inventario));
    }

    /**
     * True when the item stacks with any top slot outside the grid: a pane, the arrow or the shown
     * result. A null item always gives false.
     */
    private boolean apilaFueraDeLaMatriz(Inventory inventario, ItemStack item) {
        for (int slot = 0; slot < inventario.getSize(); slot++) {
            if (!esSlotMatriz(slot) && item != null && item.isSimilar(inventario.getItem(slot))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A drag that touches any top slot outside the grid is cancelled as a whole. Drags over grid
     * or player slots go ahead, and the result is recomputed a tick later, once the items have
     * been placed.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void alArrastrarMesa(InventoryDragEvent evento) {
        Inventory inventario = evento.getView().getTopInventory();
        if (!(inventario.getHolder() instanceof CraftingHolder)) {
            return;
        }
        for (int rawSlot : evento.getRawSlots()) {
            if (rawSlot >= inventario.getSize()) {
                continue;
            }
            if (!esSlotMatriz(rawSlot)) {
                evento.setCancelled(true);
                return;
            }
        }
        Player jugador = (Player) evento.getWhoClicked();
        Bukkit.getScheduler().runTask(plugin, () -> actualizarResultado(jugador, inventario));
    }

    /**
     * Linear search of the nine grid slot numbers.
     */
    private boolean esSlotMatriz(int slot) {
        for (int candidato : SLOTS_MATRIZ) {
            if (candidato == slot) {
                return true;
            }
        }
        return false;
    }

    /**
     * Air is turned into null first so the branches below test only for null. Every change builds
     * new clones and writes them back instead of editing the stacks in place.
     */
    private void manejarClickMatriz(Player jugador, Inventory inventario, int slot, boolean clickDerecho) {
        ItemStack deSlot = inventario.getItem(slot);
        ItemStack cursor = jugador.getItemOnCursor();

        if (deSlot != null && deSlot.getType().isAir()) {
            deSlot = null;
        }
        if (cursor != null && cursor.getType().isAir()) {
            cursor = null;
        }

        if (clickDerecho) {
            if (cursor == null) {
                if (deSlot == null) {
                    return;
                }
                // Picks up half, rounded up: 5 leaves 3 on the cursor and 2 in the slot; a single
                // item moves entirely and empties the slot.
                int cantidad = (deSlot.getAmount() + 1) / 2;
                ItemStack nuevoCursor = deSlot.clone();
                nuevoCursor.setAmount(cantidad);
                int restante = deSlot.getAmount() - cantidad;
                if (restante <= 0) {
                    inventario.setItem(slot, null);
                } else {
                    ItemStack nuevoSlot = deSlot.clone();
                    nuevoSlot.setAmount(restante);
                    inventario.setItem(slot, nuevoSlot);
                }
                jugador.setItemOnCursor(nuevoCursor);
                return;
            }

            // A right click on an empty slot places one item from the cursor.
            if (deSlot == null) {
                ItemStack poner = cursor.clone();
                poner.setAmount(1);
                inventario.setItem(slot, poner);
                quitarUnoDelCursor(jugador);
                return;
            }

            // A right click on a different item does nothing.
            if (!deSlot.isSimilar(cursor)) {
                return;
            }
            // The cap is the lower of the inventory limit and the item's own limit, e.g. 16 for a
            // 16-stacking item.
            int maximo = Math.min(inventario.getMaxStackSize(), deSlot.getMaxStackSize());
            if (deSlot.getAmount() >= maximo) {
                return;
            }
            ItemStack nuevoSlot = deSlot.clone();
            nuevoSlot.setAmount(deSlot.getAmount() + 1);
            inventario.setItem(slot, nuevoSlot);
            quitarUnoDelCursor(jugador);
            return;
        }

        // Click izquierdo (swap/merge tradicional).
        if (cursor == null) {
            // An empty-handed left click picks up the whole slot.
            if (deSlot == null) {
                return;
            }
            inventario.setItem(slot, null);
            jugador.setItemOnCursor(deSlot.clone());
            return;
        }

        // Left click on an empty slot drops the whole cursor stack into it.
        if (deSlot == null) {
            inventario.setItem(slot, cursor.clone());
            jugador.setItemOnCursor(null);
            return;
        }

        // Merges as much as fits: slot 60, cursor 10, cap 64 gives slot 64 and cursor 6. Different
        // items, or a full slot, fall through to the swap below.
        if (deSlot.isSimilar(cursor)) {
            int maximo = Math.min(inventario.getMaxStackSize(), deSlot.getMaxStackSize());
            int espacio = maximo - deSlot.getAmount();
            if (espacio > 0) {
                int mover = Math.min(espacio, cursor.getAmount());
                ItemStack nuevoSlot = deSlot.clone();
                nuevoSlot.setAmount(deSlot.getAmount() + mover);
                ItemStack nuevoCursor = cursor.clone();
                nuevoCursor.setAmount(cursor.getAmount() - mover);
                inventario.setItem(slot, nuevoSlot);
                if (nuevoCursor.getAmount() <= 0) {
                    jugador.setItemOnCursor(null);
                } else {
                    jugador.setItemOnCursor(nuevoCursor);
                }
                return;
            }
        }

        // Swaps slot and cursor.
        inventario.setItem(slot, cursor.clone());
        jugador.setItemOnCursor(deSlot.clone());
    }

    /**
     * Reads the cursor again, so it acts on the cursor as it stands after the slot update.
     */
    private void quitarUnoDelCursor(Player jugador) {
        ItemStack cursor = jugador.getItemOnCursor();
        if (cursor == null || cursor.getType().isAir()) {
            return;
        }
        ItemStack nuevo = cursor.clone();
        nuevo.setAmount(nuevo.getAmount() - 1);
        if (nuevo.getAmount() <= 0) {
            jugador.setItemOnCursor(null);
        } else {
            jugador.setItemOnCursor(nuevo);
        }
    }

    /**
     * Special recipes are tried first, so a grid that matches both a special recipe and a server
     * recipe shows the special result. The matrix holds clones, so the lookups here leave the grid
     * slots untouched.
     */
    private void actualizarResultado(Player jugador, Inventory inventario) {
        ItemStack[] matriz = obtenerMatriz(inventario);

        ItemStack especial = RecetasEspeciales.crearResultadoEspecial(matriz);
        if (especial == null) {
            especial = crearResultadoEspecialBackgalu(matriz);
        }
        if (especial != null) {
            // A clone is stored, so the shown stack is not the object the recipe code returned.
            inventario.setItem(SLOT_RESULTADO, especial.clone());
            return;
        }

        Recipe receta = Bukkit.getCraftingRecipe(matriz, jugador.getWorld());
        if (receta != null) {
            ItemCraftResult resultado = Bukkit.craftItemResult(matriz, jugador.getWorld(), jugador);
            ItemStack producto = resultado.getResult();
            if (producto != null && !producto.getType().isAir()) {
                inventario.setItem(SLOT_RESULTADO, producto.clone());
                return;
            }
        }
        // No match, or an empty product, clears the result.
        inventario.setItem(SLOT_RESULTADO, null);
    }

    /**
     * Nine entries in grid order, each a clone or null for an empty or air slot; this is the form
     * the recipe lookups take.
     */
    private ItemStack[] obtenerMatriz(Inventory inventario) {
        ItemStack[] matriz = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            ItemStack item = inventario.getItem(SLOTS_MATRIZ[i]);
            if (item == null || item.getType().isAir()) {
                matriz[i] = null;
            } else {
                matriz[i] = item.clone();
            }
        }
        return matriz;
    }

    /**
     * The result slot is only a preview; taking it is what uses up the ingredients. Nothing
     * happens when the cursor holds a different item or would go over its stack size: 60 plus 4 of
     * a 64-stack item fits, 61 plus 4 is refused.
     */
    private void tomarResultado(Player jugador, Inventory inventario) {
        ItemStack[] matriz = obtenerMatriz(inventario);
        ItemStack producto = inventario.getItem(SLOT_RESULTADO);
        if (producto == null || producto.getType().isAir()) {
            return;
        }
        producto = producto.clone();
        ItemStack cursor = jugador.getItemOnCursor();
        if (cursor != null && !cursor.getType().isAir() && !cursor.isSimilar(producto)) {
            return;
        }
        if (cursor != null && !cursor.getType().isAir()) {
            int maximo = cursor.getMaxStackSize();
            if (cursor.getAmount() + producto.getAmount() > maximo) {
                return;
            }
        }

        // The special recipes are run again on the current grid and compared with the shown
        // product. A match takes one item from each occupied slot; otherwise the grid becomes the
        // matrix Bukkit returns after one craft, and its overflow items go to the player.
        boolean recetaEspecial = esRecetaEspecialBackgalu(matriz, producto);
        if (recetaEspecial) {
            consumirUnaUnidadDeCadaIngrediente(inventario);
        } else {
            ItemCraftResult resultado = Bukkit.craftItemResult(matriz, jugador.getWorld(), jugador);
            ItemStack[] nuevaMatriz = resultado.getResultingMatrix();
            for (int i = 0; i < 9; i++) {
                ItemStack nuevo = nuevaMatriz[i];
                if (nuevo == null || nuevo.getType().isAir()) {
                    inventario.setItem(SLOTS_MATRIZ[i], null);
                } else {
                    inventario.setItem(SLOTS_MATRIZ[i], nuevo.clone());
                }
            }
            devolverSobrantes(jugador, resultado.getOverflowItems());
        }

        if (cursor == null || cursor.getType().isAir()) {
            jugador.setItemOnCursor(producto);
        } else {
            ItemStack nuevoCursor = cursor.clone();
            nuevoCursor.setAmount(cursor.getAmount() + producto.getAmount());
            jugador.setItemOnCursor(nuevoCursor);
        }

        // The preview is cleared at once and rebuilt on the next tick from whatever the grid still
        // holds.
        inventario.setItem(SLOT_RESULTADO, null);
        Bukkit.getScheduler().runTask(plugin, () -> actualizarResultado(jugador, inventario));
    }

    /**
     * isSimilar ignores amount, so only item type and meta have to match the expected special
     * result.
     */
    private boolean esRecetaEspecialBackgalu(ItemStack[] matriz, ItemStack producto) {
        if (producto == null || producto.getType().isAir()) {
            return false;
        }
        ItemStack esperado = RecetasEspeciales.crearResultadoEspecial(matriz);
        if (esperado == null) {
            esperado = crearResultadoEspecialBackgalu(matriz);
        }
        return esperado != null && esperado.isSimilar(producto);
    }

    /**
     * Tries the five backpack recipes in a fixed order and returns the first non-null result.
     */
    private ItemStack crearResultadoEspecialBackgalu(ItemStack[] m) {
        ItemStack resultado = intentarMejoraVaciaBase(m);
        if (resultado != null) {
            return resultado;
        }
        resultado = intentarMejoraVaciaSiguiente(m);
        if (resultado != null) {
            return resultado;
        }
        resultado = intentarMejoraAplicada(m);
        if (resultado != null) {
            return resultado;
        }
        resultado = intentarSubirTamano(m);
        if (resultado != null) {
            return resultado;
        }
        resultado = intentarAplicarMejora(m);
        return resultado;
    }

    /**
     * Indexed by upgrade level 1 to 4; index 0 is never read.
     */
    private static final Material[] LINGOTE_MEJORA = new Material[]{
            null, Material.COPPER_INGOT, Material.IRON_INGOT, Material.GOLD_INGOT, Material.DIAMOND
    };
    /**
     * Only index 1 is read, by the level 1 blank recipe.
     */
    private static final Material[] BLOQUE_MEJORA = new Material[]{
            null, Material.COPPER_BLOCK, Material.IRON_BLOCK, Material.GOLD_BLOCK, Material.DIAMOND_BLOCK
    };
    /**
     * Station required at the top and bottom middle to apply an upgrade of each level, indexed 1
     * to 4.
     */
    private static final Material[] APARATO_MEJORA = new Material[]{
            null, Material.CRAFTING_TABLE, Material.FURNACE, Material.SMOKER, Material.BLAST_FURNACE
    };
    /**
     * Indexed by target size, as in RecetasEspeciales: going to size 1 uses copper, 2 iron, 3 gold,
     * 4 diamond. Index 0 is never read because the target is at least 1.
     */
    private static final Material[] METAL_TAMANO = new Material[]{
            null, Material.COPPER_INGOT, Material.IRON_INGOT, Material.GOLD_INGOT, Material.DIAMOND
    };

    /**
     * Level 1 blank: copper block in the centre and copper ingots in all eight other slots. Stack
     * amounts are not checked.
     */
    private ItemStack intentarMejoraVaciaBase(ItemStack[] m) {
        if (!esMaterial(m[4], BLOQUE_MEJORA[1])) {
            return null;
        }
        for (int i = 0; i < 9; i++) {
            if (i == 4) {
                continue;
            }
            if (!esMaterial(m[i], LINGOTE_MEJORA[1])) {
                return null;
            }
        }
        return Mejora.crearVacia(1);
    }

    /**
     * Next blank: a blank of level n-1 in the centre and eight LINGOTE_MEJORA[n] around it, e.g. a
     * level 2 blank with eight gold ingots gives a level 3 blank. When a slot does not match,
     * metal is set to null as a flag and the next level is tried.
     */
    private ItemStack intentarMejoraVaciaSiguiente(ItemStack[] m) {
        for (int nivel = 2; nivel <= 4; nivel++) {
            if (Mejora.esMejoraVacia(m[4], nivel - 1)) {
                Material metal = LINGOTE_MEJORA[nivel];
                for (int i = 0; i < 9; i++) {
                    if (i == 4) {
                        continue;
                    }
                    if (!esMaterial(m[i], metal)) {
                        metal = null;
                        break;
                    }
                }
                if (metal == null) {
                    continue;
                }
                return Mejora.crearVacia(nivel);
            }
        }
        return null;
    }

    /**
     * Applied upgrade: a blank of level n in the centre, APARATO_MEJORA[n] at the top and bottom
     * middle, and the six other slots empty. For level 3, that is two smokers above and below a
     * level 3 blank.
     */
    private ItemStack intentarMejoraAplicada(ItemStack[] m) {
        for (int nivel = 1; nivel <= 4; nivel++) {
            if (Mejora.esMejoraVacia(m[4], nivel)) {
                Material aparato = APARATO_MEJORA[nivel];
                if (!esMaterial(m[1], aparato) || !esMaterial(m[7], aparato)) {
                    continue;
                }
                for (int i : new int[]{0, 2, 3, 5, 6, 8}) {
                    if (m[i] != null && !m[i].getType().isAir()) {
                        aparato = null;
                        break;
                    }
                }
                if (aparato == null) {
                    continue;
                }
                return Mejora.crearAplicada(nivel);
            }
        }
        return null;
    }

    /**
     * Resize: a backpack in the centre and eight METAL_TAMANO[size + 1] around it, e.g. size 2
     * with eight gold ingots gives size 3. Size 4 cannot grow. The result is a clone of the
     * backpack with only its size changed.
     */
    private ItemStack intentarSubirTamano(ItemStack[] m) {
        if (!Mochila.esMochila(m[4])) {
            return null;
        }
        int tamanoActual = Mochila.tamano(m[4]);
        int tamanoDestino = tamanoActual + 1;
        if (tamanoDestino > 4) {
            return null;
        }
        Material metal = METAL_TAMANO[tamanoDestino];
        for (int i = 0; i < 9; i++) {
            if (i == 4) {
                continue;
            }
            if (!esMaterial(m[i], metal)) {
                return null;
            }
        }
        ItemStack nueva = m[4].clone();
        Mochila.setTamano(nueva, tamanoDestino);
        return nueva;
    }

    /**
     * Shapeless: exactly one backpack and one applied upgrade anywhere in the grid. A second
     * backpack, a second upgrade or any other item counts in otros, and the recipe fails.
     */
    private ItemStack intentarAplicarMejora(ItemStack[] m) {
        ItemStack mochila = null;
        ItemStack mejora = null;
        int otros = 0;
        for (ItemStack it : m) {
            if (it == null || it.getType().isAir()) {
                continue;
            }
            if (Mochila.esMochila(it) && mochila == null) {
                mochila = it;
            } else if (Mejora.esMejoraAplicadaCualquiera(it) && mejora == null) {
                mejora = it;
            } else {
                otros++;
            }
        }
        if (mochila == null || mejora == null || otros > 0) {
            return null;
        }
        int nivelMejora = Mejora.nivelAplicada(mejora);
        int mejorasActuales = Mochila.mejoras(mochila);
        // Upgrades go in order: a backpack that has 1 upgrade accepts only a level 2 upgrade.
        if (nivelMejora != mejorasActuales + 1) {
            return null;
        }
        // The new count may not go over the backpack's upgrade capacity.
        if (mejorasActuales + 1 > Mochila.capacidadMejoras(mochila)) {
            return null;
        }
        ItemStack resultado = mochila.clone();
        Mochila.setMejoras(resultado, mejorasActuales + 1);
        return resultado;
    }

    /**
     * False for null or air, true only for that exact material.
     */
    private boolean esMaterial(ItemStack item, Material material) {
        return item != null && !item.getType().isAir() && item.getType() == material;
    }

    /**
     * Takes one item from each occupied grid slot, whatever the recipe: nine slots of 3 ingots
     * each end with 2 each.
     */
    private void consumirUnaUnidadDeCadaIngrediente(Inventory inventario) {
        for (int slot : SLOTS_MATRIZ) {
            ItemStack item = inventario.getItem(slot);
            if (item == null || item.getType().isAir()) {
                continue;
            }
            ItemStack nuevo = item.clone();
            int cantidad = nuevo.getAmount() - 1;
            if (cantidad <= 0) {
                inventario.setItem(slot, null);
            } else {
                nuevo.setAmount(cantidad);
                inventario.setItem(slot, nuevo);
            }
        }
    }

    /**
     * Gives each grid stack to the player, dropping whatever does not fit, and clears the preview.
     * It then reopens the backpack unless a reopen is already pending for this player.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void alCerrarMesa(InventoryCloseEvent evento) {
        Inventory inventario = evento.getInventory();
        if (!(inventario.getHolder() instanceof CraftingHolder holder)) {
            return;
        }
        Player jugador = (Player) evento.getPlayer();
        for (int slot : SLOTS_MATRIZ) {
            ItemStack item = inventario.getItem(slot);
            if (item == null || item.getType().isAir()) {
                continue;
            }
            entregarItem(jugador, item.clone());
            inventario.setItem(slot, null);
        }
        inventario.setItem(SLOT_RESULTADO, null);
        if (!transicionesPendientes.add(jugador.getUniqueId())) {
            return;
        }
        volverAMochila(jugador, holder.getId());
    }

    // --------------------------------------------------------------------- Horno genérico
    public enum TipoHorno {
        /**
         * Picks the menu type in abrirHorno and the recipe class in buscarReceta.
         */
        HORNO, AHUMADOR, ALTO_HORNO
    }

    /**
     * Sessions are keyed by backpack id and type, so each backpack has one furnace of each type,
     * shared by whoever opens it. A new view replaces the previous one, which is closed first so
     * its contents go back to the session, and the state is loaded from storage only the first
     * time.
     */
    public void abrirHorno(Player jugador, String id, TipoHorno tipo) {
        String clave = claveHorno(id, tipo);
        FurnaceView vista;
        if (tipo == TipoHorno.HORNO) {
            vista = MenuType.FURNACE.create(jugador, Component.text("Horno"));
        } else if (tipo == TipoHorno.AHUMADOR) {
            vista = MenuType.SMOKER.create(jugador, Component.text("Ahumador"));
        } else {
            vista = MenuType.BLAST_FURNACE.create(jugador, Component.text("Alto horno"));
        }
        FurnaceSession session = hornos.get(clave);
        if (session == null) {
            session = new FurnaceSession(id, tipo, jugador.getUniqueId());
            cargarEstadoPersistente(session);
            hornos.put(clave, session);
        }
        // Closing the old viewer runs alCerrarHorno, which still finds the session by that view,
        // copies it back and saves it. The new view is only set afterwards.
        if (session.view() != null) {
            session.view().getPlayer().closeInventory();
        }
        session.setView(vista);
        // Writes the session's items into the new view before it opens and shows the stored
        // progress bars.
        sincronizarVista(session);
        actualizarVisual(session, session.getTiempoVisual());
        jugador.openInventory(vista);
    }

    /**
     * e.g. id "abc" and SMOKER give "abc|SMOKER".
     */
    private String claveHorno(String id, TipoHorno tipo) {
        return id + "|" + tipo.name();
    }

    /**
     * Iterates over a copy of the map. Each session is read from its view, cooked one tick and
     * written back, so changes a player made since the last tick count before cooking and the new
     * state shows at once. Sessions with no view are cooked too, because both sync methods return
     * early when view is null.
     */
    private void procesarHornos() {
        if (hornos.isEmpty()) {
            return;
        }
        for (FurnaceSession session : new HashMap<>(hornos).values()) {
            sincronizarDesdeVista(session);
            procesarHorno(session);
            sincronizarVista(session);
        }
        ticksDesdeGuardado++;
        // Counted in timer runs, so a save happens once every 100 ticks.
        if (ticksDesdeGuardado >= 100L) {
            ticksDesdeGuardado = 0L;
            guardarTodosLosHornos();
        }
    }

    /**
     * With no stored data the session keeps its defaults: empty slots, zero counters and
     * tiempoVisual 200.
     */
    private void cargarEstadoPersistente(FurnaceSession session) {
        MochilaStorage.FurnaceData datos = MochilaStorage.cargarHorno(session.id(), session.tipo().name());
        if (datos == null) {
            return;
        }
        session.setEntrada(datos.entrada());
        session.setCombustible(datos.combustible());
        session.setResultado(datos.resultado());
        session.setBurnRemaining(datos.burnRemaining());
        session.setBurnTotal(datos.burnTotal());
        session.setCookProgress(datos.cookProgress());
        session.setTiempoVisual(datos.tiempoVisual());
        session.setXpPendiente(datos.xpPendiente());
    }

    /**
     * Saves every session at once from outside the class.
     */
    public void guardarTodo() {
        guardarTodosLosHornos();
    }

    /**
     * Each session is read from its view first, so items placed since the last tick are saved too.
     */
    private void guardarTodosLosHornos() {
        if (hornos.isEmpty()) {
            return;
        }
        for (FurnaceSession session : new HashMap<>(hornos).values()) {
            sincronizarDesdeVista(session);
            MochilaStorage.guardarHorno(session.id(), session.tipo().name(), session.getEntrada(),
                    session.getCombustible(), session.getResultado(), session.getBurnRemaining(),
                    session.getBurnTotal(), session.getCookProgress(), session.getTiempoVisual(),
                    session.getXpPendiente());
        }
    }

    /**
     * Empty or air slots are stored as null.
     */
    private void sincronizarDesdeVista(FurnaceSession session) {
        FurnaceView vista = session.view();
        if (vista == null) {
            return;
        }
        FurnaceInventory inventario = vista.getTopInventory();
        session.setEntrada(copiarSiValido(inventario.getSmelting()));
        session.setCombustible(copiarSiValido(inventario.getFuel()));
        session.setResultado(copiarSiValido(inventario.getResult()));
    }

    private void sincronizarVista(FurnaceSession session) {
        FurnaceView vista = session.view();
        if (vista == null) {
            return;
        }
        FurnaceInventory inventario = vista.getTopInventory();
        inventario.setSmelting(copiarSiValido(session.getEntrada()));
        inventario.setFuel(copiarSiValido(session.getCombustible()));
        inventario.setResult(copiarSiValido(session.getResultado()));
    }

    /**
     * Returns a clone, or null for an empty or air stack, so the session and the view never share
     * a stack object.
     */
    private ItemStack copiarSiValido(ItemStack item) {
        if (item == null || item.getType().isAir()) {
            return null;
        }
        return item.clone();
    }

    /**
     * One tick of cooking. Find the recipe; stop if there is none or the output is blocked; light
     * a new fuel item when the burn has run out; then burn one tick and cook one tick. When the
     * progress reaches the cook time, one input becomes one product.
     */
    private void procesarHorno(FurnaceSession session) {
        ItemStack entrada = session.getEntrada();
        ItemStack combustible = session.getCombustible();
        ItemStack resultadoActual = session.getResultado();

        CookingRecipe<?> receta = buscarReceta(entrada, session.tipo());
        // With no recipe, progress resets and the fuel does not burn down, since burnRemaining is
        // only reduced further on.
        if (receta == null) {
            session.setCookProgress(0);
            session.setTiempoVisual(200);
            return;
        }

        ItemStack producto = receta.getResult().clone();
        // A full or different result slot holds everything: progress is kept and no fuel burns.
        if (!puedeEntrarResultado(resultadoActual, producto)) {
            actualizarVisual(session, receta.getCookingTime());
            return;
        }

        // When the burn has run out, one fuel item is used; with no fuel, or an item
        // duracionCombustible does not list, progress resets and the fuel slot is left as it is.
        if (session.getBurnRemaining() <= 0) {
            if (combustible == null || combustible.getType().isAir()) {
                session.setCookProgress(0);
                actualizarVisual(session, receta.getCookingTime());
                return;
            }
            int duracion = duracionCombustible(combustible.getType());
            if (duracion <= 0) {
                session.setCookProgress(0);
                actualizarVisual(session, receta.getCookingTime());
                return;
            }
            ItemStack nuevoCombustible = combustible.clone();
            nuevoCombustible.setAmount(nuevoCombustible.getAmount() - 1);
            // A lava bucket leaves its empty bucket in the fuel slot.
            boolean cubo = combustible.getType() == Material.LAVA_BUCKET;
            // Coal gives 1600 burn ticks, enough for 8 items of a recipe that takes 200 ticks.
            session.setCombustible(nuevoCombustible.getAmount() > 0 ? nuevoCombustible
                    : cubo ? new ItemStack(Material.BUCKET) : null);
            // burnTotal keeps the full length of the fuel item so the flame bar can be scaled.
            session.setBurnRemaining(duracion);
            session.setBurnTotal(duracion);
        }

        // Consumir un tick de combustible y avanzar el progreso.
        session.setBurnRemaining(session.getBurnRemaining() - 1);
        // Stored so a view opened later scales its arrow to this recipe.
        int tiempoTotal = receta.getCookingTime();
        session.setCookProgress(session.getCookProgress() + 1);
        session.setTiempoVisual(tiempoTotal);
        actualizarVisual(session, tiempoTotal);

        // Not finished yet; the next tick continues.
        if (session.getCookProgress() < tiempoTotal) {
            return;
        }

        // On completion, progress resets, the recipe's experience joins the pending total, one
        // input is used and the product is stacked onto the result. puedeEntrarResultado has
        // already checked that it fits.
        session.setCookProgress(0);
        session.setXpPendiente(session.getXpPendiente() + receta.getExperience());

        ItemStack nuevaEntrada = entrada.clone();
        nuevaEntrada.setAmount(nuevaEntrada.getAmount() - 1);
        session.setEntrada(nuevaEntrada.getAmount() <= 0 ? null : nuevaEntrada);
        if (resultadoActual == null || resultadoActual.getType().isAir()) {
            session.setResultado(producto);
        } else {
            ItemStack nuevoResultado = resultadoActual.clone();
            nuevoResultado.setAmount(nuevoResultado.getAmount() + producto.getAmount());
            session.setResultado(nuevoResultado);
        }
    }

    /**
     * Goes through every server recipe on each call and returns the first cooking recipe of this
     * station's class whose input choice accepts the item. Null for an empty input or no match.
     */
    private CookingRecipe<?> buscarReceta(ItemStack entrada, TipoHorno tipo) {
        if (entrada == null || entrada.getType().isAir()) {
            return null;
        }
        for (Iterator<Recipe> iterator = Bukkit.recipeIterator(); iterator.hasNext(); ) {
            Recipe recipe = iterator.next();
            if (!(recipe instanceof CookingRecipe<?> cooking)) {
                continue;
            }
            if (tipo == TipoHorno.HORNO && !(cooking instanceof FurnaceRecipe)) {
                continue;
            }
            if (tipo == TipoHorno.AHUMADOR && !(cooking instanceof SmokingRecipe)) {
                continue;
            }
            if (tipo == TipoHorno.ALTO_HORNO && !(cooking instanceof BlastingRecipe)) {
                continue;
            }
            RecipeChoice choice = cooking.getInputChoice();
            if (choice == null) {
                continue;
            }
            if (choice.test(entrada)) {
                return cooking;
            }
        }
        return null;
    }

    /**
     * Burn ticks per fuel item; any material not listed returns 0 and is not used as fuel.
     */
    private int duracionCombustible(Material material) {
        return switch (material) {
            case COAL, CHARCOAL -> 1600;
            case COAL_BLOCK -> 16000;
            case BLAZE_ROD -> 2400;
            case LAVA_BUCKET -> 20000;
            case STICK -> 100;
            case OAK_PLANKS, SPRUCE_PLANKS, BIRCH_PLANKS, JUNGLE_PLANKS, ACACIA_PLANKS, DARK_OAK_PLANKS, MANGROVE_PLANKS, CHERRY_PLANKS, BAMBOO_PLANKS, BAMBOO_MOSAIC -> 300;
            case OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, MANGROVE_LOG, CHERRY_LOG -> 300;
            default -> 0;
        };
    }

    /**
     * An empty slot always fits; otherwise the items must be similar and fit in one stack: 63 plus
     * 1 fits, 64 plus 1 does not.
     */
    private boolean puedeEntrarResultado(ItemStack actual, ItemStack nuevo) {
        if (actual == null || actual.getType().isAir()) {
            return true;
        }
        if (!actual.isSimilar(nuevo)) {
            return false;
        }
        return actual.getAmount() + nuevo.getAmount() <= actual.getMaxStackSize();
    }

    /**
     * Progress is clamped to 0..total and the total kept at least 1. The flame bar uses burnTotal
     * when set, else the remaining time, which shows it full.
     */
    private void actualizarVisual(FurnaceSession session, int tiempoTotal) {
        FurnaceView vista = session.view();
        if (vista == null) {
            return;
        }
        int progreso = Math.max(0, Math.min(session.getCookProgress(), Math.max(1, tiempoTotal)));
        vista.setCookTime(progreso, Math.max(1, tiempoTotal));
        int combustible = Math.max(0, session.getBurnRemaining());
        vista.setBurnTime(combustible, Math.max(1, session.getBurnTotal() > 0 ? session.getBurnTotal() : combustible));
    }

    /**
     * MONITOR with ignoreCancelled runs after the other handlers and is skipped when a click was
     * cancelled, for example by bloquearMochilaEnHorno. Raw slot 2 is the furnace's result slot.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void alRecogerResultadoHorno(InventoryClickEvent evento) {
        if (!(evento.getView() instanceof FurnaceView vista)) {
            return;
        }
        if (evento.getRawSlot() != 2) {
            return;
        }
        FurnaceSession session = buscarSesionPorVista(vista);
        if (session == null || session.getXpPendiente() <= 0F) {
            return;
        }
        FurnaceInventory inventario = vista.getTopInventory();
        ItemStack resultadoAntes = inventario.getResult();
        if (resultadoAntes == null || resultadoAntes.getType().isAir()) {
            return;
        }
        int cantidadAntes = resultadoAntes.getAmount();
        float xpAntes = session.getXpPendiente();
        // The click has not moved items yet, so the amount taken is measured a tick later. The
        // experience is shared out by the fraction taken: 7.0 pending, 10 in the slot, 4 taken
        // gives 2.8 now and leaves 4.2.
        Bukkit.getScheduler().runTask(plugin, () -> {
            ItemStack resultadoDespues = inventario.getResult();
            int cantidadDespues = (resultadoDespues == null || resultadoDespues.getType().isAir()) ? 0 : resultadoDespues.getAmount();
            int recogido = Math.max(0, cantidadAntes - cantidadDespues);
            if (recogido <= 0) {
                return;
            }
            float xpDar = xpAntes * ((float) recogido / cantidadAntes);
            session.setXpPendiente(Math.max(0f, xpAntes - xpDar));
            if (vista.getPlayer() instanceof Player jugadorXP) {
                darExperiencia(jugadorXP, xpDar);
            }
        });
    }

    /**
     * As in the backpack screen, the backpack whose furnace is open cannot be clicked, swapped in
     * with a number key or dragged: inside its own furnace nothing could open it again.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void bloquearMochilaEnHorno(InventoryClickEvent evento) {
        FurnaceSession session = evento.getView() instanceof FurnaceView vista ? buscarSesionPorVista(vista) : null;
        if (session == null) {
            return;
        }
        // getHotbarButton is -1 unless a number key was used; for a number key, the hotbar item it
        // would swap in is checked as well.
        int tecla = evento.getHotbarButton();
        ItemStack deTecla = tecla >= 0 ? evento.getWhoClicked().getInventory().getItem(tecla) : null;
        if (AbrirMochila.esLaMochila(evento.getCurrentItem(), session.id())
                || AbrirMochila.esLaMochila(evento.getCursor(), session.id())
                || AbrirMochila.esLaMochila(deTecla, session.id())) {
            evento.setCancelled(true);
        }
    }

    /**
     * The dragged stack is the old cursor.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void bloquearArrastreDeMochilaEnHorno(InventoryDragEvent evento) {
        FurnaceSession session = evento.getView() instanceof FurnaceView vista ? buscarSesionPorVista(vista) : null;
        if (session != null && AbrirMochila.esLaMochila(evento.getOldCursor(), session.id())) {
            evento.setCancelled(true);
        }
    }

    /**
     * Compares by identity; a session whose view is null never matches.
     */
    private FurnaceSession buscarSesionPorVista(FurnaceView vista) {
        for (FurnaceSession session : hornos.values()) {
            if (session.view() == vista) {
                return session;
            }
        }
        return null;
    }

    /**
     * Rounds to the nearest whole point: 2.8 gives 3, 0.4 gives nothing.
     */
    private void darExperiencia(Player jugador, float experiencia) {
        if (jugador == null || !jugador.isOnline() || experiencia <= 0F) {
            return;
        }
        jugador.giveExp(Math.round(experiencia));
    }

    /**
     * Copies the view into the session, saves it and detaches the view, so the tick task goes on
     * cooking with no one watching. Then it reopens the backpack unless a reopen is already
     * pending.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void alCerrarHorno(InventoryCloseEvent evento) {
        Player jugador = (Player) evento.getPlayer();
        if (!(evento.getView() instanceof FurnaceView vista)) {
            return;
        }
        FurnaceSession session = null;
        for (FurnaceSession candidata : hornos.values()) {
            if (candidata.view() == vista) {
                session = candidata;
                break;
            }
        }
        if (session == null) {
            return;
        }
        sincronizarDesdeVista(session);
        guardarHorno(session);
        session.setView(null);
        if (!transicionesPendientes.add(jugador.getUniqueId())) {
            return;
        }
        volverAMochila(jugador, session.id());
    }

    /**
     * Saves the session's fields as they stand without reading the view; callers copy from the
     * view first.
     */
    private void guardarHorno(FurnaceSession session) {
        if (session == null) {
            return;
        }
        MochilaStorage.guardarHorno(session.id(), session.tipo().name(), session.getEntrada(), session.getCombustible(),
                session.getResultado(), session.getBurnRemaining(), session.getBurnTotal(),
                session.getCookProgress(), session.getTiempoVisual(), session.getXpPendiente());
    }

    /**
     * When the player is gone or there is no id, the pending flag is dropped right away so a later
     * close can schedule again. Otherwise the backpack opens on the next tick, after the close has
     * finished, and finally drops the flag on every path.
     */
    private void volverAMochila(Player jugador, String idMochila) {
        if (jugador == null || !jugador.isOnline() || idMochila == null) {
            if (jugador != null) {
                transicionesPendientes.remove(jugador.getUniqueId());
            }
            return;
        }
        Bukkit.getScheduler().runTask(plugin, () -> {
            UUID uuid = jugador.getUniqueId();
            try {
                if (!jugador.isOnline()) {
                    return;
                }
                ItemStack mochila = buscarMochila(jugador, idMochila);
                if (mochila == null) {
                    return;
                }
                // The backpack is looked up again in that task, so nothing opens if it is no
                // longer in the player's inventory or main hand.
                new AbrirMochila(this).abrir(jugador, mochila);
            } finally {
                transicionesPendientes.remove(uuid);
            }
        });
    }

    /**
     * Moves every non-empty slot to the player, dropping what does not fit, and empties the slot.
     */
    private void devolverContenidoHorno(Player jugador, Inventory inventario) {
        for (int slot = 0; slot < inventario.getSize(); slot++) {
            ItemStack item = inventario.getItem(slot);
            if (item == null || item.getType().isAir()) {
                continue;
            }
            entregarItem(jugador, item.clone());
            inventario.setItem(slot, null);
        }
    }

    /**
     * The first stack in inventory order whose backpack id matches wins; the main hand is checked
     * last.
     */
    private ItemStack buscarMochila(Player jugador, String id) {
        for (ItemStack item : jugador.getInventory().getContents()) {
            if (item == null || item.getType().isAir()) {
                continue;
            }
            if (!Mochila.esMochila(item)) {
                continue;
            }
            if (id.equals(Mochila.id(item))) {
                return item;
            }
        }
        ItemStack mano = jugador.getInventory().getItemInMainHand();
        if (Mochila.esMochila(mano) && id.equals(Mochila.id(mano))) {
            return mano;
        }
        return null;
    }

    /**
     * addItem returns the stacks that did not fit; each is dropped at the player's location.
     */
    static void entregarItem(Player jugador, ItemStack item) {
        var sobrantes = jugador.getInventory().addItem(item);
        for (ItemStack sobrante : sobrantes.values()) {
            jugador.getWorld().dropItemNaturally(jugador.getLocation(), sobrante);
        }
    }

    /**
     * A null list, null entries and air are skipped.
     */
    private void devolverSobrantes(Player jugador, List<ItemStack> sobrantes) {
        if (sobrantes == null) {
            return;
        }
        for (ItemStack item : sobrantes) {
            if (item == null || item.getType().isAir()) {
                continue;
            }
            entregarItem(jugador, item.clone());
        }
    }

    // --------------------------------------------------------------------- Clases internas
    private static final class CraftingHolder implements InventoryHolder {
        /**
         * Backpack id read by alCerrarMesa to reopen the right backpack.
         */
        private final String id;
        private final UUID jugador;
        private Inventory inventario;

        private CraftingHolder(String id, UUID jugador) {
            this.id = id;
            this.jugador = jugador;
        }

        public String getId() {
            return id;
        }

        public UUID getJugador() {
            return jugador;
        }

        /**
         * Set right after createInventory; getInventory returns null until then.
         */
        public void setInventario(Inventory inventario) {
            this.inventario = inventario;
        }

        @Override
        public Inventory getInventory() {
            return inventario;
        }
    }

    /**
     * Mutable state of one furnace. The setters clamp the values: counters and pending experience
     * stay at or above 0, tiempoVisual at or above 1.
     */
    private static final class FurnaceSession {
        private final String id;
        private final TipoHorno tipo;
        private final UUID jugador;
        /**
         * The view currently open on this furnace, or null when no one has it open.
         */
        private FurnaceView view;
        private ItemStack entrada;
        private ItemStack combustible;
        private ItemStack resultado;
        /**
         * burnRemaining is the burn ticks left on the current fuel item and burnTotal is that
         * item's full duration.
         */
        private int burnRemaining;
        private int burnTotal;
        /**
         * Ticks cooked on the current input item; goes back to 0 on completion or on any stall
         * that resets it.
         */
        private int cookProgress;
        /**
         * Cook time last used to scale the arrow; 200 until a recipe has run.
         */
        private int tiempoVisual = 200;
        /**
         * Experience earned by cooking and not yet paid out; alRecogerResultadoHorno pays it out
         * by share of the result taken.
         */
        private float xpPendiente;

        private FurnaceSession(String id, TipoHorno tipo, UUID jugador) {
            this.id = id;
            this.tipo = tipo;
            this.jugador = jugador;
        }

        public String id() {
            return id;
        }

        public TipoHorno tipo() {
            return tipo;
        }

        public FurnaceView view() {
            return view;
        }

        public void setView(FurnaceView view) {
            this.view = view;
        }

        public UUID jugador() {
            return jugador;
        }

        public ItemStack getEntrada() {
            return entrada;
        }

        public void setEntrada(ItemStack entrada) {
            this.entrada = entrada;
        }

        public ItemStack getCombustible() {
            return combustible;
        }

        public void setCombustible(ItemStack combustible) {
            this.combustible = combustible;
        }

        public ItemStack getResultado() {
            return resultado;
        }

        public void setResultado(ItemStack resultado) {
            this.resultado = resultado;
        }

        public int getBurnRemaining() {
            return burnRemaining;
        }

        public void setBurnRemaining(int burnRemaining) {
            // Clamping keeps the per-tick decrement in procesarHorno from going negative: setting
            // -1 stores 0.
            this.burnRemaining = Math.max(0, burnRemaining);
        }

        public int getBurnTotal() {
            return burnTotal;
        }

        public void setBurnTotal(int burnTotal) {
            this.burnTotal = Math.max(0, burnTotal);
        }

        public int getCookProgress() {
            return cookProgress;
        }

        public void setCookProgress(int cookProgress) {
            this.cookProgress = Math.max(0, cookProgress);
        }

        public float getXpPendiente() {
            return xpPendiente;
        }

        public void setXpPendiente(float xpPendiente) {
            this.xpPendiente = Math.max(0F, xpPendiente);
        }

        public int getTiempoVisual() {
            return tiempoVisual;
        }

        public void setTiempoVisual(int tiempoVisual) {
            this.tiempoVisual = Math.max(1, tiempoVisual);
        }
    }
}
