/*
 * Coral block whose state holds a hue from 0 to 4 and a waterlogged flag. On placement it rolls a
 * random hue and copies whether water was at the clicked spot. While waterlogged it reports a
 * still water source as its fluid, so it looks and behaves as if submerged. Every state shares one
 * fixed outline shape.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Glowing trench coral in one of five hues, usually waterlogged.
 */
public class GlowCoralBlock extends Block {
    /**
     * The range 0 to 4 inclusive matches the nextInt(5) roll on placement.
     */
    public static final IntegerProperty HUE = IntegerProperty.create("hue", 0, 4);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Measured in sixteenths of a block: 12 wide on each side, centred, and 15 tall.
     */
    private static final VoxelShape SHAPE = box(2.0, 0.0, 2.0, 14.0, 15.0, 14.0);

    public GlowCoralBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // States set without a placement context, such as defaultBlockState, get hue 0 and no
        // water.
        registerDefaultState(stateDefinition.any().setValue(HUE, 0).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here, or setValue on them throws.
        builder.add(HUE, WATERLOGGED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A placed coral takes a random hue and keeps the water it is placed in.
        return defaultBlockState()
                .setValue(HUE, context.getLevel().getRandom().nextInt(5))
                .setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).is(Fluids.WATER));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // Passing false gives a still source block rather than flowing water.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same outline is used whatever the hue or water state.
        return SHAPE;
    }
}
