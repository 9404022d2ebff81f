// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

// Every glyph is 6 pixels wide (5 plus a 1-pixel gap).
public class Font {

    public int width(String text) {
        return text.length() * 6;
    }

    // Word-wraps to lines no wider than maxWidth; a single overlong word gets its own line.
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && width(candidate) > maxWidth) {
                lines.add(FormattedCharSequence.forward(line.toString()));
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        if (line.length() > 0) lines.add(FormattedCharSequence.forward(line.toString()));
        return lines;
    }
}
