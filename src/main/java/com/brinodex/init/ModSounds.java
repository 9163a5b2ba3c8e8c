/*
 * Creates this mod's three sound events and registers them when Forge fires the SoundEvent
 * registry event. Type filtering and reflective registration work as in ModBlocks, with its own
 * copies of both helpers.
 */
package com.brinodex.init;

import com.brinodex.util.RegistryNameCompat;

import java.lang.reflect.Method;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "eln3")
public class ModSounds {

    /**
     * Built during class initialisation, so each exists before registerSounds runs.
     */
    public static final SoundEvent GENERATOR_LOOP = create("generator_loop");
    public static final SoundEvent HEAT_TURBINE = create("heat_turbine");
    public static final SoundEvent ELECTRIC_MOTOR_LOOP = create("electric_motor_loop");

    private static SoundEvent create(String id) {
        // Both the sound location and the registry name use the "eln3" namespace and the same id.
        ResourceLocation location = new ResourceLocation("eln3", id);
        SoundEvent event = new SoundEvent(location);
        RegistryNameCompat.setRegistryName(event, id);
        return event;
    }

    @SubscribeEvent
    public static void registerSounds(RegistryEvent.Register event) {
        // Returns early for every registry event whose super type is not SoundEvent.
        if (!isRegistryFor(event, SoundEvent.class)) {
            return;
        }

        registerReflective(event, GENERATOR_LOOP);
        registerReflective(event, HEAT_TURBINE);
        registerReflective(event, ELECTRIC_MOTOR_LOOP);
    }

    /**
     * Same lookup as in ModBlocks: the first one-argument public register method found is invoked.
     */
    private static void registerReflective(RegistryEvent.Register<?> event, Object entry) {
        Object registry = event.getRegistry();
        for (Method method : registry.getClass().getMethods()) {
            if ("register".equals(method.getName()) && method.getParameterCount() == 1) {
                try {
                    method.invoke(registry, entry);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Failed to register sound: " + entry, e);
                }
            }
        }
        throw new IllegalStateException("Registry has no register(Object) method: " + registry.getClass().getName());
    }

    private static boolean isRegistryFor(RegistryEvent.Register event, Class<?> expectedSuperType) {
        Object registry = event.getRegistry();
        try {
            Method method = registry.getClass().getMethod("getRegistrySuperType");
            Object actualType = method.invoke(registry);
            return actualType instanceof Class && expectedSuperType.equals(actualType);
        } catch (ReflectiveOperationException ignored) {
            // A registry without getRegistrySuperType counts as a match, so sounds are offered to
            // it anyway.
            return true;
        }
    }
}
