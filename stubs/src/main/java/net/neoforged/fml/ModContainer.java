// Stand-in for FML's ModContainer: a loaded mod's id, version and configs (host: new ModContainer(id, version)).
package net.neoforged.fml;

import java.util.Locale;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModContainer {
    private final ModInfo info;

    public ModContainer(String modId, String version) {
        this.info = new ModInfo(modId, new DefaultArtifactVersion(version));
    }

    public String getModId() { return info.getModId(); }
    public ModInfo getModInfo() { return info; }

    /** Binds the spec to <config dir>/<modid>-<type>.toml, reading the file when it exists. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        spec.load(ModConfigSpec.configDir().resolve(getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public record ModInfo(String getModId, ArtifactVersion getVersion) {
    }
}
