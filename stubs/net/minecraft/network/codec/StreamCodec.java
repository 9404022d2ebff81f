// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.network.codec;

// Writes a value into a buffer and reads it back.
public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);
}
