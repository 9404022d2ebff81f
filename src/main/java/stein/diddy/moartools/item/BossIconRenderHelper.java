package stein.diddy.moartools.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

/**
 * Draws one textured quad that faces the camera.
 */
final class BossIconRenderHelper {
    private BossIconRenderHelper() {
    }

    static void render(
            PoseStack poseStack,
            MultiBufferSource buffers,
            Quaternionf cameraOrientation,
            ResourceLocation texture,
            float height,
            float size
    ) {
        poseStack.pushPose();
        poseStack.translate(0.0D, height, 0.0D);
        poseStack.mulPose(cameraOrientation);
        // The negative Y scale and the v values in the vertices below go together: the flip puts
        // y -0.5 at the top, where the texture's top row (v 0) belongs. Change them as a pair.
        poseStack.scale(size, -size, size);

        PoseStack.Pose pose = poseStack.last();
        // The see-through type keeps the icon visible behind blocks.
        VertexConsumer consumer = buffers.getBuffer(RenderType.textSeeThrough(texture));

        vertex(consumer, pose, -0.5F, -0.5F, 0.0F, 0.0F);
        vertex(consumer, pose, 0.5F, -0.5F, 1.0F, 0.0F);
        vertex(consumer, pose, 0.5F, 0.5F, 1.0F, 1.0F);
        vertex(consumer, pose, -0.5F, 0.5F, 0.0F, 1.0F);

        poseStack.popPose();
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float u, float v) {
        consumer.addVertex(pose, x, y, 0.0F)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setLight(0xF000F0);
    }
}
