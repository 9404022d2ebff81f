// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

// Records every draw call with its arguments in calls, e.g. fill(1,2,3,4,0xFF00FF00); colours in hex.
public class GuiGraphics {
    /**
     * Nothing is drawn here; each call only appends its text to this list, unlike the real class,
     * which renders.
     */
    public final List<String> calls = new ArrayList<>();
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();

    /**
     * The buffer source is ignored here, while the real class draws into it.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        calls.add("fill(" + minX + "," + minY + "," + maxX + "," + maxY + "," + hex(color) + ")");
    }

    public void setColor(float red, float green, float blue, float alpha) {
        calls.add("setColor(" + red + "," + green + "," + blue + "," + alpha + ")");
    }

    // Draws the uWidth x vHeight region at (u, v) stretched to width x height.
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        calls.add("blit(" + texture + "," + x + "," + y + "," + width + "," + height + "," + u + "," + v + "," + uWidth + "," + vHeight + "," + textureWidth + "," + textureHeight + ")");
    }

    // Returns the x just past the text.
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        calls.add("drawString(\"" + text + "\"," + x + "," + y + "," + hex(color) + "," + dropShadow + ")");
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        calls.add("drawCenteredString(\"" + text + "\"," + x + "," + y + "," + hex(color) + ")");
    }

    private static String hex(int color) {
        return String.format("0x%08X", color);
    }
}
