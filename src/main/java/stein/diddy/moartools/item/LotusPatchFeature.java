/*
 * Places lotus blocks on water surfaces near the feature origin, trying random columns, and has
 * LotusBlock.placeRoots grow roots under each lotus that lands.
 */
package stein.diddy.moartools.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import stein.diddy.moartools.init.MoarToolsModBlocks;

/**
 * Scatters 4 to 8 lotuses, each with 1 to 3 roots, on open water within 5 blocks of the origin.
 */
public final class LotusPatchFeature extends Feature<NoneFeatureConfiguration> {
    public LotusPatchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        int placed = 0;
        // nextInt(5) gives 0 to 4, so there are 4 to 8 tries; tries can fail, so fewer lotuses may
        // appear.
        int attempts = 4 + random.nextInt(5);
        for (int i = 0; i < attempts; i++) {
            // nextInt(11) - 5 spans -5 to 5 on each axis, an 11 by 11 square around the origin.
            int x = origin.getX() + random.nextInt(11) - 5;
            int z = origin.getZ() + random.nextInt(11) - 5;
            // The heightmap gives the first free block above the surface, here the water's.
            BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            // Only air sitting directly on water qualifies; a column whose surface is land is
            // skipped.
            if (level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).is(Blocks.WATER)) {
                // Flag 2 sends the new block to clients without neighbour updates.
                level.setBlock(pos, MoarToolsModBlocks.LOTUS.get().defaultBlockState(), 2);
                LotusBlock.placeRoots(level, pos, 1 + random.nextInt(3));
                placed++;
            }
        }
        // False when no try found open water, telling the generator nothing was placed.
        return placed > 0;
    }
}
