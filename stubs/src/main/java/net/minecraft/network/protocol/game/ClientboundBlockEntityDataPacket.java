// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: carries the update tag.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public record ClientboundBlockEntityDataPacket(CompoundTag getTag) implements Packet<ClientGamePacketListener> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity be) {
        // Carries no position or block entity type, unlike Minecraft's packet.
        return new ClientboundBlockEntityDataPacket(be.getUpdateTag(be.getLevel() == null ? null : be.getLevel().registryAccess()));
    }
}
