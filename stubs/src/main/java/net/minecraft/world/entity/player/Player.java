// Stand-in for Minecraft's Player; host: messages() lists what it was shown.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final List<Component> messages = new ArrayList<>();

    public Player(Level level, UUID uuid) {
        super(level, uuid);
    }

    /**
     * Stores each message and ignores actionBar, unlike Minecraft.
     */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
    public List<Component> messages() { return messages; }
}
