// Sustituto (stand-in) de la API de Paper: la clase principal de un plug-in; el servidor la crea a
// partir de plugin.yml y le da su carpeta de datos.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server servidor;
    private String nombre;
    private File carpetaDatos;
    private Logger logger;

    /** Lado del servidor: lo llama al cargar el plug-in, antes de onEnable. */
    public final void inicializar(Server servidor, String nombre, File carpetaDatos) {
        this.servidor = servidor;
        this.nombre = nombre;
        this.carpetaDatos = carpetaDatos;
        this.logger = Logger.getLogger(nombre);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return nombre;
    }

    public Server getServer() {
        return servidor;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return carpetaDatos;
    }
}
