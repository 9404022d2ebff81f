// Stand-in for NeoForge 21.1 (host): only what moar_tools calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Delivers at once here; NeoForge sends over the player's connection.
        NetworkRegistry.sendToPlayer(player, payload);
        for (CustomPacketPayload extra : payloads) {
            NetworkRegistry.sendToPlayer(player, extra);
        }
    }
}
