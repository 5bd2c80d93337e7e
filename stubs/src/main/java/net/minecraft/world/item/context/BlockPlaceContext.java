// Stand-in for Minecraft's BlockPlaceContext: places beside the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext c) {
        super(c.getLevel(), c.getPlayer(), c.getItemInHand(), c.getHitResult());
    }

    /**
     * Always offset; Minecraft keeps a replaceable clicked block.
     */
    @Override public BlockPos getClickedPos() { return super.getClickedPos().relative(getClickedFace()); }

    public Direction getNearestLookingDirection() {
        Vec3 look = getPlayer() == null ? new Vec3(0, 0, -1) : getPlayer().getLookAngle();
        return Direction.getNearest(look.x, look.y, look.z);
    }
}
