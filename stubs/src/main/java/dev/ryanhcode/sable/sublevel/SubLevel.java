// Stand-in for Sable's SubLevel: a ship whose blocks sit in a plot (a box) of the same level, projected out to where it is.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import org.jetbrains.annotations.Nullable;
import org.joml.*;

public class SubLevel {
    public record Plot(BoundingBox3ic getBoundingBox) {
    }

    private final UUID id = UUID.randomUUID();
    @Nullable private final String name;
    private final Plot plot;
    private final BoundingBox3i box;
    private final Vector3d centre;
    private final Vector3d position = new Vector3d();
    private final Quaterniond orientation = new Quaterniond();
    private final Vector3d velocity = new Vector3d();
    private final Vector3d angularVelocity = new Vector3d();
    private boolean removed;

    public SubLevel(@Nullable String name, BlockPos min, BlockPos max, Vector3dc position, Quaterniondc orientation) {
        this.name = name;
        box = new BoundingBox3i(min.getX(), min.getY(), min.getZ(), max.getX(), max.getY(), max.getZ());
        plot = new Plot(box);
        centre = new Vector3d(box.minX() + box.maxX() + 1, box.minY() + box.maxY() + 1, box.minZ() + box.maxZ() + 1).mul(0.5);
        setPosition(position);
        setOrientation(orientation);
    }

    public UUID getUniqueId() { return id; }
    @Nullable public String getName() { return name; }
    public Plot getPlot() { return plot; }
    public boolean isRemoved() { return removed; }
    // Where the plot's centre sits in the world.
    public Vector3dc position() { return position; }
    public Quaterniondc orientation() { return orientation; }
    public Vector3dc velocity() { return velocity; }
    public Vector3dc angularVelocity() { return angularVelocity; }
    public void setPosition(Vector3dc p) { position.set(p); }
    public void setOrientation(Quaterniondc q) { orientation.set(q).normalize(); }
    public void setVelocity(Vector3dc v) { velocity.set(v); }
    public boolean contains(BlockPos p) { return contains(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 0.0); }

    // Within `margin` blocks of the box counts too (a ray starts just past an edge block).
    public boolean contains(double x, double y, double z, double margin) {
        return x >= box.minX() - margin && x <= box.maxX() + 1 + margin && y >= box.minY() - margin
                && y <= box.maxY() + 1 + margin && z >= box.minZ() - margin && z <= box.maxZ() + 1 + margin;
    }

    // world = position + orientation * (p - plot centre)
    public Vector3d toWorld(Vector3dc p) { return orientation.transform(new Vector3d(p).sub(centre)).add(position); }

    public Vector3d toPlot(Vector3dc world) {
        return orientation.transformInverse(new Vector3d(world).sub(position)).add(centre);
    }

    // One tick (1/20 s): move by the velocity (m/s), turn by the angular velocity (world frame, rad/s).
    public void tick() {
        position.fma(0.05, velocity);
        double angle = angularVelocity.length() * 0.05;
        if (angle > 0) {
            Vector3d axis = new Vector3d(angularVelocity).normalize();
            new Quaterniond().rotationAxis(angle, axis.x, axis.y, axis.z).mul(orientation, orientation).normalize();
        }
    }
}
