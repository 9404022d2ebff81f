// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

// A message with one button; the button runs the callback.
public class AlertScreen extends Screen {
    private final Runnable callback;
    private final Component messageText;

    public AlertScreen(Runnable callback, Component title, Component messageText) {
        super(title);
        this.callback = callback;
        this.messageText = messageText;
    }
}
