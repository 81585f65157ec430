// Stand-in for Forge's mod loading: finds the @Mod classes, constructs them with their own buses,
// registers their event-bus subscribers, fires the registry events and the setup events; a data run posts
// GatherDataEvent and runs the generator.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /** A constructed mod: its id, its instance and its mod event bus. */
    public record ModContainer(String modId, Object instance, IEventBus modBus) {
    }

    private static Map<String, ModContainer> mods;
    private static Dist loadedDist;

    /** Loads every mod on the class path once for this process, as the game does at start-up. */
    public static synchronized Map<String, ModContainer> load(Dist dist) {
        if (mods != null) {
            if (loadedDist != dist) throw new IllegalStateException("Mods already loaded for " + loadedDist);
            return mods;
        }
        FMLEnvironment.dist = dist;
        loadedDist = dist;
        ForgeRegistries.init();
        List<Class<?>> classes = scan();
        Map<String, Class<?>> modClasses = new java.util.TreeMap<>();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) modClasses.put(mod.value(), c);
        }
        Map<String, ModContainer> loaded = new LinkedHashMap<>();
        // Forge orders mods by their declared dependencies; the stand-in mods (manascore, tensura,
        // trmysticism) sort before the mods that depend on them by id.
        for (Map.Entry<String, Class<?>> entry : modClasses.entrySet()) {
            String modId = entry.getKey();
            IEventBus bus = new EventBus();
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
            Object instance;
            try {
                instance = entry.getValue().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + modId, e.getCause() != null ? e.getCause() : e);
            }
            injectSubscribers(classes, modId, dist);
            loaded.put(modId, new ModContainer(modId, instance, bus));
        }
        mods = loaded;
        // Blocks, then items, then the game's other registries, then the mods' registries, each
        // group by name: attributes fill before the effects that read them, and the game's
        // registries before the skills that read their entries.
        List<ForgeRegistry<?>> registries = new ArrayList<>(ForgeRegistry.all());
        registries.sort(Comparator.comparing((ForgeRegistry<?> r) -> !r.getRegistryName().equals(new ResourceLocation("block")))
                .thenComparing(r -> !r.getRegistryName().equals(new ResourceLocation("item")))
                .thenComparing(r -> !r.getRegistryName().m_135827_().equals("minecraft"))
                .thenComparing(r -> r.getRegistryName().toString()));
        for (ForgeRegistry<?> registry : registries) {
            for (ModContainer mod : loaded.values()) {
                postTo(mod, new RegisterEvent(registry, mod.modId()));
            }
        }
        for (ModContainer mod : loaded.values()) postTo(mod, new RegisterCapabilitiesEvent());
        for (ModContainer mod : loaded.values()) postTo(mod, new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            for (ModContainer mod : loaded.values()) postTo(mod, new FMLClientSetupEvent());
            for (ModContainer mod : loaded.values()) postTo(mod, new RegisterParticleProvidersEvent());
        }
        FMLJavaModLoadingContext.set(null);
        return mods;
    }

    /**
     * Forge's data run: loads the mods, posts GatherDataEvent (client and server data) to the mod
     * buses with a generator writing under the output folder, and runs the generator; the textures
     * and parent models the providers name must exist in the class-path folders or be generated.
     */
    public static void runData(Path output) throws IOException {
        load(Dist.CLIENT);
        DataGenerator generator = new DataGenerator(output);
        postToModBuses(new GatherDataEvent(generator, new ExistingFileHelper(classPathRoots(), true), true, true));
        generator.m_123917_();
    }

    /** Posts an event to every mod bus in load order, as Forge does for mod-bus events. */
    public static void postToModBuses(Event event) {
        for (ModContainer mod : mods.values()) postTo(mod, event);
    }

    private static void postTo(ModContainer mod, Event event) {
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(mod.modBus()));
        mod.modBus().post(event);
        // Queued work runs on this thread straight after this one mod's listeners. Forge
        // dispatches the event to mods in parallel and runs the queued work only after every mod
        // has seen it.
        if (event instanceof ParallelDispatchEvent parallel) parallel.runEnqueuedWork();
    }

    private static void injectSubscribers(List<Class<?>> classes, String modId, Dist dist) {
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber that leaves modid empty is never registered here. Forge gives it the id
            // of the mod it was scanned for.
            if (subscriber == null || !subscriber.modid().equals(modId)) continue;
            if (!Arrays.asList(subscriber.value()).contains(dist)) continue;
            IEventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? FMLJavaModLoadingContext.get().getModEventBus() : MinecraftForge.EVENT_BUS;
            bus.register(c);
        }
    }

    /** The class-path folders (and this stand-in's own jar or folder). */
    private static Set<Path> classPathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            roots.add(Path.of(ModLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            Enumeration<URL> urls = ModLoader.class.getClassLoader().getResources("");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) roots.add(Path.of(url.toURI()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    /** Every class in the class-path folders, loaded without running its static initialiser. */
    private static List<Class<?>> scan() {
        List<Class<?>> classes = new ArrayList<>();
        for (Path root : classPathRoots()) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted(Comparator.naturalOrder()).toList()) {
                    String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                    name = name.substring(0, name.length() - ".class".length());
                    if (name.endsWith("module-info") || name.endsWith("package-info")) continue;
                    try {
                        classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                    } catch (ClassNotFoundException | LinkageError e) {
                        // a class that cannot be loaded is no mod and no subscriber
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return classes;
    }
}
