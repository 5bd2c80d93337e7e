// Stand-in for Simulated's torsion spring: turns toward its angle limit at 4 degrees a tick; static once there.
package dev.simulated_team.simulated.content.blocks.torsion_spring;

import dev.simulated_team.simulated.content.blocks.util.SimBlockEntity;
import dev.simulated_team.simulated.index.SimBlockEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TorsionSpringBlockEntity extends SimBlockEntity {
    public final AngleInput angleInput = new AngleInput();
    private float angle; // degrees from rest

    public TorsionSpringBlockEntity(BlockPos pos, BlockState state) {
        super(SimBlockEntityTypes.TORSION_SPRING, pos, state);
    }

    public boolean isSpringStatic() { return angle == angleInput.getValue(); }
    public float getAngle() { return angle; }

    @Override
    public void tick() {
        float target = angleInput.getValue();
        angle = Math.abs(target - angle) <= 4.0F ? target : angle + Math.signum(target - angle) * 4.0F;
    }

    // The limit set on the block, in degrees (-360 to 360).
    public final class AngleInput {
        private int value;

        public int getValue() { return value; }

        public void setValue(int value) {
            this.value = Math.clamp(value, -360, 360);
            setChanged();
        }
    }
}
