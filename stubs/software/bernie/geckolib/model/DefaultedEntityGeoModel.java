// Stand-in for GeckoLib 4 (host): only what moar_tools calls.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

// Files by convention under the id's namespace: geo/entity/<path>.geo.json,
// textures/entity/<path>.png, animations/entity/<path>.animation.json.
public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation assetSubpath;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
        this.assetSubpath = assetSubpath;
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return asset("geo/entity/", ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return asset("textures/entity/", ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return asset("animations/entity/", ".animation.json");
    }

    private ResourceLocation asset(String folder, String suffix) {
        return ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), folder + assetSubpath.getPath() + suffix);
    }
}
