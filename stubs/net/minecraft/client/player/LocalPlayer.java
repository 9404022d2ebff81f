// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

// The client's own player; a test makes one and sets Minecraft.getInstance().player.
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
