/*
 * Scatters sea plants on the sea floor near the origin. Each of the 16 tries picks a column, and
 * waterFloor walks down it to the bottom water block. A weighted roll then picks the plant, which
 * is set only where its state can survive. The feature reports success when any plant was placed.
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
 * A patch of sea plants on the ocean floor around the origin: 16 tries within 4 blocks, each
 * eelgrass (60 %), sea lettuce or dulse (20 % each) at a random age, waterlogged.
 */
public final class OceanPlantPatchFeature extends Feature<NoneFeatureConfiguration> {
    public OceanPlantPatchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        int placed = 0;
        for (int i = 0; i < 16; i++) {
            // The start is 4 blocks above the origin, so with waterFloor's 16 steps the search
            // reaches from 4 above to 11 below the origin.
            BlockPos pos = waterFloor(level, origin.offset(random.nextInt(9) - 4, 4, random.nextInt(9) - 4));
            // No sea floor within reach of this column; the try is spent.
            if (pos == null) continue;
            // nextInt(10): rolls 0 to 5 give eelgrass, 6 to 7 sea lettuce, 8 to 9 dulse.
            int roll = random.nextInt(10);
            UnderwaterCropBlock plant = roll < 6 ? MoarToolsModBlocks.EELGRASS.get()
                    : roll < 8 ? MoarToolsModBlocks.SEA_LETTUCE.get() : MoarToolsModBlocks.DULSE.get();
            // Age is drawn from 0 to 3, and the state is waterlogged so it keeps the water it
            // replaces.
            BlockState state = plant.defaultBlockState()
                    .setValue(UnderwaterCropBlock.AGE, random.nextInt(4))
                    .setValue(UnderwaterCropBlock.WATERLOGGED, true);
            // The plant's own survival rule decides; a failed check leaves the water block as it
            // was.
            if (state.canSurvive(level, pos)) {
                level.setBlock(pos, state, 2);
                placed++;
            }
        }
        return placed > 0;
    }

    /**
     * Walks down at most 16 blocks to the lowest water block that sits on a non-water block.
     */
    private static BlockPos waterFloor(WorldGenLevel level, BlockPos start) {
        BlockPos pos = start;
        for (int i = 0; i < 16; i++, pos = pos.below()) {
            // Blocks that are not water, such as air above the surface, are passed over. Example:
            // water at y 60 to 62 over sand at 59 returns y 60.
            if (level.getBlockState(pos).is(Blocks.WATER) && !level.getBlockState(pos.below()).is(Blocks.WATER)) {
                return pos;
            }
        }
        // Null when 16 steps down find no water resting on a solid block, as in deeper water or
        // dry ground.
        return null;
    }
}
