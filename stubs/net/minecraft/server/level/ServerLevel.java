// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();
    private final Map<String, ScheduledTick> scheduledTicks = new LinkedHashMap<>();

    private record ScheduledTick(BlockPos pos, Block block, long triggerTick) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, RegistryAccess.shared(), false, seed, server.getGameRules(), server.getScoreboard());
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, seed);
    }

    /**
     * One level tick: game (and day) time, due scheduled block ticks, random block ticks at the
     * randomTickSpeed rule (each ticking block has speed/4096 chance), block-entity tickers, then
     * every entity inside EntityTickEvent.Pre/Post; removed entities leave the level.
     */
    public void tick(BooleanSupplier haveTime) {
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        tickScheduled();
        int speed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        if (speed > 0) {
            for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
                BlockState state = e.getValue();
                if (state.isRandomlyTicking() && random.nextInt(4096) < speed && getBlockState(e.getKey()) == state) {
                    state.randomTick(this, e.getKey(), random);
                }
            }
        }
        tickBlockEntities();
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (entity.isRemoved()) continue;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) continue;
            entity.tickCount++;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    private void tickScheduled() {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.values().iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.triggerTick() <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        // Due ticks run in the order they were scheduled, with no per-tick cap; the game sorts
        // them by trigger time and priority and runs at most 65536 per tick.
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), random);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (Map.Entry<BlockPos, BlockEntity> e : new ArrayList<>(blockEntities.entrySet())) {
            BlockEntity be = e.getValue();
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(e.getKey());
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, e.getKey(), state, be);
            }
        }
    }

    /** A block tick for pos after delay ticks, if none for this block is pending there. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.putIfAbsent(pos.asLong() + "/" + System.identityHashCode(block), new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public StructureTemplateManager getStructureManager() {
        return server.getStructureManager();
    }

    /**
     * Builds a new list on each call, so changes to it never reach the level; the game returns its
     * own player list.
     */
    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) list.add(p);
        return list;
    }

    public Entity getEntity(UUID id) {
        for (Entity e : getAllEntities()) if (e.getUUID().equals(id)) return e;
        return null;
    }

    /**
     * Only the two flags are stored; clearTime and weatherTime are ignored, whereas the game keeps
     * them as the durations of the new weather.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** Records the particles and returns how many players (within 32 blocks) they were sent to. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        record("particle", type, x, y, z, count);
        int sent = 0;
        // Distance is taken from the player's exact position; the game measures from the centre of
        // the player's block.
        for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32) sent++;
        return sent;
    }
}
