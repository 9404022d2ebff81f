// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;

// Keeps one renderer per entity type (built on first use from its provider) and one per player skin model.
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<PlayerSkin.Model, EntityRenderer<? extends AbstractClientPlayer>> playerRenderers = new LinkedHashMap<>();

    public EntityRenderDispatcher() {
        register(EntityType.SKELETON_HORSE, SkeletonHorseRenderer::new);
    }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    // Drops the built renderers (and the layers added to them); they are built again on next use.
    public void clearRenderers() {
        renderers.clear();
        playerRenderers.clear();
    }

    public EntityRendererProvider.Context context() {
        Minecraft minecraft = Minecraft.getInstance();
        return new EntityRendererProvider.Context(this, minecraft.getItemRenderer(), minecraft.getEntityModels());
    }

    public Set<EntityType<?>> getEntityTypes() {
        return providers.keySet();
    }

    // Null when no provider is registered for the type.
    public EntityRenderer<?> getRenderer(EntityType<?> type) {
        EntityRendererProvider<?> provider = providers.get(type);
        if (provider == null) return null;
        // Renderers are built lazily on first lookup here, while Minecraft builds them all at once
        // when resources reload.
        return renderers.computeIfAbsent(type, key -> provider.create(context()));
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends AbstractClientPlayer>> getSkinMap() {
        if (playerRenderers.isEmpty()) {
            playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context(), false));
            playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context(), true));
        }
        return playerRenderers;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Players always get the wide renderer here, while Minecraft picks the renderer that
        // matches the player's skin model.
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) (EntityRenderer<?>) getSkinMap().get(PlayerSkin.Model.WIDE);
        EntityRenderer<?> renderer = getRenderer(entity.getType());
        if (renderer == null) throw new IllegalStateException("No renderer registered for " + entity.getType());
        return (EntityRenderer<? super T>) renderer;
    }

    // Draws the entity at the given offset from the camera.
    public <T extends Entity> void render(T entity, double x, double y, double z, float entityYaw, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Only the renderer's own drawing happens here, while Minecraft's dispatcher also draws
        // the shadow and fire.
        Matrix4f matrix = poseStack.last().pose();
        Matrix4f saved = new Matrix4f(matrix);
        matrix.translate((float) x, (float) y, (float) z);
        getRenderer(entity).render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
        matrix.set(saved);
    }

    private static final class SkeletonHorseRenderer extends LivingEntityRenderer<SkeletonHorse, HierarchicalModel<SkeletonHorse>> {
        SkeletonHorseRenderer(EntityRendererProvider.Context context) {
            super(context, new PlainModel<>(context.bakeLayer(ModelLayers.SKELETON_HORSE)), 0.75F);
        }

        @Override
        public ResourceLocation getTextureLocation(SkeletonHorse horse) {
            return ResourceLocation.withDefaultNamespace("textures/entity/horse/horse_skeleton.png");
        }
    }

    // A model that is only its baked parts, for the host mobs the stand-in draws (skeleton horse, creeper).
    static final class PlainModel<T extends Entity> extends HierarchicalModel<T> {
        private final ModelPart root;

        PlainModel(ModelPart root) {
            this.root = root;
        }

        @Override
        public ModelPart root() {
            return root;
        }

        @Override
        public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        }
    }
}
