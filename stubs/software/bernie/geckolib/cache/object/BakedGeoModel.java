// Stand-in for GeckoLib 4 (host): only what moar_tools calls.
package software.bernie.geckolib.cache.object;

import java.util.List;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
}
