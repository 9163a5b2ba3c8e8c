// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

// Dispatches an event to every listener whose parameter type accepts it, highest priority first.
public class EventBus {
    private static final class Listener {
        final Object owner; final Object target; final Method method; final EventPriority priority; final long order;

        Listener(Object owner, Object target, Method method, SubscribeEvent ann, long order) {
            this.owner = owner; this.target = target; this.method = method;
            this.priority = ann.priority(); this.order = order;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private long counter;

    // A Class registers its static @SubscribeEvent methods, an object its instance methods.
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Listener l : listeners) if (l.owner == target) return;
        for (Method m : type.getMethods()) {
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            if (ann == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Bad @SubscribeEvent method: " + m);
            m.setAccessible(true);
            listeners.add(new Listener(target, isClass ? null : target, m, ann, counter++));
        }
        listeners.sort((a, b) -> a.priority != b.priority ? a.priority.compareTo(b.priority) : Long.compare(a.order, b.order));
    }

    // Returns true when the event was canceled.
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
            // After a cancel, every later listener is skipped. In Forge, a listener marked
            // receiveCanceled still gets canceled events, but this stub's SubscribeEvent has no
            // such option.
            if (event.isCanceled()) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                Throwable c = e.getCause();
                if (c instanceof RuntimeException) throw (RuntimeException) c;
                if (c instanceof Error) throw (Error) c;
                throw new RuntimeException(c);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }
}
