// Stand-in for Brigadier (host): only what moar_tools calls.
package com.mojang.brigadier.exceptions;

// A command that cannot be parsed or run; the message is shown to the source.
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
