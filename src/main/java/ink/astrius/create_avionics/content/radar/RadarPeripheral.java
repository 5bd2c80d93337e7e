/*
 * Lua-facing peripheral for a radar. It reports the block entity's latest stored contact as a
 * table and never triggers a sweep itself.
 */
package ink.astrius.create_avionics.content.radar;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class RadarPeripheral implements IPeripheral {

    private final RadarBlockEntity blockEntity;

    public RadarPeripheral(RadarBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    @Override
    public String getType() {
        return "radar";
    }

    @Override
    public boolean equals(@Nullable IPeripheral other) {
        // Two wrappers are equal only when they wrap the same radar block entity instance.
        return other instanceof RadarPeripheral o && o.blockEntity == blockEntity;
    }

    /** The current contact in the facing direction, or nil when nothing is in range. */
    @LuaFunction @Nullable public final Map<String, Object> getContact() {
        RadarBlockEntity.Contact c = blockEntity.contact();
        // Returns nil both when the last ray missed and before the first sweep has run.
        if (c == null) return null;
        Map<String, Object> out = new HashMap<>();
        out.put("kind", c.kind().name().toLowerCase(Locale.ROOT));
        out.put("distance", c.distance());
        out.put("closingSpeed", c.closingSpeed());
        // The name key is left out entirely when there is no transponder name, so Lua sees it as
        // nil.
        c.name().ifPresent(n -> out.put("name", n));
        return out;
    }

    @LuaFunction public final double getRange() {
        return RadarBlockEntity.RANGE;
    }
}
