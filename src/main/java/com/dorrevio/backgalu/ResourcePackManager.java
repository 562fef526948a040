/*
 * Sends the server resource pack to each player shortly after they join. alEntrar schedules
 * enviarResourcePack 20 ticks later on the main thread, and that method skips players who have
 * left and logs success or failure per player.
 */
package com.dorrevio.backgalu;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class ResourcePackManager implements Listener {
    private static final String RESOURCE_PACK_URL =
            "https://packs.example/resourcepack.zip";

    private final JavaPlugin plugin;

    public ResourcePackManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void alEntrar(PlayerJoinEvent event) {
        Player jugador = event.getPlayer();
        // 20 ticks is one second at the standard tick rate.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> enviarResourcePack(jugador), 20L);
    }

    public void enviarResourcePack(Player jugador) {
        // The player may have quit during the delay, so an offline player is skipped.
        if (!jugador.isOnline()) return;

        try {
            jugador.setResourcePack(RESOURCE_PACK_URL);
            plugin.getLogger().info("Resource Pack enviado a " + jugador.getName());
        } catch (Exception e) {
            plugin.getLogger().warning("No se pudo enviar el Resource Pack a " + jugador.getName());
            e.printStackTrace();
        }
    }
}
