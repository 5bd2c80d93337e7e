/*
 * A Mixin into the nav table block entity that adds a server-side bearing rate in degrees per
 * second. After each tick it compares the current relative angle with the angle from the previous
 * tick. It resets whenever the held item changes or no target is set.
 */
package ink.astrius.create_avionics.mixin.simulated;

import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;

import ink.astrius.create_avionics.api.simulated.NavTableExt;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = NavTableBlockEntity.class, remap = false)
public abstract class NavTableBlockEntityMixin implements NavTableExt {

    /**
     * The most recent rate, kept between ticks and read through getBearingRate.
     */
    @Unique private double createAvionics$bearingRate = 0.0;
    @Unique private float createAvionics$lastAngle = 0.0f;
    @Unique private boolean createAvionics$hasLastAngle = false;
    /**
     * A copy of the held stack, compared each tick to detect a swap.
     */
    @Unique private ItemStack createAvionics$lastHeld = ItemStack.EMPTY;

    @Override
    public double getBearingRate() {
        return createAvionics$bearingRate;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void createAvionics$updateBearingRate(CallbackInfo ci) {
        NavTableBlockEntity self = (NavTableBlockEntity) (Object) this;
        // The rate is tracked only on the logical server, so on the client it stays zero.
        if (self.getLevel() == null || self.getLevel().isClientSide()) return;

        // Reset when the held item changes — the old angle is incomparable
        ItemStack held = self.getHeldItem();
        if (!ItemStack.matches(held, createAvionics$lastHeld)) {
            // A copy is stored so later changes to the live stack cannot alter the snapshot.
            createAvionics$lastHeld = held.copy();
            createAvionics$hasLastAngle = false;
            createAvionics$bearingRate = 0.0;
        }

        if (self.currentTarget == null) {
            createAvionics$hasLastAngle = false;
            createAvionics$bearingRate = 0.0;
            return;
        }

        float angle = self.getRelativeAngle();
        if (createAvionics$hasLastAngle) {
            // Wrap the change to [-180, 180)
            double delta = ((angle - createAvionics$lastAngle) % 360.0 + 540.0) % 360.0 - 180.0;
            createAvionics$bearingRate = delta * 20.0; // degrees per second (20 ticks/sec)
        }
        createAvionics$lastAngle = angle;
        // The angle is always recorded, so the first tick after a reset sets a baseline and leaves
        // the rate at zero.
        createAvionics$hasLastAngle = true;
    }
}
