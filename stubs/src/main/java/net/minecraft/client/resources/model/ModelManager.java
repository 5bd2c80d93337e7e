// Stand-in for Minecraft's ModelManager; host: registerAdditional (from ModelEvent).
package net.minecraft.client.resources.model;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final BakedModel missing = new BakedModel(ModelResourceLocation.standalone(ResourceLocation.withDefaultNamespace("missing")));
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    /**
     * Reads no model files, unlike Minecraft; registering a location yields an empty model.
     */
    public void registerAdditional(ModelResourceLocation location) { models.put(location, new BakedModel(location)); }
    public BakedModel getModel(ModelResourceLocation location) { return models.getOrDefault(location, missing); }
    public BakedModel getMissingModel() { return missing; }
}
