// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;

public class Minecraft {
    /**
     * Built eagerly, whereas Minecraft's instance stays null until the client exists.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public static Minecraft getInstance() { return INSTANCE; }
    public ModelManager getModelManager() { return modelManager; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
}
