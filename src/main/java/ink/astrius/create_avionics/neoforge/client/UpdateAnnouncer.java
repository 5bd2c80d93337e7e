package ink.astrius.create_avionics.neoforge.client;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Client side: the first time a player joins a world after installing or
 * updating to a new minor version, say in chat what's new (with release notes /
 * docs / community links) and record the version so it doesn't repeat. Reads
 * the current version from the mod-info.
 */
@EventBusSubscriber(modid = "create_avionics", value = Dist.CLIENT)
public final class UpdateAnnouncer {

    static final String RELEASES = "https://github.com/example-user/example-mod/releases/tag/v";
    static final String DOCS = "https://docs.example/avionics/";

    private UpdateAnnouncer() {
    }

    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        String current = ModList.get().getModContainerById("create_avionics")
                .map(c -> c.getModInfo().getVersion().toString()).orElse("");
        String last = AvionicsClientConfig.LAST_ANNOUNCED.get();
        // An empty current version, from a missing mod container, never announces or records
        // anything.
        if (current.isEmpty() || current.equals(last)) return;

        // Record first, so it only ever happens once per version.
        AvionicsClientConfig.LAST_ANNOUNCED.set(current);
        // Saved to disk now, so a crash while showing the message still prevents a repeat.
        AvionicsClientConfig.SPEC.save();

        // Updates within the same minor release (0.2.0 -> 0.2.1) stay quiet;
        // only a new minor version (0.1.x -> 0.2.0) is announced.
        if (!AvionicsClientConfig.ANNOUNCE_UPDATES.get() || minor(current).equals(minor(last))) return;

        MutableComponent links = Component.empty()
                .append(link("create_avionics.announce.whats_new", RELEASES + current)).append(" ")
                .append(link("create_avionics.announce.guides", DOCS));
        // The community link is only listed when the language file provides a URL.
        String community = Language.getInstance().getOrDefault("create_avionics.announce.community_url", "");
        // A missing key yields "", so no community link is shown.
        if (!community.isBlank()) {
            links.append(" ").append(link("create_avionics.announce.community", community));
        }

        // false sends the text to chat rather than the action bar; the hover explains how to turn
        // it off.
        event.getPlayer().displayClientMessage(
                Component.translatable("create_avionics.announce.updated",
                        current, Component.translatable("create_avionics.announce.summary"))
                        .withStyle(s -> s.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                Component.translatable("create_avionics.announce.turn_off")))),
                false);
        // Sent as a second message so the links sit on their own line.
        event.getPlayer().displayClientMessage(links, false);
    }

    /** "0.2.1" -> "0.2"; non-semver falls back to the whole string. */
    static String minor(String version) {
        String[] parts = version.split("\\.");
        // "0.2.1-beta" gives "0.2", and "1" has only one part, so it stays "1".
        return parts.length >= 2 ? parts[0] + "." + parts[1] : version;
    }

    private static MutableComponent link(String key, String url) {
        return Component.literal("[").append(Component.translatable(key)).append("]")
                .withStyle(s -> s.withColor(ChatFormatting.AQUA)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(url))));
    }
}
