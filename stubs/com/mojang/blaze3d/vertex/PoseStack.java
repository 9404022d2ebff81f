// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

// Real matrix arithmetic; every call is also recorded in calls.
public class PoseStack {
    /**
     * Records every transform call in calls, which Minecraft's PoseStack does not do; this Pose
     * also holds no normal matrix, which Minecraft's Pose keeps and updates.
     */
    public final List<String> calls = new ArrayList<>();
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        calls.add("pushPose()");
        stack.push(new Pose(new Matrix4f(last().pose())));
    }

    public void popPose() {
        calls.add("popPose()");
        if (stack.size() == 1) throw new IllegalStateException("popPose without pushPose");
        stack.pop();
    }

    public Pose last() {
        return stack.peek();
    }

    public void translate(double x, double y, double z) {
        calls.add("translate(" + (float) x + "," + (float) y + "," + (float) z + ")");
        last().pose().translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        calls.add("scale(" + x + "," + y + "," + z + ")");
        last().pose().scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        calls.add("mulPose(" + rotation.x + "," + rotation.y + "," + rotation.z + "," + rotation.w + ")");
        last().pose().rotate(rotation);
    }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
