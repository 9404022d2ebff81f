// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setLight(int packedLight);

    // Transforms the point by the pose, then adds it.
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f point = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(point.x, point.y, point.z);
    }

    default VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }
}
