// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package standin;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import mcp.mobius.waila.api.IWailaPlugin;
import mcp.mobius.waila.api.WailaPlugin;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.registry.RegistryNames;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

// Loads the mod the way Forge does on a client: finds the @Mod class among the classes under
// the mod's package, builds it, fills @Mod.Instance and @SidedProxy, loads @Config classes,
// subscribes @Mod.EventBusSubscriber classes, then runs preInit, the registry events, the model
// events, init, postInit and the Hwyla plugins.
public final class Loader {
    public static final String MOD_PACKAGE = "com.brinodex";

    public final List<Class<?>> classes = new ArrayList<>();
    public final Hwyla hwyla = new Hwyla();
    public Object mod;
    public String modId;

    void load(File gameDir) throws Exception {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Loader.class.getClassLoader();
        // Classes are found only under the mod's package on the class path, unlike Forge, which
        // scans each mod's jar or directory for annotations.
        for (String name : scan(cl, MOD_PACKAGE.replace('.', '/'))) {
            try {
                classes.add(Class.forName(name, false, cl));
            } catch (LinkageError | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot load mod class " + name, e);
            }
        }
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                if (modClass != null) throw new IllegalStateException("Two @Mod classes: " + modClass + ", " + c);
                modClass = c;
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class under " + MOD_PACKAGE);
        modId = modClass.getAnnotation(Mod.class).modid();
        String namespaceBefore = RegistryNames.activeNamespace;
        RegistryNames.activeNamespace = modId; // the active mod names what it registers
        try {
            loadMod(modClass, gameDir, cl);
        } finally {
            RegistryNames.activeNamespace = namespaceBefore;
        }
    }

    private void loadMod(Class<?> modClass, File gameDir, ClassLoader cl) throws Exception {

        // Construction
        mod = modClass.getDeclaredConstructor().newInstance();
        for (Field f : modClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Mod.Instance inst = f.getAnnotation(Mod.Instance.class);
            if (inst != null && (inst.value().isEmpty() || inst.value().equals(modId))) f.set(null, mod);
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            if (proxy != null) f.set(null, Class.forName(proxy.clientSide(), true, cl).getDeclaredConstructor().newInstance());
        }
        ConfigManager.setConfigDir(new File(gameDir, "config"));
        for (Class<?> c : classes) {
            Config cfg = c.getAnnotation(Config.class);
            if (cfg != null && cfg.modid().equals(modId)) ConfigManager.register(c);
        }
        ConfigManager.sync(modId, Config.Type.INSTANCE);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            if (!Arrays.asList(sub.value()).contains(Side.CLIENT)) continue;
            MinecraftForge.EVENT_BUS.register(c);
        }

        // Pre-initialization, then the registries and the client's model registration
        callHandlers(modClass, new FMLPreInitializationEvent(modId));
        // Only these three registries get a Register event here, in this order, while Forge posts
        // one for each of its registries, with blocks and items first.
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(RegistryEvent.Registry.of(Block.class, "blocks")));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(RegistryEvent.Registry.of(Item.class, "items")));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(RegistryEvent.Registry.of(SoundEvent.class, "sound_events")));
        // The client's model phase: ModelRegistryEvent, baking, ModelBakeEvent.
        ModelLoader.standinLoadModels(RegistryEvent.Registry.of(Block.class, "blocks").getValues());

        callHandlers(modClass, new FMLInitializationEvent());
        callHandlers(modClass, new FMLPostInitializationEvent());

        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(WailaPlugin.class) && IWailaPlugin.class.isAssignableFrom(c)) {
                IWailaPlugin plugin = (IWailaPlugin) c.getDeclaredConstructor().newInstance();
                plugin.register(hwyla);
            }
        }
    }

    private void callHandlers(Class<?> modClass, Object event) throws Exception {
        for (Method m : modClass.getMethods()) {
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterCount() == 1
                    && m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(mod, event);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    Throwable c = e.getCause();
                    if (c instanceof Exception) throw (Exception) c;
                    throw (Error) c;
                }
            }
        }
    }

    // Every class name under the package, from directories and jars on the class path.
    static List<String> scan(ClassLoader cl, String path) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> roots = cl.getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                Path dir = Paths.get(url.toURI());
                Path base = dir;
                for (int i = 0; i < path.split("/").length; i++) base = base.getParent();
                final Path root = base;
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                        String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                        names.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                    });
                }
            } else if ("jar".equals(url.getProtocol())) {
                String spec = url.getPath();
                String jarPath = URLDecoder.decode(spec.substring("file:".length(), spec.indexOf("!/")), "UTF-8");
                try (JarFile jar = new JarFile(jarPath)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(path + "/") && n.endsWith(".class")) names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return new ArrayList<>(names);
    }
}
