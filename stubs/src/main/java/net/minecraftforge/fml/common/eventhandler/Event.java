// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.annotation.*;

public class Event {
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface Cancelable {}

    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface HasResult {}

    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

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

    public boolean hasResult() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(HasResult.class)) return true;
        }
        return false;
    }

    public Result getResult() { return result; }

    public void setResult(Result value) { result = value; }
}
