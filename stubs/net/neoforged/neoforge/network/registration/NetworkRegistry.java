// Stand-in for NeoForge 21.1 (host): only what moar_tools calls.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

// The registered payload types. The stand-in has no connection: a payload sent to a player is
// encoded, decoded and, when the loaded dist is the client and the player is the client's own (of
// the same name), handed to its handler at once.
public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();
    private static final Map<UUID, List<CustomPacketPayload>> SENT = new HashMap<>();

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Registration<?> registration = PAYLOADS.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Attempted to send unknown payload type " + payload.type().id());
        }
        // The handler, when it runs, runs inside this call and before the payload is recorded,
        // whereas NeoForge handles a payload only once the client has received it.
        CustomPacketPayload received = deliver(registration, payload, player);
        SENT.computeIfAbsent(player.getUUID(), id -> new ArrayList<>()).add(received);
    }

    // Every payload a player was sent, as its client decoded it.
    public static List<CustomPacketPayload> getSentPayloads(ServerPlayer player) {
        return SENT.getOrDefault(player.getUUID(), List.of());
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T deliver(Registration<T> registration, CustomPacketPayload payload, ServerPlayer player) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        Player client = Minecraft.getInstance().player;
        if (ModLoader.getDist() == Dist.CLIENT && client != null && client.getName().getString().equals(player.getName().getString())) {
            registration.handler().handle(decoded, CLIENT_CONTEXT);
        }
        return decoded;
    }

    private static final IPayloadContext CLIENT_CONTEXT = new IPayloadContext() {
        @Override
        public PacketFlow flow() {
            return PacketFlow.CLIENTBOUND;
        }

        @Override
        public Player player() {
            return Minecraft.getInstance().player;
        }

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // An exception thrown by the work propagates straight to the caller here instead of
            // completing the returned future exceptionally.
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    };
}
