// Host hook (ours): a stand-in mod listed in META-INF/services registers its capabilities when the loader does.
package net.neoforged.fml.loading;

import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public interface HostMod {
    default void registerCapabilities(RegisterCapabilitiesEvent event) {
    }
}
