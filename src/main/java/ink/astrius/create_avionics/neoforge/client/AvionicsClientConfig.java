package ink.astrius.create_avionics.neoforge.client;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-only options, built as a plain {@link ModConfigSpec}.
 */
public final class AvionicsClientConfig {

    /**
     * Built once in the static block below; every value holder reads through this spec.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue ANNOUNCE_UPDATES;
    /** The version last announced; written back before showing the message. */
    public static final ModConfigSpec.ConfigValue<String> LAST_ANNOUNCED;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        ANNOUNCE_UPDATES = b.comment(
                "Say in chat what's new, once, the first time you join a world after installing or updating to a new version.")
                .define("announceUpdates", true);
        // Empty by default, so a fresh install never matches the running version and counts as
        // new.
        LAST_ANNOUNCED = b.comment("The last version announced. Managed by the mod.")
                .define("lastAnnouncedVersion", "");
        // Build only after every define call; values defined later would not be part of the spec.
        SPEC = b.build();
    }

    private AvionicsClientConfig() {
    }
}
