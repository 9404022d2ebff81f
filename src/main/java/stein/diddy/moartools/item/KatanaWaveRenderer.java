/*
 * Renders the katana wave through a GeckoLib model in a translucent render type, tinted white with
 * an alpha read from the wave's fade every frame.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the katana wave translucent, with the wave's fade as its alpha, so it fades out as it
 * slows to a stop.
 */
public final class KatanaWaveRenderer extends GeoEntityRenderer<KatanaWaveProjectileEntity> {
    public KatanaWaveRenderer(EntityRendererProvider.Context context) {
        super(context, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath("moar_tools", "katana_wave_projectile")) {
            @Override
            public RenderType getRenderType(KatanaWaveProjectileEntity wave, ResourceLocation texture) {
                // A translucent type is needed so the alpha returned by getRenderColor is blended
                // into the scene.
                return RenderType.entityTranslucent(texture);
            }
        });
    }

    @Override
    public int getRenderColor(KatanaWaveProjectileEntity wave, float partialTick, int packedLight) {
        // RGB stays at 1 so the texture keeps its colours; passing partialTick lets the fade move
        // smoothly between ticks.
        return FastColor.ARGB32.colorFromFloat(wave.getFade(partialTick), 1.0F, 1.0F, 1.0F);
    }
}
