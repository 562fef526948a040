// Sustituto (stand-in) de la API de Paper: una configuración YAML con rutas separadas por puntos,
// leída y escrita con snakeyaml; poner null en una ruta la borra.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Holds settings as nested maps that dot-separated paths walk, read and written with snakeyaml; a
 * missing file here prints a message on standard error and then gives an empty configuration,
 * unlike Bukkit, which returns the empty configuration without reporting anything.
 */
public class YamlConfiguration {
    private Map<String, Object> raiz = new LinkedHashMap<>();

    /** Un fichero que falta o no se puede leer da una configuración vacía. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File archivo) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader lector = Files.newBufferedReader(archivo.toPath(), StandardCharsets.UTF_8)) {
            if (new Yaml().load(lector) instanceof Map<?, ?> mapa) {
                config.raiz = (Map<String, Object>) mapa;
            }
        } catch (IOException | YAMLException e) {
            System.err.println("No se pudo leer " + archivo + ": " + e.getMessage());
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public void set(String ruta, Object valor) {
        String[] partes = ruta.split("\\.");
        Map<String, Object> mapa = raiz;
        for (int i = 0; i < partes.length - 1; i++) {
            Object hijo = mapa.get(partes[i]);
            if (!(hijo instanceof Map)) {
                if (valor == null) {
                    return;
                }
                hijo = new LinkedHashMap<String, Object>();
                mapa.put(partes[i], hijo);
            }
            mapa = (Map<String, Object>) hijo;
        }
        if (valor == null) {
            mapa.remove(partes[partes.length - 1]);
        } else {
            mapa.put(partes[partes.length - 1], valor);
        }
    }

    private Object get(String ruta) {
        Object valor = raiz;
        for (String parte : ruta.split("\\.")) {
            if (!(valor instanceof Map<?, ?> mapa)) {
                return null;
            }
            valor = mapa.get(parte);
        }
        return valor;
    }

    public String getString(String ruta) {
        Object valor = get(ruta);
        return valor == null ? null : valor.toString();
    }

    public int getInt(String ruta, int porDefecto) {
        return get(ruta) instanceof Number n ? n.intValue() : porDefecto;
    }

    public double getDouble(String ruta, double porDefecto) {
        return get(ruta) instanceof Number n ? n.doubleValue() : porDefecto;
    }

    public boolean contains(String ruta) {
        return get(ruta) != null;
    }

    public void save(File archivo) throws IOException {
        DumperOptions opciones = new DumperOptions();
        opciones.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(archivo.getAbsoluteFile().getParentFile().toPath());
        try (Writer escritor = Files.newBufferedWriter(archivo.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(opciones).dump(raiz, escritor);
        }
    }
}
