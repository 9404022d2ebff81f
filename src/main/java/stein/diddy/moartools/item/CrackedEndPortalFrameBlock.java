/*
 * Provides a plain block whose only custom behaviour is a full-width outline 13 sixteenths high.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A broken end portal frame: frame-shaped, but breakable and without an eye socket.
 */
public class CrackedEndPortalFrameBlock extends Block {
    /**
     * A full 16 by 16 footprint with 3 sixteenths of open space above the block.
     */
    private static final VoxelShape SHAPE = box(0.0, 0.0, 0.0, 16.0, 13.0, 16.0);

    public CrackedEndPortalFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
