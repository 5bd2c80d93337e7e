// Stand-in for FML's mod loading (name ours): loads the mod whose neoforge.mods.toml is on the classpath, for one side.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.*;
import org.tomlj.*;

public final class HostLoader {
    static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static String loadedWith;
    private static ModContainer loaded;

    /** Loads the mod once per JVM; asking again with the same arguments returns the same container. */
    public static synchronized ModContainer load(Dist dist, String... optionalModsPresent) {
        String args = dist + Arrays.toString(optionalModsPresent);
        if (loaded != null && !args.equals(loadedWith)) throw new IllegalStateException("mod already loaded: " + loadedWith);
        try {
            if (loaded == null) loaded = doLoad(dist, optionalModsPresent);
            loadedWith = args;
            return loaded;
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException("mod loading failed", e);
        }
    }

    private static ModContainer doLoad(Dist dist, String... optional) throws Exception {
        ClassLoader loader = HostLoader.class.getClassLoader();
        URL url = Objects.requireNonNull(loader.getResource(MODS_TOML), "no " + MODS_TOML + " on the classpath");
        TomlParseResult toml;
        try (InputStream in = url.openStream()) {
            toml = Toml.parse(in);
        }
        if (toml.hasErrors()) throw new IllegalStateException(MODS_TOML + ": " + toml.errors().get(0));
        // Only the first [[mods]] entry is loaded, while FML loads every mod the file lists.
        TomlTable mod = toml.getArray("mods").getTable(0);
        String modId = mod.getString("modId");
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, mod.getString("version"));

        List<ModContainer> mods = new ArrayList<>(List.of(container));
        TomlArray deps = toml.getArray(List.of("dependencies", modId));
        for (int i = 0; deps != null && i < deps.size(); i++) {
            TomlTable dep = deps.getTable(i);
            // Each required dependency becomes a placeholder container with version "0", while FML
            // reports a required dependency that is absent as a loading error.
            if ("required".equals(dep.getString("type"))) mods.add(new ModContainer(dep.getString("modId"), "0"));
        }
        for (String id : optional) mods.add(new ModContainer(id, "0"));
        ModList.setup(mods);

        // Classes are read as bytes: only the annotated ones get loaded (Mixin forbids loading its mixin classes).
        List<Scan> classes = scan(url.toURI());
        Scan modClass = classes.stream().filter(c -> modId.equals(c.mod)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod(\"" + modId + "\") class"));
        // Only a constructor taking exactly (IEventBus, ModContainer) is found here, while FML
        // also accepts other combinations of these arguments and Dist.
        load(modClass, loader).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (Scan c : classes) {
            if (c.subscriber && (c.dists.isEmpty() || c.dists.contains(dist.name())))
                (c.modBus ? modBus : NeoForge.EVENT_BUS).register(load(c, loader));
        }

        // RegisterEvent is posted for just these three registries, while FML posts one for each
        // registry.
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        ServiceLoader.load(HostMod.class, loader).forEach(hook -> hook.registerCapabilities(capabilities));
        modBus.post(capabilities);
        if (dist == Dist.CLIENT) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new ModelEvent.RegisterAdditional());
        }
        return container;
    }

    private static Class<?> load(Scan c, ClassLoader loader) throws ClassNotFoundException {
        return Class.forName(c.name.replace('/', '.'), true, loader);
    }

    /** Reads the annotations of every class beside the toml (in its directory or jar). */
    private static List<Scan> scan(URI toml) throws Exception {
        List<Scan> found = new ArrayList<>();
        FileSystem jar = toml.getScheme().equals("jar") ? FileSystems.newFileSystem(toml, Map.of()) : null;
        try (jar; Stream<Path> files = Files.walk(Path.of(toml).getParent().getParent())) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                Scan scan = new Scan();
                new ClassReader(Files.readAllBytes(file)).accept(scan, ClassReader.SKIP_CODE | ClassReader.SKIP_FRAMES);
                found.add(scan);
            }
        }
        return found;
    }

    private static final class Scan extends ClassVisitor {
        String name, mod;
        boolean subscriber, modBus;
        final List<String> dists = new ArrayList<>();

        Scan() { super(Opcodes.ASM9); }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name;
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (descriptor.equals("Lnet/neoforged/fml/common/Mod;")) return new AnnotationVisitor(api) {
                @Override
                public void visit(String key, Object value) {
                    mod = (String) value;
                }
            };
            if (!descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) return null;
            subscriber = true;
            return new AnnotationVisitor(api) {
                @Override
                public void visitEnum(String key, String desc, String value) {
                    if (key == null) dists.add(value); // an element of value = {...}
                    else if (key.equals("bus")) modBus = value.equals("MOD");
                }

                @Override
                public AnnotationVisitor visitArray(String key) {
                    return key.equals("value") ? this : null;
                }
            };
        }
    }
}
