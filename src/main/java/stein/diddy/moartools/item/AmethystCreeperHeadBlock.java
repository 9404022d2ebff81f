/*
 * A decorative block with a smaller outline that, on each random tick, plays an amethyst chime at
 * a random pitch and sends a few sparkle particles.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The amethyst creeper's crystal head, a head-sized block that chimes now and then.
 */
public class AmethystCreeperHeadBlock extends Block {
    /**
     * Coordinates are in sixteenths of a block: an 8-pixel cube centred on x and z, resting on the
     * block's floor.
     */
    private static final VoxelShape SHAPE = box(4.0, 0.0, 4.0, 12.0, 8.0, 12.0);

    public AmethystCreeperHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Called only if the properties passed in enable random ticking.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Pitch ranges from 0.5 to 1.7; the null player means every nearby player hears it.
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F, 0.5F + random.nextFloat() * 1.2F);
        // Sends four END_ROD particles, spread 0.2 around a point 0.6 above the block's bottom
        // centre.
        level.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5D, pos.getY() + 0.6D, pos.getZ() + 0.5D, 4, 0.2D, 0.2D, 0.2D, 0.01D);
    }
}
