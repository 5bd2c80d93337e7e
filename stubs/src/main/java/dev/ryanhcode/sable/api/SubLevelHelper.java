// Stand-in for Sable's sub-level helper: finds, projects, moves and ray-casts the ships of each level.
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class SubLevelHelper {
    private final Map<Level, List<SubLevel>> levels = new WeakHashMap<>();

    public SubLevel create(Level level, String name, BlockPos plotMin, BlockPos plotMax, Vector3dc position, Quaterniondc rotation) {
        SubLevel ship = new SubLevel(name, plotMin, plotMax, position, rotation);
        levels.computeIfAbsent(level, l -> new ArrayList<>()).add(ship);
        return ship;
    }

    public List<SubLevel> getAll(Level level) {
        List<SubLevel> ships = levels.getOrDefault(level, new ArrayList<>());
        ships.removeIf(SubLevel::isRemoved);
        return List.copyOf(ships);
    }

    @Nullable
    public SubLevel getContaining(Level level, BlockPos pos) {
        return getAll(level).stream().filter(s -> s.contains(pos)).findFirst().orElse(null);
    }

    @Nullable
    public SubLevel getContaining(Level level, Vector3dc p) {
        return getAll(level).stream().filter(s -> s.contains(p.x(), p.y(), p.z(), 1.0)).findFirst().orElse(null);
    }

    @Nullable
    public SubLevel getContaining(Level level, Vec3 pos) { return getContaining(level, jo(pos)); }

    public Vector3d projectOutOfSubLevel(Level level, Vector3dc pos) {
        SubLevel s = getContaining(level, pos);
        return s == null ? new Vector3d(pos) : s.toWorld(pos);
    }

    public Vec3 projectOutOfSubLevel(Level level, Vec3 pos) { return mc(projectOutOfSubLevel(level, jo(pos))); }

    public double distanceSquaredWithSubLevels(Level level, Vec3 a, Vec3 b) {
        return projectOutOfSubLevel(level, jo(a)).distanceSquared(projectOutOfSubLevel(level, jo(b)));
    }

    public void tick(Level level) { getAll(level).forEach(SubLevel::tick); }

    // Terrain and every ship; the nearest hit wins, and a ship hit is reported in that ship's plot coordinates.
    public BlockHitResult clip(Level level, ClipContext ctx) {
        Vector3d from = jo(ctx.getFrom()), to = jo(ctx.getTo());
        SubLevel start = getContaining(level, from);
        if (start != null) {
            from = start.toWorld(from);
            to = start.toWorld(to);
        }
        List<SubLevel> ships = getAll(level);
        BlockHitResult best = level.clipGrid(mc(from), mc(to), p -> ships.stream().noneMatch(s -> s.contains(p)));
        double bestDist = best.getType() == HitResult.Type.MISS ? Double.MAX_VALUE : jo(best.getLocation()).distanceSquared(from);
        for (SubLevel s : ships) {
            BlockHitResult hit = level.clipGrid(mc(s.toPlot(from)), mc(s.toPlot(to)), s::contains);
            double dist = hit.getType() == HitResult.Type.MISS ? Double.MAX_VALUE : s.toWorld(jo(hit.getLocation())).distanceSquared(from);
            if (dist < bestDist) {
                best = hit;
                bestDist = dist;
            }
        }
        return best;
    }

    private static Vector3d jo(Vec3 v) { return new Vector3d(v.x, v.y, v.z); }
    private static Vec3 mc(Vector3dc v) { return new Vec3(v.x(), v.y(), v.z()); }
}
