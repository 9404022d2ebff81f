// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.TridentModel;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

// Layer definitions by location: the vanilla ones the client needs plus those registered by mods.
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public EntityModelSet() {
        // The real set is filled with every vanilla layer on resource reload; this one holds only
        // these, with a horse and creeper of just a body and head, so baking any other layer
        // throws.
        LayerDefinition humanoid = LayerDefinition.create(HumanoidModel.createMesh(), 64, 64);
        register(ModelLayers.ZOMBIE, humanoid);
        register(ModelLayers.DROWNED, humanoid);
        register(ModelLayers.PILLAGER, humanoid);
        register(ModelLayers.PLAYER, humanoid);
        register(ModelLayers.PLAYER_SLIM, humanoid);
        register(ModelLayers.TRIDENT, TridentModel.createLayer());
        MeshDefinition horse = new MeshDefinition();
        horse.getRoot().addOrReplaceChild("body", CubeListBuilder.create().addBox(-5.0F, -8.0F, -17.0F, 10.0F, 10.0F, 22.0F), PartPose.offset(0.0F, 11.0F, 5.0F));
        horse.getRoot().addOrReplaceChild("head", CubeListBuilder.create().addBox(-3.0F, -11.0F, -2.0F, 6.0F, 5.0F, 7.0F), PartPose.offset(0.0F, 4.0F, -12.0F));
        register(ModelLayers.SKELETON_HORSE, LayerDefinition.create(horse, 64, 64));
        MeshDefinition creeper = new MeshDefinition();
        creeper.getRoot().addOrReplaceChild("head", CubeListBuilder.create().addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.offset(0.0F, 6.0F, 0.0F));
        creeper.getRoot().addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F), PartPose.offset(0.0F, 6.0F, 0.0F));
        register(ModelLayers.CREEPER, LayerDefinition.create(creeper, 64, 32));
    }

    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.bakeRoot();
    }
}
