/*
 * A waterloggable block that, on each random tick it receives, sends up a particle plume with a
 * bubble sound, then lifts and hurts the living entities above it. Whether it is waterlogged is
 * decided on placement, and a waterlogged block reports a still water source as its fluid.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

import stein.diddy.moartools.init.MoarToolsModParticles;

/**
 * The hot centre of a trench vent field. On a random tick it vents a plume: living entities in
 * the four blocks above take 1 hot-floor damage and are lifted, like a sulfur balloon's current.
 */
public class ThermalVentstoneBlock extends Block {
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public ThermalVentstoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WATERLOGGED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // FluidState.is compares the exact fluid type, so only a water source at the clicked spot
        // counts; flowing water has a different type.
        return defaultBlockState().setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).is(Fluids.WATER));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Twelve particles centred just above the top face, spread more vertically (0.6) than
        // sideways (0.2) so they form a column.
        level.sendParticles(MoarToolsModParticles.VENT_PLUME.get(), pos.getX() + 0.5D, pos.getY() + 1.1D, pos.getZ() + 0.5D,
                12, 0.2D, 0.6D, 0.2D, 0.05D);
        level.playSound(null, pos, SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.BLOCKS, 0.8F, 0.7F);
        // The box starts as the one-block cube above the vent and grows 3 blocks upward only, so
        // it covers the four blocks above it.
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(pos.above()).expandTowards(0.0D, 3.0D, 0.0D))) {
            entity.hurt(level.damageSources().hotFloor(), 1.0F);
            // Only the vertical speed changes, raised to at least 0.24; faster upward motion is
            // kept and horizontal motion is untouched. hurtMarked makes the server send the new
            // velocity to the client, which a player needs in order to actually rise.
            entity.setDeltaMovement(entity.getDeltaMovement().x, Math.max(entity.getDeltaMovement().y, 0.24D), entity.getDeltaMovement().z);
            entity.hurtMarked = true;
        }
    }
}
