// Stand-in for Minecraft's BakedModel: its location only.
package net.minecraft.client.resources.model;

public record BakedModel(ModelResourceLocation location) {
}
