// Stand-in for Brigadier (host): only what moar_tools calls.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

// Holds the command tree; parses space-separated input word by word and runs the command reached.
public class CommandDispatcher<S> {
    /**
     * Takes the first matching literal, else the first argument whose type parses the whole word,
     * with no backtracking, unlike Brigadier, which reads arguments from a string reader and
     * weighs every matching branch.
     */
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        int cursor = 0;
        // Trims the input and splits it on runs of spaces, so extra spaces pass here, though
        // Brigadier rejects them.
        for (String word : input.trim().isEmpty() ? new String[0] : input.trim().split(" +")) {
            cursor = input.indexOf(word, cursor);
            CommandNode<S> next = null;
            CommandSyntaxException argumentError = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) {
                    next = child;
                    break;
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) {
                    break;
                }
                if (child.getType() != null && child.canUse(source)) {
                    try {
                        arguments.put(child.getName(), child.getType().parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        argumentError = e;
                    }
                }
            }
            if (next == null) {
                String message = argumentError != null ? argumentError.getMessage()
                        : node == root ? "Unknown command" : "Incorrect argument for command";
                throw error(message, input, cursor);
            }
            node = next;
            cursor += word.length();
        }
        if (node == root || node.getCommand() == null) {
            throw error("Unknown or incomplete command, see below for error", input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException error(String message, String input, int cursor) {
        String before = input.substring(Math.max(0, cursor - 10), cursor);
        return new CommandSyntaxException(message + " at position " + cursor + ": " + (cursor > 10 ? "..." : "") + before + "<--[HERE]");
    }
}
