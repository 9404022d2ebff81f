// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.network.chat;

// Text that can be measured and split for drawing.
public interface FormattedText {
    String getString();
}
