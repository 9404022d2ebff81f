/*
 * A waterloggable plant block with a growth age and a smaller hitbox, standing on sand or sand
 * farmland. Random ticks reach it only until it is ripe, and its chance to grow depends on the
 * ground below. Picking a ripe crop drops its item and resets the age, which turns random ticks
 * back on.
 */
package stein.diddy.moartools.item;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import stein.diddy.moartools.init.MoarToolsModBlocks;

/**
 * Crop planted on sand underwater. While waterlogged it ages 0 to 3 on random ticks (1 in 3 on
 * sand farmland, 1 in 8 on sand). A ripe crop is picked by hand for 1-2 of its item and starts
 * over; Tidal Harvest finds it by its "age" property.
 */
public class UnderwaterCropBlock extends Block {
    /**
     * Age 3 is ripe and is checked directly in isRandomlyTicking and useWithoutItem.
     */
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Box in pixel units: 12 wide and centred, and 12 of 16 high, so the outline is three quarters
     * of a block tall.
     */
    private static final VoxelShape SHAPE = box(2.0, 0.0, 2.0, 14.0, 12.0, 14.0);

    // Resolved only when the crop is picked, after the item registry has run.
    private final Supplier<Item> item;

    public UnderwaterCropBlock(BlockBehaviour.Properties properties, Supplier<Item> item) {
        super(properties);
        this.item = item;
        registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE, WATERLOGGED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).is(Fluids.WATER));
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * The ground this plant may stand on.
     */
    protected boolean growsOn(BlockState ground) {
        // Protected so a subclass can accept other ground. canSurvive reads it, while randomTick
        // checks only for sand farmland to pick the faster chance.
        return ground.is(MoarToolsModBlocks.SAND_FARMLAND.get()) || ground.is(Blocks.SAND);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return growsOn(level.getBlockState(pos.below()));
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Ripe crops stop receiving random ticks, so randomTick never pushes the age past 3.
        return state.getValue(AGE) < 3;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A crop out of water stays at its age but still survives, since canSurvive checks only
        // the ground.
        if (!state.getValue(WATERLOGGED)) return;
        // The chance is one in 3 on sand farmland and one in 8 otherwise. Three stages therefore
        // take about 9 random ticks on average on farmland and about 24 on sand.
        int chance = level.getBlockState(pos.below()).is(MoarToolsModBlocks.SAND_FARMLAND.get()) ? 3 : 8;
        if (random.nextInt(chance) == 0) {
            // Flag 2 sends the change to clients without notifying neighbours.
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), 2);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // An unripe crop passes, leaving the click to other handling.
        if (state.getValue(AGE) < 3) return InteractionResult.PASS;
        if (!level.isClientSide) {
            // nextInt(2) gives 0 or 1, so the stack holds 1 or 2 items.
            popResource(level, pos, new ItemStack(item.get(), 1 + level.getRandom().nextInt(2)));
            // Resetting to age 0 makes the block randomly ticking again and starts the next growth
            // cycle.
            level.setBlock(pos, state.setValue(AGE, 0), 2);
            level.playSound(null, pos, SoundEvents.CROP_BREAK, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        // SUCCESS is returned on both sides, so the client also swings the hand, while only the
        // server drops items.
        return InteractionResult.SUCCESS;
    }
}
