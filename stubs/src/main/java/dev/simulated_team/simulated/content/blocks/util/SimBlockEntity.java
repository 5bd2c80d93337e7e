// Stand-in for the base of Simulated's block entities: a tick, and where the block stands projected out of its ship.
package dev.simulated_team.simulated.content.blocks.util;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;

public abstract class SimBlockEntity extends BlockEntity {
    protected SimBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public void tick() {
    }

    @Nullable
    protected SubLevel subLevel() { return level == null ? null : Sable.HELPER.getContaining(level, worldPosition); }

    // The block's centre in world coordinates.
    public Vec3 getProjectedSelfPos() {
        Vec3 centre = Vec3.atCenterOf(worldPosition);
        return level == null ? centre : Sable.HELPER.projectOutOfSubLevel(level, centre);
    }

    // The ship's rotation; identity off a ship.
    public Quaterniondc getSublevelRot() {
        SubLevel ship = subLevel();
        return ship == null ? new Quaterniond() : ship.orientation();
    }
}
