// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int width;
    public int height;
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /**
     * Only stores the size; the real init also takes the client and builds widgets.
     */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
