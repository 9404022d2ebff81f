// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void loadPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
    }

    // Draws the 8 corners of every cube (in block units, moved by the part's offset and rotation),
    // then the children; an invisible part hides its children too.
    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
        if (!visible) return;
        Matrix4f matrix = poseStack.last().pose();
        Matrix4f saved = new Matrix4f(matrix);
        matrix.translate(x / 16.0F, y / 16.0F, z / 16.0F).rotateZYX(zRot, yRot, xRot);
        for (Cube cube : cubes) {
            // Emits only the 8 corners of each cube with colour and light, ignoring packedOverlay,
            // texture coordinates and normals, where the real part emits each face as a textured
            // quad.
            for (int corner = 0; corner < 8; corner++) {
                float cx = (corner & 1) == 0 ? cube.minX : cube.maxX;
                float cy = (corner & 2) == 0 ? cube.minY : cube.maxY;
                float cz = (corner & 4) == 0 ? cube.minZ : cube.maxZ;
                consumer.addVertex(poseStack.last(), cx / 16.0F, cy / 16.0F, cz / 16.0F).setColor(color).setLight(packedLight);
            }
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer, packedLight, packedOverlay, color);
        }
        matrix.set(saved);
    }

    public record Cube(int u, int v, float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
    }
}
