package stein.diddy.moartools.item;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.init.MoarToolsModBlockEntities;
import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * Boss spawn point placed by the willowed graveyard. Its block entity (and the tick the feature
 * schedules) call ensureBoss until a player comes within 48 blocks; then a Soul Cultist rises at
 * the marker and the marker is spent.
 */
public class SpawnMarkerBlock extends Block implements EntityBlock {
    private static final double WAKE_RANGE = 48.0D;

    public SpawnMarkerBlock() {
        // Unbreakable by hand, like the other structure markers.
        super(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F).noOcclusion().noCollission());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpawnMarkerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || type != MoarToolsModBlockEntities.SPAWN_MARKER.get()) return null;
        return (tickLevel, pos, tickState, entity) -> SpawnMarkerBlockEntity.tick(tickLevel, pos, tickState, (SpawnMarkerBlockEntity) entity);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        ensureBoss(level, pos, random);
    }

    /**
     * Spawns the marker's boss once a non-spectator player is within 48 blocks, then removes the
     * marker so it spawns only one. Returns whether the boss was spawned.
     */
    public static boolean ensureBoss(ServerLevel level, BlockPos pos, RandomSource random) {
        if (!(level.getBlockState(pos).getBlock() instanceof SpawnMarkerBlock)) return false;
        Player player = level.getNearestPlayer(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, WAKE_RANGE, false);
        if (player == null || player.isSpectator()) return false;
        CultistEntity boss = MoarToolsModEntities.CULTIST.get().create(level);
        if (boss == null) return false;
        float yaw = random.nextFloat() * 360.0F;
        boss.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, yaw, 0.0F);
        // Each marker holds its own ritual, centred on the marker.
        boss.setRitual(UUID.randomUUID(), new Vec3(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D));
        boss.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
        boss.setPersistenceRequired();
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(boss);
        level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.HOSTILE, 1.0F, 0.6F);
        return true;
    }
}
