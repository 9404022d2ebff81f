package stein.diddy.moartools.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.item.GiantClamEntity;

/**
 * Keeps a few giant clams on the sea floor of ocean biomes near players.
 */
@EventBusSubscriber(modid = "moar_tools")
public final class GiantClamNaturalSpawner {
    /**
     * 400 ticks between checks. LOCAL_CAP counts live clams within 64 blocks horizontally and 48
     * vertically.
     */
    private static final int CHECK_INTERVAL = 400;
    private static final int LOCAL_CAP = 3;

    private GiantClamNaturalSpawner() {}

    @SubscribeEvent
    public static void onPlayerTick(final PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % CHECK_INTERVAL != 0
                || !player.isAlive() || player.isSpectator()) {
            return;
        }
        if (!player.serverLevel().getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) return;
        populate(player, false);
    }

    /**
     * Skips the tick interval and the mob spawning game rule but still respects LOCAL_CAP. Returns
     * how many were spawned.
     */
    public static int forcePopulate(ServerPlayer player) {
        return populate(player, true);
    }

    private static int populate(ServerPlayer player, boolean force) {
        ServerLevel level = player.serverLevel();
        int nearby = level.getEntitiesOfClass(GiantClamEntity.class,
                player.getBoundingBox().inflate(64.0D, 48.0D, 64.0D), entity -> entity.isAlive()).size();
        // Normal spawning adds 1, forced spawning up to 2, never past the cap.
        int wanted = Math.min(force ? 2 : 1, LOCAL_CAP - nearby);
        int spawned = 0;
        for (int index = 0; index < wanted; index++) {
            BlockPos site = findSeaFloor(level, player);
            if (site == null) break;
            GiantClamEntity clam = MoarToolsModEntities.GIANT_CLAM.get().create(level);
            if (clam == null) break;
            clam.moveTo(site.getX() + 0.5D, site.getY(), site.getZ() + 0.5D, level.getRandom().nextFloat() * 360.0F, 0.0F);
            // 2.5 wide: a site without room three blocks across is dropped, not retried.
            if (!level.noCollision(clam, clam.getBoundingBox())) {
                clam.discard();
                continue;
            }
            clam.finalizeSpawn(level, level.getCurrentDifficultyAt(site), MobSpawnType.NATURAL, null);
            if (level.addFreshEntity(clam)) spawned++;
        }
        return spawned;
    }

    /**
     * Tries 16 random columns 8 to 40 blocks from the player. In each, scans down from y=62 (just
     * under sea level) to the lowest water block of the first water body, and takes it if it stands
     * on a block that is neither water nor air, has water above it and its biome is an ocean. The
     * scan stays within 48 blocks of the player's height, inside the box LOCAL_CAP counts.
     */
    private static BlockPos findSeaFloor(ServerLevel level, ServerPlayer player) {
        int top = Math.min(62, player.getBlockY() + 48);
        int bottom = Math.max(level.getMinBuildHeight(), player.getBlockY() - 48);
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0D;
            int distance = 8 + level.getRandom().nextInt(33);
            int x = player.getBlockX() + (int) (Math.cos(angle) * distance);
            int z = player.getBlockZ() + (int) (Math.sin(angle) * distance);
            for (int y = top; y > bottom; y--) {
                BlockPos pos = new BlockPos(x, y, z);
                if (!level.hasChunkAt(pos)) break;
                if (!level.getFluidState(pos).is(FluidTags.WATER)) continue;
                BlockPos below = pos.below();
                if (level.getFluidState(below).is(FluidTags.WATER)) continue;
                // The column's floor: no water or air pocket right under the clam.
                if (level.getBlockState(below).isAir() || !level.getFluidState(pos.above()).is(FluidTags.WATER)) break;
                if (level.getBiome(pos).is(BiomeTags.IS_OCEAN)) return pos;
                break;
            }
        }
        return null;
    }
}
