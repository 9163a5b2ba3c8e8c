// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.annotation.*;

public class Event {
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface Cancelable {}

    private boolean canceled;

    public Event() {}

    // An event is cancelable when its class or a superclass carries @Cancelable.
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) return true;
        }
        return false;
    }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (cancel && !isCancelable()) throw new UnsupportedOperationException("Event is not cancelable: " + getClass().getName());
        canceled = cancel;
    }
}
