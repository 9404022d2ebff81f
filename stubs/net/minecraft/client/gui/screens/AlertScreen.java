// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

// A message with one button.
public class AlertScreen extends Screen {
    public AlertScreen(Runnable callback, Component title, Component messageText) {
        super(title);
    }
}
