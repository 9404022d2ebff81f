// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Drowned;

public class DrownedRenderer extends HumanoidMobRenderer<Drowned, ZombieModel<Drowned>> {
    public DrownedRenderer(EntityRendererProvider.Context context) {
        // Has no outer clothing layer, which Minecraft's drowned renderer adds.
        super(context, new ZombieModel<>(context.bakeLayer(ModelLayers.DROWNED)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(Drowned drowned) {
        return ResourceLocation.withDefaultNamespace("textures/entity/zombie/drowned.png");
    }
}
