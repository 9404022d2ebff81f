/*
 * Makes a hoe that tills sand into the mod's sand farmland and leaves every other block to the
 * normal hoe behaviour. While carried, it grants underwater Haste through
 * PrismarineItems.grantUnderwaterHaste, called on each inventory tick.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import stein.diddy.moartools.init.MoarToolsModBlocks;

/**
 * Prismarine hoe: underwater Haste like the other prismarine tools, and it tills sand into the
 * sand farmland that underwater crops grow best on.
 */
public class PrismarineHoeItem extends HoeItem {
    public PrismarineHoeItem() {
        super(PrismarineItems.PRISMARINE_TIER, new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .attributes(HoeItem.createAttributes(PrismarineItems.PRISMARINE_TIER, -3.0F, 0.0F)));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Anything but sand is tilled as by any hoe.
        if (!level.getBlockState(pos).is(Blocks.SAND)) {
            return super.useOn(context);
        }
        // Only the server changes the block, plays the sound and wears the hoe; the client still
        // returns SUCCESS so the use counts on both sides.
        if (!level.isClientSide) {
            // Flag 11 combines neighbour updates, sending to clients and an immediate re-render.
            level.setBlock(pos, MoarToolsModBlocks.SAND_FARMLAND.get().defaultBlockState(), 11);
            level.playSound(null, pos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            Player player = context.getPlayer();
            ItemStack stack = context.getItemInHand();
            // The context can carry no player; then the hoe takes no damage.
            if (player != null) {
                stack.hurtAndBreak(1, player, player.getMainHandItem() == stack ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.inventoryTick(stack, level, entity, slot, selected);
        // Runs after the normal inventory tick; passing selected lets the helper tell whether the
        // hoe is in the held slot.
        PrismarineItems.grantUnderwaterHaste(level, entity, selected);
    }
}
