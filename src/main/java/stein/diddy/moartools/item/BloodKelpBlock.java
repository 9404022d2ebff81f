/*
 * Grows a waterlogged kelp column upward one block at a time. Placement reads the water at the
 * clicked spot, and onPlace clears TOP on the segment below when a new segment lands on a column's
 * top. Only a waterlogged TOP segment takes random ticks. In such a tick it may count the column's
 * length beneath it and hand TOP to a new segment placed above.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Glowing kelp of the abyssal trench. It grows as a column in which only the top segment has TOP
 * set; the top grows one block into the water above on some random ticks, up to 28 tall.
 */
public class BloodKelpBlock extends Block {
    public static final BooleanProperty TOP = BooleanProperty.create("top");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Limit on the column's length, counted by randomTick from the ticking segment down.
     */
    private static final int MAX_HEIGHT = 28;

    public BloodKelpBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A waterlogged top is also exactly the state randomTick places above a growing column.
        registerDefaultState(stateDefinition.any().setValue(TOP, true).setValue(WATERLOGGED, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TOP, WATERLOGGED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // FluidState.is compares the exact fluid type, so only a water source marks it
        // waterlogged; flowing water leaves it dry.
        return defaultBlockState().setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).is(Fluids.WATER));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged segment reports a still water source, so the space reads as water to
        // anything querying its fluid.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // A segment placed on a column's top takes over as its top.
        BlockState below = level.getBlockState(pos.below());
        if (below.is(this) && below.getValue(TOP)) {
            // Flag 2 sends the change to clients without notifying neighbours.
            level.setBlock(pos.below(), below.setValue(TOP, false), 2);
        }
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return state.getValue(TOP) && state.getValue(WATERLOGGED);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // One random tick in seven passes, and only when the space above is a water block itself,
        // not air or another block.
        if (random.nextInt(7) != 0 || !level.getBlockState(pos.above()).is(Blocks.WATER)) return;
        // Counts this segment plus the kelp directly below it: with 26 segments under it, height
        // reaches 27, growth goes ahead and the column becomes 28; with 27 under it, height
        // reaches 28 and growth stops.
        int height = 1;
        while (height < MAX_HEIGHT && level.getBlockState(pos.below(height)).is(this)) height++;
        if (height >= MAX_HEIGHT) return;
        // The old top is cleared first, so when the new segment's onPlace looks below, it already
        // finds TOP false and changes nothing.
        level.setBlock(pos, state.setValue(TOP, false), 2);
        level.setBlock(pos.above(), defaultBlockState(), 2);
    }
}
