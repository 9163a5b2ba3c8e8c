// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * Stand-in helper behind I18n and TextComponentTranslation: reads assets/<domain>/lang/<lang>.lang (key=value
 * lines, UTF-8) for every domain on the classpath; en_us first, the current language
 * (FMLCommonHandler.instance().getCurrentLanguage()) over it. A missing key reads as the key.
 */
public final class LanguageMap {
    private static final Map<String, Map<String, String>> CACHE = new HashMap<String, Map<String, String>>();

    private LanguageMap() { }

    public static String currentLanguage() {
        String lang = FMLCommonHandler.instance().getCurrentLanguage();
        return lang == null || lang.isEmpty() ? "en_us" : lang.toLowerCase(Locale.ROOT);
    }

    private static synchronized Map<String, String> table(String lang) {
        Map<String, String> t = CACHE.get(lang);
        if (t == null) {
            t = new HashMap<String, String>();
            for (String domain : domains()) {
                load(t, domain, "en_us");
                if (!lang.equals("en_us")) load(t, domain, lang);
            }
            CACHE.put(lang, t);
        }
        return t;
    }

    /** The translation of key in the current language, or the key itself. */
    public static String translate(String key) {
        String v = table(currentLanguage()).get(key);
        return v == null ? key : v;
    }

    /** Translates key and fills Java format arguments (%s, %d, %.1f, %1$s ...). */
    public static String format(String key, Object... args) { return formatText(translate(key), args); }

    /** Fills a translated pattern; on a mismatch numeric specifiers are read as %s; failing that, the text is "Format error: ...". */
    public static String formatText(String pattern, Object... args) {
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            try {
                return String.format(pattern.replaceAll("%(\\d+\\$)?[\\d.]*[df]", "%$1s"), args);
            } catch (IllegalFormatException e2) {
                return "Format error: " + pattern;
            }
        }
    }

    private static void load(Map<String, String> into, String domain, String lang) {
        ClassLoader cl = LanguageMap.class.getClassLoader();
        String[] names = {lang, lang.length() == 5 ? lang.substring(0, 3) + lang.substring(3).toUpperCase(Locale.ROOT) : lang};
        for (String name : names) {
            InputStream in = cl.getResourceAsStream("assets/" + domain + "/lang/" + name + ".lang");
            if (in == null) continue;
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    if (line.startsWith("\uFEFF")) line = line.substring(1);
                    if (line.isEmpty() || line.charAt(0) == '#') continue;
                    int eq = line.indexOf('=');
                    if (eq > 0) into.put(line.substring(0, eq).trim(), line.substring(eq + 1));
                }
            } catch (IOException e) {
                throw new RuntimeException("Cannot read lang file of " + domain + " for " + name, e);
            }
            return;
        }
    }

    /** The asset domains on the classpath (folders under assets/ in directories and jars). */
    private static Set<String> domains() {
        Set<String> out = new TreeSet<String>();
        try {
            Enumeration<URL> roots = LanguageMap.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] dirs = new File(url.toURI()).listFiles(File::isDirectory);
                    if (dirs != null) for (File d : dirs) out.add(d.getName());
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (n.startsWith("assets/") && n.indexOf('/', 7) > 7) out.add(n.substring(7, n.indexOf('/', 7)));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException("Cannot list asset domains", e);
        }
        return out;
    }
}
