// Stand-in for Brigadier (host): only what moar_tools calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    // Parses one space-separated word of the input.
    T parse(String word) throws CommandSyntaxException;
}
