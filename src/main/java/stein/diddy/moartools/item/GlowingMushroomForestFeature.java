package stein.diddy.moartools.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import stein.diddy.moartools.init.MoarToolsModBlocks;

/**
 * One giant glow mushroom on the floor of the glowing mushroom forest (a drowned deep ocean):
 * a mushroom-stem trunk 4 to 8 tall under a glowing cap of radius 2 or 3 with a hanging rim, and
 * 4 to 8 small glow mushrooms around its foot. Only water and air are replaced.
 */
public final class GlowingMushroomForestFeature extends Feature<NoneFeatureConfiguration> {
    public GlowingMushroomForestFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos base = floor(level, context.origin());
        if (base == null) return false;

        int height = 4 + random.nextInt(5);
        for (int y = 0; y < height; y++) {
            setIfOpen(level, base.above(y), Blocks.MUSHROOM_STEM.defaultBlockState());
        }
        BlockState cap = MoarToolsModBlocks.GLOW_MUSHROOM_BLOCK.get().defaultBlockState();
        int radius = 2 + random.nextInt(2);
        BlockPos top = base.above(height);
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                int d = x * x + z * z;
                if (d <= radius * radius) setIfOpen(level, top.offset(x, 0, z), cap);
                // The rim hangs one block lower around the edge of the cap.
                if (d > (radius - 1) * (radius - 1) && d <= radius * radius) setIfOpen(level, top.offset(x, -1, z), cap);
            }
        }

        BlockState plant = MoarToolsModBlocks.GLOW_MUSHROOM_PLANT.get().defaultBlockState();
        int plants = 4 + random.nextInt(5);
        for (int i = 0; i < plants; i++) {
            BlockPos spot = floor(level, base.offset(random.nextInt(11) - 5, 3, random.nextInt(11) - 5));
            if (spot != null) setIfOpen(level, spot, plant);
        }
        return true;
    }

    private static boolean open(BlockState state) {
        return state.isAir() || state.is(Blocks.WATER);
    }

    private static void setIfOpen(WorldGenLevel level, BlockPos pos, BlockState state) {
        if (open(level.getBlockState(pos))) level.setBlock(pos, state, 2);
    }

    /**
     * Walks down at most 32 blocks to the first open block standing on a solid one.
     */
    private static BlockPos floor(WorldGenLevel level, BlockPos start) {
        BlockPos pos = start;
        for (int i = 0; i < 32; i++, pos = pos.below()) {
            if (open(level.getBlockState(pos)) && level.getBlockState(pos.below()).isSolid()) return pos;
        }
        return null;
    }
}
