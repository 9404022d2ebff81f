// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

// Literal or translatable text with a style. The stand-in has no language data, so translatable
// text renders as its key, followed by its arguments in brackets when it has any.
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            withStyle(format);
        }
        return this;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        if (args.length == 0) {
            return key;
        }
        List<String> parts = new ArrayList<>();
        for (Object arg : args) {
            parts.add(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        }
        return key + parts;
    }

    @Override
    public String toString() {
        return getString();
    }
}
