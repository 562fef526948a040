// Sustituto (stand-in) de la API de Paper: un clic en una casilla cruda de una vista.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int raw;
    private final ClickType click;
    private final int tecla;

    /** tecla: la casilla de la barra rápida de un NUMBER_KEY, -1 en otro caso. */
    public InventoryClickEvent(InventoryView vista, int raw, ClickType click, int tecla) {
        super(vista);
        this.raw = raw;
        this.click = click;
        this.tecla = tecla;
    }

    public int getRawSlot() {
        return raw;
    }

    public ClickType getClick() {
        return click;
    }

    public int getHotbarButton() {
        return click == ClickType.NUMBER_KEY ? tecla : -1;
    }

    /**
     * A negative raw slot throws here; Paper gives null for a click outside.
     */
    public ItemStack getCurrentItem() {
        return getView().getItem(raw);
    }

    public ItemStack getCursor() {
        return getWhoClicked().getItemOnCursor();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }
}
