package stein.diddy.moartools.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;

import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * Dungeon wave spawner. A dungeon key starts a run of five regular waves; each wave is spawned
 * once the previous one is dead, and the fifth ends with a boss. The /moartools wave command
 * spawns any single wave, regular or elite, on the spot.
 */
public class WaveSpawnerBlock extends Block {
    // 0 while idle, otherwise the wave now being fought.
    public static final IntegerProperty WAVE = IntegerProperty.create("wave", 0, 5);
    private static final String WAVE_SOURCE = "moar_tools:wave_source";
    private static final int CHECK_TICKS = 40;

    public WaveSpawnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(WAVE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WAVE);
    }

    /**
     * Starts wave 1 unless a run is already going. Returns whether it started.
     */
    boolean start(ServerLevel level, BlockPos pos, ServerPlayer player) {
        BlockState state = level.getBlockState(pos);
        if (!state.is(this) || state.getValue(WAVE) != 0) return false;
        level.setBlock(pos, state.setValue(WAVE, 1), 3);
        spawnCommandWave(level, pos, player, false, 1);
        level.scheduleTick(pos, this, CHECK_TICKS);
        return true;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int wave = state.getValue(WAVE);
        if (wave == 0) return;
        // The next wave waits until every mob of this spawner within 48 blocks is dead.
        long source = pos.asLong();
        boolean alive = !level.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(48.0D),
                mob -> mob.isAlive() && mob.getPersistentData().getLong(WAVE_SOURCE) == source).isEmpty();
        if (alive) {
            level.scheduleTick(pos, this, CHECK_TICKS);
            return;
        }
        if (wave == 5) {
            level.setBlock(pos, state.setValue(WAVE, 0), 3);
            level.playSound(null, pos, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 1.0F, 1.0F);
            return;
        }
        level.setBlock(pos, state.setValue(WAVE, wave + 1), 3);
        Player nearest = level.getNearestPlayer(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, 48.0D, false);
        spawnCommandWave(level, pos, nearest instanceof ServerPlayer player ? player : null, false, wave + 1);
        level.scheduleTick(pos, this, CHECK_TICKS);
    }

    /**
     * Spawns wave 1-5 at random spots 8 to 12 blocks around pos: 2 + wave regular mobs or 1 + wave
     * elite ones, tagged as dungeon mobs and set on the player. In wave 5 the last mob is a boss.
     * Returns the number spawned.
     */
    public int spawnCommandWave(ServerLevel level, BlockPos pos, ServerPlayer player, boolean elite, int wave) {
        List<EntityType<? extends Mob>> pool = elite
                ? List.of(MoarToolsModEntities.HUSK_VINDICATOR.get(), MoarToolsModEntities.ZOMBIE_EVOKER.get(), MoarToolsModEntities.SKELETON_PILLAGER.get())
                : List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.HUSK, EntityType.STRAY, EntityType.VINDICATOR, EntityType.PILLAGER);
        int count = (elite ? 1 : 2) + wave;
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            EntityType<? extends Mob> type = pool.get(level.getRandom().nextInt(pool.size()));
            Mob mob = type.create(level);
            if (mob == null) continue;
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0D;
            double r = 8.0D + level.getRandom().nextDouble() * 4.0D;
            BlockPos at = pos.offset((int) (Math.cos(angle) * r), 0, (int) (Math.sin(angle) * r));
            mob.moveTo(at.getX() + 0.5D, at.getY(), at.getZ() + 0.5D, 0.0F, 0.0F);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.COMMAND, null);
            mob.getPersistentData().putBoolean("moar_tools:dungeon_mob", true);
            mob.getPersistentData().putLong(WAVE_SOURCE, pos.asLong());
            if (wave == 5 && i == count - 1) {
                upgradeToBoss(mob, elite ? "Champion" : "Warden", EntityType.getKey(type).toString());
            }
            level.addFreshEntity(mob);
            if (player != null) mob.setTarget(player);
            spawned++;
        }
        level.playSound(null, pos, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 0.6F, 1.4F);
        return spawned;
    }

    /**
     * Makes a dungeon boss of a freshly spawned mob: tags it (is_dungeon_boss, boss_type = the type
     * id), raises health to five times its maximum (at least 100), sets armour 12 and attack 10
     * where the mob has them, names it e.g. "Husk Ravager", makes it glow and keeps it from
     * despawning.
     */
    public static void upgradeToBoss(Mob boss, String title, String typeId) {
        boss.getPersistentData().putBoolean("moar_tools:dungeon_mob", true);
        boss.getPersistentData().putBoolean("moar_tools:is_dungeon_boss", true);
        boss.getPersistentData().putString("moar_tools:boss_type", typeId);
        AttributeInstance health = boss.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            health.setBaseValue(Math.max(100.0D, boss.getMaxHealth() * 5.0D));
            boss.setHealth(boss.getMaxHealth());
        }
        AttributeInstance armor = boss.getAttribute(Attributes.ARMOR);
        if (armor != null) armor.setBaseValue(12.0D);
        AttributeInstance attack = boss.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attack != null) attack.setBaseValue(10.0D);
        // "minecraft:husk" becomes "Husk", "minecraft:wither_skeleton" becomes "Wither Skeleton".
        StringBuilder name = new StringBuilder();
        for (String word : typeId.substring(typeId.indexOf(':') + 1).split("_")) {
            if (word.isEmpty()) continue;
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(' ');
        }
        boss.setCustomName(Component.literal("\u00a76" + name + title).setStyle(Style.EMPTY.withBold(true)));
        boss.setCustomNameVisible(true);
        boss.setGlowingTag(true);
        boss.setPersistenceRequired();
    }
}
