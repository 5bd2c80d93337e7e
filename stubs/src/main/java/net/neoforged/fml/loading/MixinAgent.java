// Java agent (ours): applies the mixins that neoforge.mods.toml names with the real Mixin library, as NeoForge's loader would.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;
import org.tomlj.Toml;
import org.tomlj.TomlArray;

public final class MixinAgent implements ClassFileTransformer {
    private static final List<String> SKIPPED = List.of("java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/");
    private final ClassLoader appLoader = ClassLoader.getSystemClassLoader();
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", HostMixinService.class.getName());
        // The event bus logs through log4j-api; without log4j-core it would complain on stderr.
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources(HostLoader.MODS_TOML))) {
            try (InputStream in = url.openStream()) {
                TomlArray mixins = Toml.parse(in).getArray("mixins");
                for (int i = 0; mixins != null && i < mixins.size(); i++) {
                    Mixins.addConfiguration(mixins.getTable(i).getString("config"));
                }
            }
        }
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new MixinAgent(service.transformerFactory.createTransformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        // NeoForge's loader transforms the classes of its own transforming class loader, while
        // here only classes first defined by the system class loader go through Mixin, and
        // redefinitions pass unchanged.
        if (loader != appLoader || name == null || redefined != null || SKIPPED.stream().anyMatch(name::startsWith)) return null;
        try {
            byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            // The JVM would swallow the error and load the class without its mixins.
            System.err.println("Mixin failed to transform " + name);
            t.printStackTrace();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }
}
