package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * The roots a lotus grows into the water below it. Removing a root removes its lotus (which drops)
 * and the rest of the column through LotusBlock.
 */
public class LotusRootsBlock extends Block {
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public LotusRootsBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WATERLOGGED);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skipped for a state change; LotusBlock's own guard skips roots it is clearing itself.
        // The lotus and the roots above go first, then the roots left hanging below this one.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            LotusBlock.removePlantFromRoot(level, pos);
            LotusBlock.removeLinkedRoots(level, pos, null);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
