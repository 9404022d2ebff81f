// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /**
     * Only these eight of the real class's layer locations are defined.
     */
    public static final ModelLayerLocation CREEPER = main("creeper");
    public static final ModelLayerLocation DROWNED = main("drowned");
    public static final ModelLayerLocation PILLAGER = main("pillager");
    public static final ModelLayerLocation PLAYER = main("player");
    public static final ModelLayerLocation PLAYER_SLIM = main("player_slim");
    public static final ModelLayerLocation SKELETON_HORSE = main("skeleton_horse");
    public static final ModelLayerLocation TRIDENT = main("trident");
    public static final ModelLayerLocation ZOMBIE = main("zombie");

    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(name), "main");
    }
}
