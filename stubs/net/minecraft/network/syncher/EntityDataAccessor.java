// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
