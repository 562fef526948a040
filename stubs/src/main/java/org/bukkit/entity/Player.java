// Sustituto (stand-in) de un jugador conectado al servidor: su inventario, la vista abierta, el
// cursor, los permisos, la experiencia y el resource pack recibido, más los gestos del anfitrión
// (clics, arrastres, abrir una mesa de trabajo, salir).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements HumanEntity {
    private final String nombre;
    private final UUID uuid;
    private final World mundo;
    private final PlayerInventory inventario = new PlayerInventory(this);
    /** Con nada abierto, la vista es la del propio jugador, con su rejilla 2x2 arriba. */
    private final InventoryView vistaPropia = new InventoryView(this, new CraftingInventory(this, 4), Component.text("Crafting"));
    private final Set<String> permisos = new HashSet<>();
    private InventoryView vistaAbierta;
    private ItemStack cursor;
    private boolean online = true;
    private int experiencia;
    private String resourcePack;

    public Player(String nombre, World mundo) {
        this.nombre = nombre;
        this.mundo = mundo;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + nombre).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return nombre;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventario;
    }

    public World getWorld() {
        return mundo;
    }

    public Location getLocation() {
        // A fixed point; Bukkit gives the player's actual position.
        return new Location(mundo, 0, 64, 0);
    }

    public boolean isOnline() {
        return online;
    }

    public void giveExp(int cantidad) {
        experiencia += cantidad;
    }

    public int getTotalExperience() {
        return experiencia;
    }

    /** Solo apunta la URL: el sustituto no descarga nada. */
    public void setResourcePack(String url) {
        resourcePack = url;
    }

    /** Lado del anfitrión: la URL del último resource pack enviado, o null. */
    public String getResourcePackEnviado() {
        return resourcePack;
    }

    @Override
    public boolean hasPermission(String permiso) {
        // Only permissions given with darPermiso count; in Bukkit, operators and permission
        // defaults also grant them.
        return permisos.contains(permiso);
    }

    /** Lado del anfitrión: concede un permiso a este jugador. */
    public void darPermiso(String permiso) {
        permisos.add(permiso);
    }

    /** Lado del anfitrión: el jugador se desconecta. */
    public void salir() {
        closeInventory();
        online = false;
    }

    @Override
    public ItemStack getItemOnCursor() {
        return vacio(cursor) ? new ItemStack(Material.AIR) : cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }

    public InventoryView getOpenInventory() {
        return vistaAbierta == null ? vistaPropia : vistaAbierta;
    }

    public InventoryView openInventory(Inventory inventario) {
        return openInventory(new InventoryView(this, inventario));
    }

    /** Abrir una vista cierra antes la que estuviera abierta; la vista abierta es ese mismo objeto. */
    public InventoryView openInventory(InventoryView vista) {
        closeInventory();
        vistaAbierta = vista;
        return vista;
    }

    @Override
    public void closeInventory() {
        InventoryView vieja = vistaAbierta;
        if (vieja != null) {
            lanzar(new InventoryCloseEvent(vieja));
            if (vistaAbierta == vieja) {
                vistaAbierta = null;
            }
        }
    }

    /** Lado del anfitrión: abre una mesa de trabajo (resultado en el índice 0, rejilla 1-9). */
    public InventoryView abrirMesaDeTrabajo() {
        return openInventory(new InventoryView(this, new CraftingInventory(null, 9), Component.text("Crafting")));
    }

    /** Lado del anfitrión: un clic en una casilla cruda de la vista abierta. */
    public void clicar(int raw, ClickType tipo) {
        clicar(raw, tipo, -1);
    }

    /**
     * Lanza el evento del clic y, si nadie lo cancela, lo aplica: izquierdo coge, deja, junta o
     * cambia; derecho coge la mitad o deja uno; con mayúsculas la pila pasa al otro inventario; la
     * tecla numérica cambia con esa casilla de la barra; el doble clic junta en el cursor las pilas
     * iguales de toda la vista.
     * El resultado de una mesa de trabajo lanza CraftItemEvent y fabrica una vez.
     */
    public void clicar(int raw, ClickType tipo, int tecla) {
        InventoryView vista = getOpenInventory();
        if (raw == 0 && vista.getTopInventory() instanceof CraftingInventory mesa) {
            craftear(vista, mesa, tipo);
            return;
        }
        InventoryClickEvent evento = new InventoryClickEvent(vista, raw, tipo, tecla);
        if (lanzar(evento)) {
            return;
        }
        ItemStack enSlot = vacio(vista.getItem(raw)) ? null : vista.getItem(raw);
        ItemStack enCursor = vacio(cursor) ? null : cursor;
        if (tipo == ClickType.NUMBER_KEY) {
            vista.setItem(raw, inventario.getItem(tecla));
            inventario.setItem(tecla, enSlot);
        } else if (tipo.isShiftClick()) {
            if (enSlot != null) {
                boolean deArriba = raw < vista.getTopInventory().getSize();
                Inventory destino = deArriba ? vista.getBottomInventory() : vista.getTopInventory();
                vista.setItem(raw, destino.addItem(enSlot).get(0));
            }
        } else if (tipo == ClickType.DOUBLE_CLICK) {
            int casillas = vista.getTopInventory().getSize() + inventario.getSize();
            for (int i = 0; i < casillas && enCursor != null && enCursor.getAmount() < enCursor.getMaxStackSize(); i++) {
                ItemStack otra = vista.getItem(i);
                if (otra != null && otra.isSimilar(enCursor)) {
                    int mover = Math.min(otra.getAmount(), enCursor.getMaxStackSize() - enCursor.getAmount());
                    otra.setAmount(otra.getAmount() - mover);
                    vista.setItem(i, otra);
                    enCursor.setAmount(enCursor.getAmount() + mover);
                }
            }
        } else if (tipo == ClickType.RIGHT && enCursor == null && enSlot != null) {
            ItemStack mitad = enSlot.clone();
            mitad.setAmount((enSlot.getAmount() + 1) / 2);
            enSlot.setAmount(enSlot.getAmount() - mitad.getAmount());
            vista.setItem(raw, enSlot);
            cursor = mitad;
        } else if (enCursor != null && (enSlot == null || enSlot.isSimilar(enCursor))) {
            int actual = enSlot == null ? 0 : enSlot.getAmount();
            int mover = Math.min(enCursor.getMaxStackSize() - actual, tipo == ClickType.RIGHT ? 1 : enCursor.getAmount());
            ItemStack puesto = enCursor.clone();
            puesto.setAmount(actual + Math.max(0, mover));
            vista.setItem(raw, puesto);
            enCursor.setAmount(enCursor.getAmount() - Math.max(0, mover));
        } else if (tipo.isLeftClick() || tipo.isRightClick()) {
            vista.setItem(raw, enCursor);
            cursor = enSlot;
        }
    }

    private void craftear(InventoryView vista, CraftingInventory mesa, ClickType tipo) {
        if (lanzar(new CraftItemEvent(vista, tipo))) {
            return;
        }
        ItemStack resultado = mesa.getResult();
        if (vacio(resultado)) {
            return;
        }
        // Shift-click crafts once here; Minecraft repeats the craft while ingredients and
        // inventory space last.
        if (tipo.isShiftClick()) {
            inventario.addItem(resultado.clone());
        } else if (vacio(cursor)) {
            cursor = resultado.clone();
        } else if (cursor.isSimilar(resultado) && cursor.getAmount() + resultado.getAmount() <= cursor.getMaxStackSize()) {
            cursor.setAmount(cursor.getAmount() + resultado.getAmount());
        } else {
            return;
        }
        mesa.ponerMatriz(mesa.matrizTrasCraftear());
    }

    /** Lado del anfitrión: arrastra el cursor por esas casillas crudas, repartido a partes iguales. */
    public void arrastrar(Set<Integer> raws) {
        InventoryView vista = getOpenInventory();
        if (vacio(cursor) || lanzar(new InventoryDragEvent(vista, cursor.clone(), raws))) {
            return;
        }
        int parte = cursor.getAmount() / raws.size();
        for (int raw : raws) {
            ItemStack enSlot = vista.getItem(raw);
            int actual = vacio(enSlot) ? 0 : enSlot.getAmount();
            if (actual > 0 && !enSlot.isSimilar(cursor)) {
                continue;
            }
            int mover = Math.min(parte, cursor.getMaxStackSize() - actual);
            ItemStack puesto = cursor.clone();
            puesto.setAmount(actual + mover);
            vista.setItem(raw, puesto);
            cursor.setAmount(cursor.getAmount() - mover);
        }
    }

    private static boolean lanzar(Event evento) {
        Bukkit.getServer().getPluginManager().callEvent(evento);
        return evento instanceof org.bukkit.event.Cancellable c && c.isCancelled();
    }

    private static boolean vacio(ItemStack item) {
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }
}
