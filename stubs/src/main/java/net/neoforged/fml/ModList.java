// Stand-in for FML's ModList: the mods the host loaded.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class ModList {
    private static ModList instance = new ModList(List.of());
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList(List<ModContainer> mods) {
        mods.forEach(m -> this.mods.put(m.getModId(), m));
    }

    public static ModList get() { return instance; }

    /** Host (HostLoader): sets the mod list once. */
    public static void setup(List<ModContainer> mods) {
        if (!instance.mods.isEmpty()) throw new IllegalStateException("mod list already set");
        instance = new ModList(mods);
    }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }
    public Optional<ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }
}
