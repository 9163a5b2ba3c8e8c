// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Loads @Config classes' static fields from config/<name>.cfg (NAME=value lines) under the game
// folder and writes the file back with every value (defaults when it was missing).
public class ConfigManager {
    private static final List<Class<?>> CLASSES = new ArrayList<>();
    private static File configDir = new File("config");
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();

    public static void setConfigDir(File dir) { configDir = dir; }

    // The loader hands each @Config class found in a mod here.
    public static void register(Class<?> configClass) {
        if (configClass.getAnnotation(Config.class) == null) throw new IllegalArgumentException(configClass + " has no @Config");
        if (!CLASSES.contains(configClass)) CLASSES.add(configClass);
    }

    public static void sync(String modid, Config.Type type) {
        for (Class<?> c : CLASSES) {
            Config cfg = c.getAnnotation(Config.class);
            if (cfg.modid().equals(modid)) load(c);
        }
    }

    public static File fileFor(Class<?> configClass) {
        Config cfg = configClass.getAnnotation(Config.class);
        String name = cfg.name().isEmpty() ? cfg.modid() : cfg.name();
        return new File(configDir, name + ".cfg");
    }

    private static void load(Class<?> c) {
        File file = fileFor(c);
        Map<String, String> values = new HashMap<>();
        try {
            if (file.isFile()) {
                // Forge's config files group typed entries under categories in braces, while this
                // stub reads and writes only flat NAME=value lines.
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String t = line.trim();
                    int eq = t.indexOf('=');
                    if (t.isEmpty() || t.startsWith("#") || eq < 0) continue;
                    values.put(t.substring(0, eq).trim(), t.substring(eq + 1).trim());
                }
            }
            StringBuilder out = new StringBuilder();
            for (Field f : c.getFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
                String key = f.getName();
                String raw = values.get(key);
                DEFAULTS.putIfAbsent(f, f.get(null)); // a fresh start's value: a later game starts with it again
                if (raw != null) set(f, raw);
                else f.set(null, DEFAULTS.get(f));
                Config.Comment comment = f.getAnnotation(Config.Comment.class);
                if (comment != null) for (String line : comment.value()) out.append("# ").append(line).append('\n');
                out.append(key).append('=').append(f.get(null)).append("\n\n");
            }
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | IllegalAccessException e) {
            throw new RuntimeException("Config " + file + ": " + e, e);
        }
    }

    private static void set(Field f, String raw) throws IllegalAccessException {
        Class<?> t = f.getType();
        try {
            // Only int, double and boolean fields are read back here; Forge's ConfigManager also
            // loads strings, enums, arrays and nested objects, which this stub writes out but
            // never sets from the file.
            if (t == int.class) {
                f.setInt(null, Integer.parseInt(raw));
            } else if (t == double.class) {
                f.setDouble(null, Double.parseDouble(raw));
            } else if (t == boolean.class) {
                f.setBoolean(null, Boolean.parseBoolean(raw));
            }
        } catch (NumberFormatException e) {
            // An unreadable value keeps the current one.
        }
    }
}
