// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // Packed overlay u 0, v 10: no hurt or white flash.
    public static final int NO_OVERLAY = 10 << 16;
}
