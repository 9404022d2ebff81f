package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import stein.diddy.moartools.init.MoarToolsModBlocks;

/**
 * A curtain of willow leaves hanging under willow leaves. On a random tick an unsupported piece
 * falls away, and the lowest piece may grow the curtain one block down, up to 6 long.
 */
public class HangingWillowLeavesBlock extends Block {
    private static final int MAX_LENGTH = 6;

    public HangingWillowLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        return above.is(this) || above.is(MoarToolsModBlocks.WILLOW_LEAVES.get());
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!canSurvive(state, level, pos)) {
            level.destroyBlock(pos, false);
            return;
        }
        if (random.nextInt(5) != 0 || !level.isEmptyBlock(pos.below())) return;
        int length = 1;
        while (length < MAX_LENGTH && level.getBlockState(pos.above(length)).is(this)) length++;
        if (length < MAX_LENGTH) {
            level.setBlock(pos.below(), defaultBlockState(), 2);
        }
    }
}
