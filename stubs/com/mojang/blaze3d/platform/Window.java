// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package com.mojang.blaze3d.platform;

/**
 * Keeps the scaled size exactly as given, whereas Minecraft's Window works it out from the
 * framebuffer size and the GUI scale.
 */
public final class Window {
    private int guiScaledWidth;
    private int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        setGuiScaledSize(guiScaledWidth, guiScaledHeight);
    }

    public void setGuiScaledSize(int width, int height) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
