// Sustituto (stand-in) de la API de Paper: flujo de objetos que lee lo que escribe BukkitObjectOutputStream.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream entrada) throws IOException {
        super(entrada);
    }
}
