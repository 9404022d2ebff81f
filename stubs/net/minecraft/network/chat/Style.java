// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

// Colour and boldness of a text component; immutable.
public final class Style {
    public static final Style EMPTY = new Style(null, false);

    private final Integer color;
    private final boolean bold;

    private Style(Integer color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public boolean isBold() {
        return bold;
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold != null && bold);
    }

    /**
     * Other formats are ignored; Minecraft applies italic and similar, and RESET gives EMPTY.
     */
    public Style applyFormat(ChatFormatting format) {
        return format.isColor() ? new Style(format.getColor(), bold) : format == ChatFormatting.BOLD ? withBold(true) : this;
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "none" : String.format("#%06X", color)) + ", bold=" + bold + "}";
    }
}
