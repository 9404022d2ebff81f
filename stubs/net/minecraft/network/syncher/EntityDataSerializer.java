// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }
}
