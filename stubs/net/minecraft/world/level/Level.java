// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A world kept in maps: block states by position (air when absent), block entities, entities by id,
 * a biome per 4x4x4 cell (a default elsewhere), a seeded random and a game time.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final float[] MOON_BRIGHTNESS = {1f, 0.75f, 0.5f, 0.25f, 0f, 0.25f, 0.5f, 0.75f};

    public final RandomSource random;
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<Long, ResourceKey<Biome>> biomes = new HashMap<>();
    private ResourceKey<Biome> defaultBiome = Biomes.PLAINS;
    private final List<Effect> effects = new ArrayList<>();
    private final GameRules gameRules;
    private final Scoreboard scoreboard;
    private DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    protected Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide, long seed, GameRules gameRules, Scoreboard scoreboard) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed);
        this.gameRules = gameRules;
        this.scoreboard = scoreboard;
    }

    /** A level with its own rules and scoreboard (client levels, tests). */
    protected Level(boolean isClientSide, long seed) {
        this(OVERWORLD, RegistryAccess.shared(), isClientSide, seed, new GameRules(), new Scoreboard());
    }

    /** A particle, sound or entity event the level was asked to show, kept so a run can read it. */
    public record Effect(String kind, Object type, double x, double y, double z, int count) {
    }

    public List<Effect> getEffects() {
        return effects;
    }

    protected void record(String kind, Object type, double x, double y, double z, int count) {
        effects.add(new Effect(kind, type, x, y, z, count));
    }

    // ---- basic state ----

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }

    public boolean isDay() {
        return !isNight();
    }

    public boolean isNight() {
        // Night here is a fixed window of each 24000-tick day, 13000 up to 23000, ignoring
        // weather, whereas Minecraft derives day and night from the sky darkness, which rain and
        // thunder also raise.
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 13000L && t < 23000L;
    }

    public int getMoonPhase() {
        return (int) (Math.floorMod(dayTime / 24000L, 8L));
    }

    public boolean isRaining() {
        return raining;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // The chunk's inhabited time is fixed at 0 in this stub, whereas Minecraft passes how long
        // players have stayed in that chunk, so regional difficulty here never grows with it.
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, MOON_BRIGHTNESS[getMoonPhase()]);
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources();
        return damageSources;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Replaces the state; calls onRemove on the old one and onPlace on the new, and swaps block entities. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored in this stub, and onRemove and onPlace always get false for a
        // piston move; in Minecraft, flags such as UPDATE_ALL also drive neighbour updates, shape
        // updates and client sync, none of which happen here.
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) return false;
        long column = columnKey(key.getX(), key.getZ());
        if (state.isAir()) {
            blocks.remove(key);
            TreeSet<Integer> ys = columns.get(column);
            if (ys != null) ys.remove(key.getY());
        } else {
            blocks.put(key, state);
            columns.computeIfAbsent(column, c -> new TreeSet<>()).add(key.getY());
        }
        old.onRemove(this, key, state, false);
        BlockEntity oldEntity = blockEntities.get(key);
        if (oldEntity != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
            blockEntities.remove(key);
            oldEntity.setRemoved();
        }
        if (state.hasBlockEntity() && !blockEntities.containsKey(key) && state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(key, state);
            // A block entity type keeps only the blocks it accepts.
            if (created != null && created.getType().isValid(state)) {
                created.setLevel(this);
                blockEntities.put(key, created);
            }
        }
        state.onPlace(this, key, old, false);
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    /** Drops the block's resources when asked, then leaves its fluid (or air) behind. */
    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        // Unlike Minecraft, no break particles or sound are recorded here and no game event is
        // sent.
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && !isClientSide) {
            Block.dropResources(state, this, pos, getBlockEntity(pos), entity, net.minecraft.world.item.ItemStack.EMPTY);
        }
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    /** Every non-air position currently stored. */
    public Map<BlockPos, BlockState> getStoredBlocks() {
        return java.util.Collections.unmodifiableMap(blocks);
    }

    /**
     * Empty in this stub: no tick is queued, so the block's scheduled tick never runs, unlike
     * Minecraft, which runs it after delay ticks.
     */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /** Heights come from the stored blocks: one above the highest block the heightmap counts. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        TreeSet<Integer> ys = columns.get(columnKey(x, z));
        if (ys != null) {
            for (Integer y : ys.descendingSet()) {
                if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
            }
        }
        return getMinBuildHeight();
    }

    private static long columnKey(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    @Override
    public boolean noCollision(Entity entity, AABB box) {
        int x0 = Mth.floor(box.minX), y0 = Mth.floor(box.minY), z0 = Mth.floor(box.minZ);
        int x1 = Mth.floor(box.maxX), y1 = Mth.floor(box.maxY), z1 = Mth.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = blocks.get(pos);
                    if (state == null) continue;
                    for (AABB shape : state.getCollisionShape(this, pos).toAabbs()) {
                        if (shape.move(pos).intersects(box)) return false;
                    }
                }
            }
        }
        return true;
    }

    // ---- biomes ----

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ()));
    }

    /** Biome at quart (4-block) coordinates. */
    public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) {
        ResourceKey<Biome> key = biomes.getOrDefault(quartKey(qx, qy, qz), defaultBiome);
        return registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(key);
    }

    /** Stand-in: sets the biome of the 4x4x4 cell holding pos. */
    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) {
        biomes.put(quartKey(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ())), biome);
    }

    /** Stand-in: sets the biome of every cell in the box between two corners. */
    public void setBiome(BlockPos from, BlockPos to, ResourceKey<Biome> biome) {
        for (int x = QuartPos.fromBlock(Math.min(from.getX(), to.getX())); x <= QuartPos.fromBlock(Math.max(from.getX(), to.getX())); x++)
            for (int y = QuartPos.fromBlock(Math.min(from.getY(), to.getY())); y <= QuartPos.fromBlock(Math.max(from.getY(), to.getY())); y++)
                for (int z = QuartPos.fromBlock(Math.min(from.getZ(), to.getZ())); z <= QuartPos.fromBlock(Math.max(from.getZ(), to.getZ())); z++)
                    biomes.put(quartKey(x, y, z), biome);
    }

    /** Stand-in: the biome of every cell not set one by one. */
    public void setDefaultBiome(ResourceKey<Biome> biome) {
        this.defaultBiome = biome;
    }

    private static long quartKey(int qx, int qy, int qz) {
        return ((long) qx & 0x3FFFFFL) << 42 | ((long) qz & 0x3FFFFFL) << 20 | ((long) qy & 0xFFFFFL);
    }

    @Override
    public int getBlockTint(BlockPos pos, ColorResolver resolver) {
        // Only the biome at pos is asked, whereas Minecraft's client blends the colour over the
        // biomes around it.
        return resolver.getColor(getBiome(pos).value(), pos.getX(), pos.getZ());
    }

    // ---- entities ----

    /** Posts EntityJoinLevelEvent; when not cancelled the entity joins the level. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entity.isRemoved()) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        Entity e = entities.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    /** Living (not removed) entities, in the order they joined. */
    public List<Entity> getAllEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.isRemoved()) list.add(e);
        return list;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) list.add(t);
            }
        }
        return list;
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) list.add(e);
        }
        return list;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> list = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p) list.add(p);
        return list;
    }

    /** creativePlayers=true leaves out creative players; spectators are always left out. */
    @Override
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativePlayers) {
        Player best = null;
        double bestDist = -1;
        for (Player p : players()) {
            if (p.isSpectator() || (creativePlayers && p.isCreative())) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && (bestDist < 0 || d < bestDist)) {
                best = p;
                bestDist = d;
            }
        }
        return best;
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        record("entity_event", event, entity.getX(), entity.getY(), entity.getZ(), 1);
    }

    // ---- sounds and particles: recorded ----

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /**
     * Records the sound instead of sending it, and the excepted player is ignored; Minecraft
     * leaves that player out of the sound.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        record("sound", sound, x, y, z, 1);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        record("particle", particle, x, y, z, 1);
    }

}
