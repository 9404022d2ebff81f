/*
 * Carries the servant list from server to client for the HUD. send builds one entry per servant
 * UUID stored on the player, using live mob data when the mob is found, alive, claimed and owned,
 * and otherwise the entry last cached for that servant in LAST_KNOWN. The codec writes and reads
 * at most 16 entries, and the client handler queues ServantHudOverlay.update on the main thread.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import stein.diddy.moartools.MoarToolsMod;

public record ServantHudPayload(List<Entry> servants) implements CustomPacketPayload {
    /**
     * Keyed by player UUID, then servant UUID: the last live entry seen for each servant, so one
     * that cannot be checked as live still shows its last name and health.
     */
    private static final Map<UUID, Map<UUID, Entry>> LAST_KNOWN = new ConcurrentHashMap<>();
    public static final CustomPacketPayload.Type<ServantHudPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("moar_tools", "servant_hud"));
    public static final StreamCodec<FriendlyByteBuf, ServantHudPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ServantHudPayload decode(FriendlyByteBuf buffer) {
            // Reads at most 16 entries whatever the length prefix says, matching the cap in
            // encode.
            int count = Math.min(16, buffer.readVarInt());
            List<Entry> entries = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // Fields are read in the order encode writes them and with the same string limits;
                // changing one side alone breaks decoding.
                entries.add(new Entry(
                        buffer.readVarInt(),
                        buffer.readUtf(128),
                        buffer.readUtf(128),
                        buffer.readUtf(32),
                        buffer.readUtf(32),
                        buffer.readFloat(),
                        buffer.readFloat()));
            }
            return new ServantHudPayload(List.copyOf(entries));
        }

        @Override
        public void encode(FriendlyByteBuf buffer, ServantHudPayload payload) {
            // Entries past the 16th are not sent.
            int count = Math.min(16, payload.servants.size());
            buffer.writeVarInt(count);
            for (int i = 0; i < count; i++) {
                Entry entry = payload.servants.get(i);
                buffer.writeVarInt(entry.entityId);
                buffer.writeUtf(entry.name, 128);
                buffer.writeUtf(entry.entityType, 128);
                buffer.writeUtf(entry.mode, 32);
                buffer.writeUtf(entry.role, 32);
                buffer.writeFloat(entry.health);
                buffer.writeFloat(entry.maxHealth);
            }
        }
    };

    /**
     * entityId is 0 when the client cannot use it: the servant is in another dimension, or the
     * entry was replayed from the cache.
     */
    public record Entry(int entityId, String name, String entityType, String mode, String role,
                        float health, float maxHealth) {
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register() {
        MoarToolsMod.addNetworkMessage(TYPE, STREAM_CODEC, ServantHudPayload::handle);
    }

    private static void handle(ServantHudPayload payload, IPayloadContext context) {
        // Acts only on payloads arriving at the client, and queues the overlay update onto the
        // main thread instead of running it on the network thread.
        if (context.flow() == PacketFlow.CLIENTBOUND) {
            context.enqueueWork(() -> ServantHudOverlay.update(payload.servants));
        }
    }

    public static void send(ServerPlayer player) {
        List<Entry> entries = new ArrayList<>();
        Map<UUID, Entry> cache = LAST_KNOWN.computeIfAbsent(player.getUUID(), ignored -> new ConcurrentHashMap<>());
        Set<UUID> listed = new HashSet<>();
        // Servant ids are UUID strings in the player's persistent data; a malformed string makes
        // UUID.fromString throw and is skipped by the catch.
        ListTag ids = player.getPersistentData().getList("moar_tools:necromancer_minions",
                Tag.TAG_STRING);
        // Stops once 16 entries are built; ids after that are never marked as listed, so their
        // cache entries are dropped below.
        for (int i = 0; i < ids.size() && entries.size() < 16; i++) {
            try {
                UUID servantId = UUID.fromString(ids.getString(i));
                listed.add(servantId);
                var entity = findEntity(player, servantId);
                if (entity instanceof Mob mob && mob.isAlive()
                        && mob.getPersistentData().getBoolean("moar_tools:necromancer_claimed")
                        && NecromancerMinionHandler.isOwnedBy(mob, player.getUUID())) {
                    // Network ids resolve only in the client's own level, so a servant in another
                    // dimension gets 0.
                    int entityId = player.level().dimension().equals(mob.level().dimension()) ? mob.getId() : 0;
                    String mode = mob.getPersistentData().getString("moar_tools:necromancer_mode");
                    // A mob with no stored mode is reported as following.
                    if (mode.isEmpty()) mode = "follow";
                    Entry current = new Entry(entityId, mob.getName().getString(),
                            EntityType.getKey(mob.getType()).toString(), mode, NecromancerMinionHandler.roleName(mob),
                            mob.getHealth(), mob.getMaxHealth());
                    cache.put(servantId, current);
                    entries.add(current);
                } else {
                    Entry remembered = cache.get(servantId);
                    if (remembered != null) {
                        // Replays the cached entry with id 0 so the client draws a preview instead
                        // of looking up an entity.
                        entries.add(new Entry(0, remembered.name, remembered.entityType, remembered.mode, remembered.role,
                                remembered.health, remembered.maxHealth));
                    }
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Drops cached entries for servants not reached in this pass.
        cache.keySet().removeIf(uuid -> !listed.contains(uuid));
        PacketDistributor.sendToPlayer(player, new ServantHudPayload(List.copyOf(entries)));
    }

    /**
     * Searches each server level in turn and returns the first match, or null when none holds the
     * UUID.
     */
    private static Entity findEntity(ServerPlayer player, UUID uuid) {
        for (ServerLevel level : player.getServer().getAllLevels()) {
            Entity entity = level.getEntity(uuid);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }
}
