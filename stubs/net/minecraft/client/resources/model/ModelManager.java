// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

// Holds the models registered as additional (standalone) ones; any other location gives the missing model.
public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missingModel = named("missing");

    public void register(ModelResourceLocation location) {
        models.put(location, named(location.toString()));
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    private static BakedModel named(String name) {
        return new BakedModel() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
