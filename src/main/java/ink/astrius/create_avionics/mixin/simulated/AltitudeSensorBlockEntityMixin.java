/*
 * Adds a vertical-speed reading to the altitude sensor block entity: after each server tick it
 * takes the difference between the sensor's height and the previous tick's height, scales it to
 * metres per second, and getVerticalSpeed hands it out through AltitudeSensorExt.
 */
package ink.astrius.create_avionics.mixin.simulated;

import dev.simulated_team.simulated.content.blocks.altitude_sensor.AltitudeSensorBlockEntity;

import ink.astrius.create_avionics.api.simulated.AltitudeSensorExt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AltitudeSensorBlockEntity.class, remap = false)
public abstract class AltitudeSensorBlockEntityMixin implements AltitudeSensorExt {

    /**
     * Metres per second. It stays 0 until two consecutive samples exist, and is only set on the server.
     */
    @Unique private double createAvionics$verticalSpeed = 0.0;
    @Unique private float createAvionics$lastHeight = 0.0f;
    /**
     * Tells the first sample apart from a real stored height of 0.
     */
    @Unique private boolean createAvionics$hasLastHeight = false;

    @Override
    public double getVerticalSpeed() {
        return createAvionics$verticalSpeed;
    }

    /**
     * Runs after the sensor's own tick body, so it reads the height that tick left.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void createAvionics$updateVerticalSpeed(CallbackInfo ci) {
        AltitudeSensorBlockEntity self = (AltitudeSensorBlockEntity) (Object) this;
        if (self.getLevel() == null || self.getLevel().isClientSide()) return;

        float height = self.getHeight();
        if (createAvionics$hasLastHeight) {
            // Samples are one tick apart, so heights of 70.0 then 70.5 give 0.5 × 20 = 10 m/s.
            createAvionics$verticalSpeed = (height - createAvionics$lastHeight) * 20.0; // 20 ticks/sec
        }
        createAvionics$lastHeight = height;
        createAvionics$hasLastHeight = true;
    }
}
