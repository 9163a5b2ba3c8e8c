/*
 * Sets a registry name on any object whose class exposes a public setRegistryName, preferring the
 * one-string form and falling back to a two-string form; it throws if neither exists. Each form
 * has its own per-class cache.
 */
package com.brinodex.util;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls {@code setRegistryName} through reflection, caching the looked-up method per class.
 */
public final class RegistryNameCompat {

    private static final Map<Class<?>, Method> SINGLE_ARG_METHODS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Method> DOUBLE_ARG_METHODS = new ConcurrentHashMap<>();

    private RegistryNameCompat() {
    }

    public static void setRegistryName(Object target, String name) {
        Class<?> type = target.getClass();
        Method singleArg = SINGLE_ARG_METHODS.get(type);
        // Only found methods are stored, so for a class lacking this form the lookup runs again on
        // every call before the fallback is tried.
        if (singleArg == null && !SINGLE_ARG_METHODS.containsKey(type)) {
            singleArg = findMethod(type, "setRegistryName", String.class);
            if (singleArg != null) {
                SINGLE_ARG_METHODS.put(type, singleArg);
            }
        }
        if (singleArg != null) {
            invoke(singleArg, target, name);
            return;
        }

        Method doubleArg = DOUBLE_ARG_METHODS.get(type);
        if (doubleArg == null && !DOUBLE_ARG_METHODS.containsKey(type)) {
            doubleArg = findMethod(type, "setRegistryName", String.class, String.class);
            if (doubleArg != null) {
                DOUBLE_ARG_METHODS.put(type, doubleArg);
            }
        }
        if (doubleArg != null) {
            // The fixed string "eln3" goes first and the caller's name second.
            invoke(doubleArg, target, "eln3", name);
            return;
        }

        throw new IllegalStateException("No setRegistryName method found for type: " + type.getName());
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... parameters) {
        try {
            // getMethod sees only public methods, inherited ones included; a miss throws
            // NoSuchMethodException, which is caught below and turned into null.
            Method method = type.getMethod(name, parameters);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (ReflectiveOperationException cause) {
            // An exception thrown by the target method itself arrives wrapped as
            // InvocationTargetException and is wrapped again here with the method and class names.
            throw new RuntimeException("Failed to call " + method.getName() + " on " + target.getClass().getName(), cause);
        }
    }
}
