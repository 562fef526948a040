// Sustituto (stand-in) de la API de Paper: flujo de objetos que escribe ItemStack con todos sus datos.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream salida) throws IOException {
        super(salida);
    }
}
