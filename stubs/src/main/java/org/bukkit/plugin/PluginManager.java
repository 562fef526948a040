// Sustituto (stand-in) de la API de Paper: registra los métodos @EventHandler y reparte cada evento
// a los de su clase exacta, de LOWEST a MONITOR; ignoreCancelled salta un evento ya cancelado.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Manejador(Listener listener, Method metodo, EventHandler anotacion) {}

    private final List<Manejador> manejadores = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method metodo : listener.getClass().getMethods()) {
            EventHandler anotacion = metodo.getAnnotation(EventHandler.class);
            if (anotacion != null && metodo.getParameterCount() == 1) {
                manejadores.add(new Manejador(listener, metodo, anotacion));
            }
        }
        // La ordenación es estable: a igual prioridad, en el orden de registro.
        manejadores.sort(Comparator.comparing(m -> m.anotacion().priority()));
    }

    /** Lado del anfitrión y del servidor: lanza un evento a sus manejadores. */
    public void callEvent(Event evento) {
        for (Manejador m : List.copyOf(manejadores)) {
            if (m.metodo().getParameterTypes()[0] != evento.getClass()) {
                continue;
            }
            if (m.anotacion().ignoreCancelled() && evento instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                m.metodo().invoke(m.listener(), evento);
            } catch (InvocationTargetException e) {
                // An exception from a handler stops the dispatch here. Bukkit logs it and goes on
                // to the next handler.
                throw new IllegalStateException("Fallo al pasar " + evento.getClass().getSimpleName()
                        + " a " + m.metodo().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
