// Stand-in for GeckoLib 4 (host): only what moar_tools calls.
package software.bernie.geckolib.renderer;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    T getAnimatable();

    ResourceLocation getTextureLocation(T animatable);

    List<GeoRenderLayer<T>> getRenderLayers();

    // The colour (ARGB) the model is drawn in.
    default int getRenderColor(T animatable, float partialTick, int packedLight) {
        return -1;
    }
}
