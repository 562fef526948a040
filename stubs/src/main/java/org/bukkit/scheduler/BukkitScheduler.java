// Sustituto (stand-in) de la API de Paper: las tareas del servidor, que corren tick a tick.
// runTask corre en el tick siguiente, runTaskLater tras su retraso y runTaskTimer tras su retraso
// y luego cada periodo.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final class Tarea {
        private final Runnable accion;
        private final long periodo;
        private long siguiente;

        private Tarea(Runnable accion, long siguiente, long periodo) {
            this.accion = accion;
            this.siguiente = siguiente;
            this.periodo = periodo;
        }
    }

    private final List<Tarea> tareas = new ArrayList<>();
    private long tickActual;

    public void runTask(Plugin plugin, Runnable tarea) {
        runTaskLater(plugin, tarea, 1L);
    }

    public void runTaskLater(Plugin plugin, Runnable tarea, long retraso) {
        runTaskTimer(plugin, tarea, retraso, 0L);
    }

    public void runTaskTimer(Plugin plugin, Runnable tarea, long retraso, long periodo) {
        tareas.add(new Tarea(tarea, tickActual + Math.max(1L, retraso), periodo));
    }

    /** Lado del servidor: un tick; corre, en orden, las tareas que tocan. */
    public void tick() {
        tickActual++;
        for (Tarea tarea : List.copyOf(tareas)) {
            if (tarea.siguiente > tickActual) {
                continue;
            }
            // A period of 0 runs the task only once here. Paper treats period 0 as 1 and repeats
            // the task every tick.
            if (tarea.periodo > 0) {
                tarea.siguiente = tickActual + tarea.periodo;
            } else {
                tareas.remove(tarea);
            }
            tarea.accion.run();
        }
    }
}
