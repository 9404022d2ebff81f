// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.util;

/** Text ready to draw; the stand-in keeps it as its plain string. */
@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** Stand-in: the plain text of the sequence. */
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
