// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RegistryEvent<T> extends Event {
    public static class Register<T> extends RegistryEvent<T> {
        private final Registry<T> registry;

        public Register(Registry<T> registry) {
            this.registry = registry;
        }

        public Registry<T> getRegistry() { return registry; }
    }

    // A registry of one kind of game object (blocks, items, sound events), keyed by registry name.
    public static final class Registry<T> {
        private static final Map<Class<?>, Registry<?>> ALL = new HashMap<>();
        private final Class<T> superType;
        private final ResourceLocation name;
        private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

        private Registry(Class<T> superType, ResourceLocation name) {
            this.superType = superType;
            this.name = name;
        }

        @SuppressWarnings("unchecked")
        public static synchronized <T> Registry<T> of(Class<T> superType, String name) {
            return (Registry<T>) ALL.computeIfAbsent(superType, k -> new Registry<>(superType, new ResourceLocation("minecraft", name)));
        }

        public void register(T value) {
            if (!superType.isInstance(value)) throw new IllegalArgumentException(value + " is not a " + superType.getName());
            ResourceLocation key = nameOf(value);
            if (key == null) throw new IllegalStateException("Entry without a registry name: " + value);
            if (entries.containsKey(key)) throw new IllegalArgumentException("Duplicate registry name " + key + " in " + name);
            if (entries.containsValue(value)) throw new IllegalArgumentException("Entry registered twice: " + key);
            entries.put(key, value);
        }

        public Class<T> getRegistrySuperType() { return superType; }

        /**
         * Here an unknown key gives null. Forge's registries that have a default value (air, for
         * blocks and items) return that default instead.
         */
        public T getValue(ResourceLocation key) { return entries.get(key); }

        public List<T> getValues() { return Collections.unmodifiableList(new ArrayList<>(entries.values())); }

        private static ResourceLocation nameOf(Object value) {
            try {
                Method m = value.getClass().getMethod("getRegistryName");
                return (ResourceLocation) m.invoke(value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No getRegistryName on " + value.getClass().getName(), e);
            }
        }
    }
}
