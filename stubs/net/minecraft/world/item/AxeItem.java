// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    // Stripping: the tool-modification event decides the stripped state.
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        BlockEvent.BlockToolModificationEvent event = new BlockEvent.BlockToolModificationEvent(state, context, ItemAbilities.AXE_STRIP, false);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            return InteractionResult.PASS;
        }
        BlockState stripped = event.getFinalState() != state ? event.getFinalState() : vanillaStripped(state);
        if (stripped == null) {
            return InteractionResult.PASS;
        }
        level.setBlock(pos, stripped, 11);
        if (context.getPlayer() != null) {
            context.getItemInHand().hurtAndBreak(1, context.getPlayer(), LivingEntity.getSlotForHand(context.getHand()));
        }
        return InteractionResult.SUCCESS;
    }

    // Vanilla logs strip to their stripped log with the same axis.
    private static BlockState vanillaStripped(BlockState state) {
        // Only oak log and oak wood strip here; the game's axe strips every vanilla log, wood and
        // stem, and also scrapes and unwaxes copper.
        Block stripped = state.is(Blocks.OAK_LOG) ? Blocks.STRIPPED_OAK_LOG : state.is(Blocks.OAK_WOOD) ? Blocks.STRIPPED_OAK_WOOD : null;
        return stripped == null ? null : stripped.defaultBlockState().setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
    }
}
