/*
 * Opens a backpack item as a chest-like inventory and keeps its first three slots as station
 * buttons. A right click with a backpack, on air, on a block or on an entity, goes through abrir.
 * That method builds an inventory owned by a MochilaHolder, fills it from MochilaStorage and then
 * draws the buttons from the backpack's upgrade count. While that inventory is open, the click,
 * drag and drop handlers recognise it by its holder. They turn clicks on slots 0 to 2 into calls
 * on the shared MochilaEstaciones, and they stop the open backpack itself from being moved,
 * dragged or dropped. On close the button slots are emptied before the contents are saved, so
 * buttons never reach storage.
 */
package com.dorrevio.backgalu;

import java.util.ArrayList;
import java.util.List;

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
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AbrirMochila implements Listener {
    /**
     * Station manager shared with the plugin; it is null when built with the no-argument
     * constructor, and then slots 0 to 2 stay empty and clicking them opens nothing.
     */
    private final MochilaEstaciones estaciones;

    /**
     * Item models for the station buttons; the level 3 model is reused for the smoker button in
     * both slot 1 and slot 2.
     */
    private static final NamespacedKey MODELO_NIVEL_1 = NamespacedKey.fromString("backgalu:mejora_nivel_1");
    private static final NamespacedKey MODELO_NIVEL_2 = NamespacedKey.fromString("backgalu:mejora_nivel_2");
    private static final NamespacedKey MODELO_NIVEL_3 = NamespacedKey.fromString("backgalu:mejora_nivel_3");
    private static final NamespacedKey MODELO_NIVEL_4 = NamespacedKey.fromString("backgalu:mejora_nivel_4");
    private static final NamespacedKey MODELO_PANEL = NamespacedKey.fromString("backgalu:panel_vidrio");

    public AbrirMochila() {
        this.estaciones = null;
    }

    public AbrirMochila(MochilaEstaciones estaciones) {
        this.estaciones = estaciones;
    }

    @EventHandler
    public void alHacerClicDerecho(PlayerInteractEvent evento) {
        // Main hand only, so the event's off-hand call doesn't open the backpack a second time; a
        // null hand also returns here.
        if (evento.getHand() != EquipmentSlot.HAND) {
            return;
        }

        // Matches both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK, while left clicks and physical
        // actions pass through.
        if (!evento.getAction().name().startsWith("RIGHT_CLICK")) {
            return;
        }

        ItemStack item = evento.getItem();
        if (!Mochila.esMochila(item)) {
            return;
        }

        // Cancelled so the held item's normal right-click use doesn't also happen.
        evento.setCancelled(true);
        abrir(evento.getPlayer(), item);
    }

    @EventHandler
    public void alInteractuarConEntidad(PlayerInteractEntityEvent evento) {
        // Fires once per hand too; only the main-hand call goes on, so one click never opens the
        // backpack twice.
        if (evento.getHand() != EquipmentSlot.HAND) {
            return;
        }

        // The entity event carries no item, so the backpack is read from the main hand, which
        // matches the hand check above.
        ItemStack item = evento.getPlayer().getInventory().getItemInMainHand();
        if (!Mochila.esMochila(item)) {
            return;
        }

        evento.setCancelled(true);
        abrir(evento.getPlayer(), item);
    }

    public void abrir(Player jugador, ItemStack item) {
        if (!Mochila.esMochila(item)) {
            return;
        }

        // An id is needed to load and later save the contents, and a zero or negative size can't
        // build an inventory, so either case returns without opening anything.
        String id = Mochila.id(item);
        int espacios = Mochila.espacios(item);
        if (id == null || espacios <= 0) {
            return;
        }

        // The holder gets its inventory only after creation because creating the inventory needs
        // the holder first; the handlers below find the backpack id through this holder.
        MochilaHolder holder = new MochilaHolder(id, jugador.getUniqueId(), -1, espacios);
        Inventory inv = Bukkit.createInventory(holder, espacios,
                Component.text("Mochila"));
        holder.setInventario(inv);

        // Storage is loaded first and the buttons are drawn after, so whatever storage puts in
        // slots 0 to 2 is overwritten.
        MochilaStorage.cargar(inv, id);
        colocarEstaciones(inv, item);

        jugador.openInventory(inv);
    }

    private void colocarEstaciones(Inventory inv, ItemStack mochila) {
        if (inv.getSize() < 3) {
            // Mochila muy pequeña, no hay sitio para las estaciones.
            return;
        }

        // Cleared before the manager check so that, without a manager, the three slots open empty
        // instead of keeping stored items.
        inv.setItem(0, null);
        inv.setItem(1, null);
        inv.setItem(2, null);

        if (estaciones == null) {
            return;
        }

        // The upgrade count picks each button: 0 gives three locked panes, 3 gives table, furnace
        // and smoker, and 4 or more gives table, smoker and blast furnace.
        int mejoras = Mochila.mejoras(mochila);

        // NIVEL >= 1 -> Mesa
        if (mejoras >= 1) {
            inv.setItem(0, botonPersonalizado(MODELO_NIVEL_1, "Mesa de crafteo", "Abrir mesa de crafteo"));
        } else {
            inv.setItem(0, bloqueado("Mesa de crafteo", "Mejora para desbloquear: Mesa de crafteo"));
        }

        // NIVEL >= 2 -> Horno
        // NIVEL >= 4 -> Horno SE REEMPLAZA por AHUMADOR
        if (mejoras >= 4) {
            inv.setItem(1, botonPersonalizado(MODELO_NIVEL_3, "Ahumador", "Abrir ahumador"));
        } else if (mejoras >= 2) {
            inv.setItem(1, botonPersonalizado(MODELO_NIVEL_2, "Horno", "Abrir horno"));
        } else {
            inv.setItem(1, bloqueado("Horno", "Mejora para desbloquear: Horno"));
        }

        // NIVEL >= 3 -> Ahumador
        // NIVEL >= 4 -> ALTO HORNO
        if (mejoras >= 4) {
            inv.setItem(2, botonPersonalizado(MODELO_NIVEL_4, "Alto horno", "Abrir alto horno"));
        } else if (mejoras >= 3) {
            inv.setItem(2, botonPersonalizado(MODELO_NIVEL_3, "Ahumador", "Abrir ahumador"));
        } else {
            inv.setItem(2, bloqueado("Ahumador", "Mejora para desbloquear: Ahumador"));
        }
    }

    /**
     * Crea un botón de estación con el modelo de item indicado.
     */
    private ItemStack botonPersonalizado(NamespacedKey modelo, String nombre, String loreTexto) {
        // Paper carries the custom model; the name and lore are set non-italic because item names
        // and lore otherwise show in italics.
        ItemStack it = new ItemStack(Material.PAPER);
        ItemMeta meta = it.getItemMeta();

        meta.setItemModel(modelo);

        meta.displayName(Component.text(nombre, NamedTextColor.WHITE)
                .decoration(TextDecoration.ITALIC, false));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text(loreTexto, NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(lore);

        it.setItemMeta(meta);
        return it;
    }

    private ItemStack bloqueado(String nombre, String loreTexto) {
        ItemStack it = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = it.getItemMeta();
        meta.setItemModel(MODELO_PANEL);

        meta.displayName(Component.text(nombre, NamedTextColor.DARK_GRAY)
                .decoration(TextDecoration.ITALIC, false));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text(loreTexto, NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(lore);

        it.setItemMeta(meta);
        return it;
    }

    // ========================================================================
    // CLICS DENTRO DEL INVENTARIO
    // ========================================================================

    /**
     * Al clicar una estación abrimos su menú, en vez de mover el botón.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void alPulsarEstacion(InventoryClickEvent evento) {
        // The top inventory belongs to a backpack only when its holder is a MochilaHolder, and the
        // pattern also binds the holder for its id.
        if (!(evento.getView().getTopInventory().getHolder() instanceof MochilaHolder holder)) {
            return;
        }

        int raw = evento.getRawSlot();
        // Raw slots start at the top inventory, so 0 to 2 are the button slots and any other click
        // is left alone here.
        if (raw < 0 || raw >= 3) {
            return;
        }

        // Cancelled before any other check so a button never moves, even when it is locked or
        // nothing opens.
        evento.setCancelled(true);

        if (estaciones == null) {
            return;
        }

        Player jugador = (Player) evento.getWhoClicked();

        // The upgrade count is read from the backpack item in the player's inventory, matched by
        // id, not from the buttons; if that item isn't found nothing opens.
        ItemStack mochila = buscarMochila(jugador, holder.getId());
        if (mochila == null) {
            return;
        }

        int mejoras = Mochila.mejoras(mochila);

        // Each branch uses the same thresholds as colocarEstaciones, so a click opens exactly the
        // station its button shows, and a locked button does nothing.
        if (raw == 0) {
            // Mesa
            if (mejoras >= 1) {
                estaciones.abrirMesa(jugador, holder.getId());
            }
            return;
        }

        if (raw == 1) {
            // Horno (si >= 4 es ahumador)
            if (mejoras >= 4) {
                estaciones.abrirHorno(jugador, holder.getId(), MochilaEstaciones.TipoHorno.AHUMADOR);
            } else if (mejoras >= 2) {
                estaciones.abrirHorno(jugador, holder.getId(), MochilaEstaciones.TipoHorno.HORNO);
            }
            return;
        }

        if (raw == 2) {
            // Ahumador (si >= 4 es alto horno)
            if (mejoras >= 4) {
                estaciones.abrirHorno(jugador, holder.getId(), MochilaEstaciones.TipoHorno.ALTO_HORNO);
            } else if (mejoras >= 3) {
                estaciones.abrirHorno(jugador, holder.getId(), MochilaEstaciones.TipoHorno.AHUMADOR);
            }
        }
    }

    /**
     * Nadie puede mover los botones de las estaciones ni la propia mochila
     * mientras está abierta.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void bloquearMovimientoDeBotones(InventoryClickEvent evento) {
        if (!(evento.getView().getTopInventory().getHolder() instanceof MochilaHolder holder)) {
            return;
        }

        int raw = evento.getRawSlot();
        // Raw slots at or above this size belong to the player's own inventory.
        int tamanoSuperior = evento.getView().getTopInventory().getSize();

        // 1) Click DIRECTO sobre los slots de las estaciones
        if (raw >= 0 && raw < 3) {
            evento.setCancelled(true);
            return;
        }

        Player jugador = (Player) evento.getWhoClicked();

        // 2) Tecla numérica con un botón de estación o la propia mochila en la barra rápida
        if (evento.getClick().name().equals("NUMBER_KEY")) {
            // A number key swaps the hovered slot with that hotbar slot, which could pull a button
            // or the open backpack into place; valid hotbar buttons are 0 to 8.
            int hotbar = evento.getHotbarButton();
            if (hotbar >= 0 && hotbar < 9) {
                ItemStack itemHotbar = jugador.getInventory().getItem(hotbar);
                if (itemHotbar != null && (esBotonEstacion(itemHotbar) || esLaMochila(itemHotbar, holder.getId()))) {
                    evento.setCancelled(true);
                }
            }
        }

        // 3) Clic en el inventario del jugador sobre la propia mochila abierta
        if (raw >= tamanoSuperior) {
            // Both the clicked stack and the cursor are checked so the open backpack can be
            // neither picked up nor put down in the player's inventory.
            ItemStack actual = evento.getCurrentItem();
            ItemStack cursor = evento.getCursor();

            if (esLaMochila(actual, holder.getId()) || esLaMochila(cursor, holder.getId())) {
                evento.setCancelled(true);
            }
        }
    }

    /**
     * Nadie puede arrastrar la propia mochila mientras está abierta.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void bloquearArrastreDeLaMochila(InventoryDragEvent evento) {
        if (!(evento.getView().getTopInventory().getHolder() instanceof MochilaHolder holder)) {
            return;
        }

        // The old cursor is the stack being spread over the dragged slots.
        ItemStack cursor = evento.getOldCursor();
        if (esLaMochila(cursor, holder.getId())) {
            evento.setCancelled(true);
        }
    }

    /**
     * Con la mochila abierta no se puede tirar la propia mochila.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void bloquearDropDeLaMochila(PlayerDropItemEvent evento) {
        // The drop event has no view, so the player's currently open inventory is checked instead.
        if (!(evento.getPlayer().getOpenInventory().getTopInventory().getHolder() instanceof MochilaHolder holder)) {
            return;
        }

        if (esLaMochila(evento.getItemDrop().getItemStack(), holder.getId())) {
            evento.setCancelled(true);
        }
    }

    // ========================================================================
    // AL CERRAR
    // ========================================================================

    /**
     * Al cerrar vaciamos los slots de las estaciones (son solo visuales)
     * y guardamos el contenido de la mochila.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void alCerrar(InventoryCloseEvent evento) {
        if (!(evento.getInventory().getHolder() instanceof MochilaHolder holder)) {
            return;
        }

        Inventory inv = evento.getInventory();

        // Limpiamos los slots de estaciones ANTES de guardar. Sin gestor no hay botones en ellos,
        // así que lo que haya lo ha metido el jugador y se le devuelve.
        for (int i = 0; i < Math.min(3, inv.getSize()); i++) {
            ItemStack item = inv.getItem(i);
            if (estaciones == null && item != null && !item.getType().isAir()) {
                MochilaEstaciones.entregarItem((Player) evento.getPlayer(), item);
            }
            inv.setItem(i, null);
        }

        // Saved only after the loop, so the stored contents always have the first slots, up to
        // three, empty.
        MochilaStorage.guardar(inv, holder.getId());
    }

    // ========================================================================
    // HELPERS
    // ========================================================================

    private ItemStack buscarMochila(Player jugador, String id) {
        // Returns the first stack in the player's inventory contents with this backpack id, or
        // null when there is none.
        for (ItemStack it : jugador.getInventory().getContents()) {
            if (esLaMochila(it, id)) {
                return it;
            }
        }
        return null;
    }

    /**
     * Matches one backpack by id: null, air, a non-backpack item or a null id all give false.
     */
    static boolean esLaMochila(ItemStack it, String id) {
        if (it == null || it.getType().isAir() || !Mochila.esMochila(it)) {
            return false;
        }
        return id != null && id.equals(Mochila.id(it));
    }

    private boolean esBotonEstacion(ItemStack item) {
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();

        // Items with a model count only when it is one of the four level models; items without a
        // model are matched by the station block types or the black pane.
        if (meta.hasItemModel()) {
            // Comprobamos si es alguno de los modelos de las estaciones.
            NamespacedKey modelo = meta.getItemModel();
            return MODELO_NIVEL_1.equals(modelo) || MODELO_NIVEL_2.equals(modelo)
                    || MODELO_NIVEL_3.equals(modelo) || MODELO_NIVEL_4.equals(modelo);
        }

        Material m = item.getType();
        return m == Material.CRAFTING_TABLE || m == Material.FURNACE || m == Material.SMOKER
                || m == Material.BLAST_FURNACE || m == Material.BLACK_STAINED_GLASS_PANE;
    }
}
