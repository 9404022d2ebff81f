// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    // Records every buffer request and every vertex call made on its buffers, in order.
    class BufferSource implements MultiBufferSource {
        public final List<String> calls = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            calls.add("getBuffer(" + renderType + ")");
            // Each request gets a new consumer that only records calls, while Minecraft's source
            // hands out vertex buffers that endBatch draws.
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    calls.add("addVertex(" + x + "," + y + "," + z + ")");
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    calls.add("setColor(" + red + "," + green + "," + blue + "," + alpha + ")");
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    calls.add("setUv(" + u + "," + v + ")");
                    return this;
                }

                @Override
                public VertexConsumer setLight(int packedLight) {
                    calls.add("setLight(" + packedLight + ")");
                    return this;
                }
            };
        }

        public void endBatch() {
            calls.add("endBatch()");
        }
    }
}
