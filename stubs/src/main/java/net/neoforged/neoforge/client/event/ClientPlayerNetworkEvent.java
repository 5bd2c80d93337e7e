// Stand-in for NeoForge's ClientPlayerNetworkEvent: game bus events of the client player joining a world.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    private final Player player;

    protected ClientPlayerNetworkEvent(Player player) { this.player = player; }
    public Player getPlayer() { return player; }

    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(Player player) { super(player); }
    }
}
