// Sustituto (stand-in) de la API de Paper: marca un manejador de eventos, con su prioridad.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    /** Con true, el manejador no se llama si el evento ya está cancelado. */
    boolean ignoreCancelled() default false;
}
