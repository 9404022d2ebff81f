// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Pillager;

public class PillagerRenderer extends MobRenderer<Pillager, HumanoidModel<Pillager>> {
    public PillagerRenderer(EntityRendererProvider.Context context) {
        // Plain humanoid model, no held-item layer; vanilla uses an illager model.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PILLAGER)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(Pillager pillager) {
        return ResourceLocation.withDefaultNamespace("textures/entity/illager/pillager.png");
    }
}
