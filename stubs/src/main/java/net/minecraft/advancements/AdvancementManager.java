// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.advancements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

// Every advancement found on the class path under assets/<namespace>/advancements/**.json.
public class AdvancementManager {
    private static AdvancementManager shared;
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<ResourceLocation, Advancement>();

    // The server's manager (loaded on first use).
    public static synchronized AdvancementManager standinServer() {
        if (shared == null) shared = new AdvancementManager();
        return shared;
    }

    /**
     * Unlike the game, which logs a file that fails to parse and goes on loading, a malformed file
     * here throws out of the constructor and no advancement loads.
     */
    public AdvancementManager() {
        Map<ResourceLocation, JsonObject> json = new TreeMap<ResourceLocation, JsonObject>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = AdvancementManager.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) scan(roots.nextElement(), json);
        } catch (IOException e) {
            throw new RuntimeException("Cannot list advancements", e);
        }
        for (Map.Entry<ResourceLocation, JsonObject> e : json.entrySet()) advancements.put(e.getKey(), parse(e.getKey(), e.getValue()));
    }

    @Nullable
    public Advancement func_192778_a(ResourceLocation id) { return advancements.get(id); } // getAdvancement

    private static void scan(URL root, Map<ResourceLocation, JsonObject> out) throws IOException {
        if ("file".equals(root.getProtocol())) {
            Path base;
            try {
                base = Paths.get(root.toURI());
            } catch (java.net.URISyntaxException e) {
                base = new File(root.getPath()).toPath();
            }
            if (!Files.isDirectory(base)) return;
            try (Stream<Path> files = Files.walk(base)) {
                Iterator<Path> it = files.iterator();
                while (it.hasNext()) {
                    Path p = it.next();
                    String rel = base.relativize(p).toString().replace(File.separatorChar, '/');
                    if (Files.isRegularFile(p)) add(rel, Files.newInputStream(p), out);
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (!entry.isDirectory() && entry.getName().startsWith("assets/")) {
                        add(entry.getName().substring("assets/".length()), jar.getInputStream(entry), out);
                    }
                }
            }
        }
    }

    // rel is "<namespace>/advancements/<path>.json"
    private static void add(String rel, InputStream in, Map<ResourceLocation, JsonObject> out) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            int slash = rel.indexOf('/');
            if (slash < 0 || !rel.endsWith(".json") || !rel.startsWith("advancements/", slash + 1)) return;
            String namespace = rel.substring(0, slash);
            String path = rel.substring(slash + 1 + "advancements/".length(), rel.length() - ".json".length());
            ResourceLocation id = new ResourceLocation(namespace, path);
            if (!out.containsKey(id)) out.put(id, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    private static Advancement parse(ResourceLocation id, JsonObject json) {
        Map<String, String> criteria = new LinkedHashMap<String, String>();
        if (json.has("criteria")) {
            for (Map.Entry<String, JsonElement> c : json.getAsJsonObject("criteria").entrySet()) {
                JsonObject body = c.getValue().getAsJsonObject();
                // A criterion without a trigger becomes minecraft:impossible here, where the game
                // rejects the file. Trigger conditions are dropped, and trigger ids are never
                // checked against known triggers.
                criteria.put(c.getKey(), body.has("trigger") ? body.get("trigger").getAsString() : "minecraft:impossible");
            }
        }
        String[][] requirements;
        // Requirement names are not checked against the criteria, where the game refuses unknown
        // names and criteria left out of every group.
        if (json.has("requirements")) {
            JsonArray groups = json.getAsJsonArray("requirements");
            requirements = new String[groups.size()][];
            for (int i = 0; i < groups.size(); i++) {
                JsonArray group = groups.get(i).getAsJsonArray();
                requirements[i] = new String[group.size()];
                for (int j = 0; j < group.size(); j++) requirements[i][j] = group.get(j).getAsString();
            }
        } else {
            List<String> names = new ArrayList<String>(criteria.keySet());
            requirements = new String[names.size()][];
            for (int i = 0; i < names.size(); i++) requirements[i] = new String[] {names.get(i)};
        }
        ITextComponent title = null;
        String frame = "task";
        boolean announce = true;
        // Parent, rewards and the display's icon and description are never read, and a display
        // without a title or icon loads, where the game needs both.
        if (json.has("display")) {
            JsonObject display = json.getAsJsonObject("display");
            title = text(display.get("title"));
            if (display.has("frame")) frame = display.get("frame").getAsString();
            if (display.has("announce_to_chat")) announce = display.get("announce_to_chat").getAsBoolean();
        }
        return new Advancement(id, criteria, requirements, title, frame, announce);
    }

    // A JSON text component: a plain string, {"text": ...} or {"translate": ..., "with": [...]}.
    @Nullable
    private static ITextComponent text(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) return new TextComponentString(json.getAsString());
        if (json.isJsonArray()) {
            ITextComponent first = null;
            for (JsonElement part : json.getAsJsonArray()) {
                ITextComponent c = text(part);
                if (first == null) first = c;
                else if (c != null) first.func_150257_a(c);
            }
            return first;
        }
        // Style keys such as color, bold or clickEvent are ignored, and an object with neither
        // text nor translate gives an empty string where the game fails.
        JsonObject o = json.getAsJsonObject();
        ITextComponent c;
        if (o.has("translate")) {
            List<Object> args = new ArrayList<Object>();
            if (o.has("with")) for (JsonElement a : o.getAsJsonArray("with")) args.add(text(a));
            c = new TextComponentTranslation(o.get("translate").getAsString(), args.toArray());
        } else {
            c = new TextComponentString(o.has("text") ? o.get("text").getAsString() : "");
        }
        if (o.has("extra")) for (JsonElement a : o.getAsJsonArray("extra")) c.func_150257_a(text(a));
        return c;
    }
}
