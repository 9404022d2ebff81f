// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

public class HuskRenderer extends ZombieRenderer {
    public HuskRenderer(EntityRendererProvider.Context context) {
        // Applies no enlarging scale, unlike Minecraft's husk renderer.
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Zombie husk) {
        return ResourceLocation.withDefaultNamespace("textures/entity/zombie/husk.png");
    }
}
