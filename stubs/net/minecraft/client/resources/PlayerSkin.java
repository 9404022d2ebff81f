// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.resources;

public final class PlayerSkin {
    private PlayerSkin() {
    }

    public enum Model {
        SLIM,
        WIDE
    }
}
