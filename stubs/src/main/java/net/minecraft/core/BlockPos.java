// Stand-in for Minecraft's BlockPos (immutable).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos immutable() { return this; }

    // 26 bits x, 26 bits z, 12 bits y
    public long asLong() {
        return ((long) getX() & 0x3FFFFFF) << 38 | ((long) getZ() & 0x3FFFFFF) << 12 | (getY() & 0xFFF);
    }

    public static BlockPos of(long v) {
        return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38));
    }

    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        // Builds every position up front as a new BlockPos, whereas Minecraft reuses one mutable
        // position while iterating.
        List<BlockPos> out = new ArrayList<>();
        for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
                for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
                    out.add(new BlockPos(x, y, z));
        return out;
    }
}
