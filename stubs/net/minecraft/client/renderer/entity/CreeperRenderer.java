// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Creeper;

public class CreeperRenderer extends MobRenderer<Creeper, HierarchicalModel<Creeper>> {
    public CreeperRenderer(EntityRendererProvider.Context context) {
        // Uses a plain model with no animation and no charged-creeper layer, unlike Minecraft's
        // creeper renderer.
        super(context, new EntityRenderDispatcher.PlainModel<>(context.bakeLayer(ModelLayers.CREEPER)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(Creeper creeper) {
        return ResourceLocation.withDefaultNamespace("textures/entity/creeper/creeper.png");
    }
}
