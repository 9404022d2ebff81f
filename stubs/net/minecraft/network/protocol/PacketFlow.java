// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.network.protocol;

public enum PacketFlow {
    CLIENTBOUND
}
