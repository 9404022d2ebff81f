/*
 * Provides a block with a fixed narrow outline that can only stand where the block directly
 * beneath it reports itself solid; getShape supplies the outline and canSurvive the support check.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A glowing amethyst spike that stands on solid ground.
 */
public class AmethystStalagmiteBlock extends Block {
    /**
     * Measured in sixteenths of a block: 8 wide, centred from 4 to 12 on x and z, and 15 tall, one
     * sixteenth short of a full block.
     */
    private static final VoxelShape SHAPE = box(4.0, 0.0, 4.0, 12.0, 15.0, 12.0);

    public AmethystStalagmiteBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block directly below is consulted, so side or top support never counts.
        return level.getBlockState(pos.below()).isSolid();
    }
}
