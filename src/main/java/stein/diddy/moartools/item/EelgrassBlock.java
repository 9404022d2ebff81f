package stein.diddy.moartools.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Wild seagrass that grows like an underwater crop but also takes root in gravel and dirt.
 */
public class EelgrassBlock extends UnderwaterCropBlock {
    public EelgrassBlock(BlockBehaviour.Properties properties) {
        super(properties, () -> MoarToolsModItems.EELGRASS.get());
    }

    @Override
    protected boolean growsOn(BlockState ground) {
        return super.growsOn(ground) || ground.is(Blocks.GRAVEL) || ground.is(BlockTags.DIRT);
    }
}
