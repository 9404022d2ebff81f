/*
 * Carves the geode in two passes. The first sets each block in a cube around the origin by its
 * distance from the centre; the second walks each column of the lower half upward and may plant
 * one stalagmite on the first air block that sits on amethyst. It always reports success, even if
 * every touched block was bedrock or air.
 */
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
 * A hollow amethyst geode cave centred on the origin: radius 4 to 6, a calcite shell, an amethyst
 * lining, an open inside, and amethyst stalagmites on about one floor block in six. Air is never
 * filled and bedrock is never replaced.
 */
public final class AmethystGeodeCaveFeature extends Feature<NoneFeatureConfiguration> {
    public AmethystGeodeCaveFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        // radius is 4, 5 or 6, and the loops reach radius + 1 so the shell's outer edge at radius
        // + 0.5 is covered.
        int radius = 4 + random.nextInt(3);
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState lining = Blocks.AMETHYST_BLOCK.defaultBlockState();
        BlockState shell = Blocks.CALCITE.defaultBlockState();

        for (int x = -radius - 1; x <= radius + 1; x++) {
            for (int y = -radius - 1; y <= radius + 1; y++) {
                for (int z = -radius - 1; z <= radius + 1; z++) {
                    double d = Math.sqrt(x * x + y * y + z * z);
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState current = level.getBlockState(pos);
                    if (current.is(Blocks.BEDROCK)) continue;
                    // With radius 5, distances up to 3.5 become air, those above 3.5 up to 4.5
                    // become amethyst, those above 4.5 up to 5.5 become calcite, and anything
                    // farther is left alone. The core is cleared whatever it held except bedrock,
                    // and flag 2 sends each change to clients without neighbour updates.
                    if (d <= radius - 1.5D) {
                        level.setBlock(pos, air, 2);
                    } else if (!current.isAir() && d <= radius - 0.5D) {
                        level.setBlock(pos, lining, 2);
                    } else if (!current.isAir() && d <= radius + 0.5D) {
                        level.setBlock(pos, shell, 2);
                    }
                }
            }
        }

        BlockState stalagmite = MoarToolsModBlocks.AMETHYST_STALAGMITE.get().defaultBlockState();
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = -radius; y <= 0; y++) {
                    BlockPos pos = origin.offset(x, y, z);
                    // Scans from the bottom of the column up to the centre's level. break stops at
                    // the first air block on amethyst whether or not a stalagmite was placed, so
                    // each column gets at most one, with a one-in-six chance.
                    if (level.getBlockState(pos).isAir() && level.getBlockState(pos.below()).is(Blocks.AMETHYST_BLOCK)) {
                        if (random.nextInt(6) == 0) level.setBlock(pos, stalagmite, 2);
                        break;
                    }
                }
            }
        }
        return true;
    }
}
