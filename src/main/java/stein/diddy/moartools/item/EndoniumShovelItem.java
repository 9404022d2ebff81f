package stein.diddy.moartools.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.UseAnim;

/**
 * Endonium shovel. Like the abyssal and prismarine shovels, using it plays the brush animation
 * and holds until released.
 */
public class EndoniumShovelItem extends ShovelItem {
    public EndoniumShovelItem() {
        super(EndoniumItems.ENDONIUM_TIER, new Item.Properties()
                .attributes(ShovelItem.createAttributes(EndoniumItems.ENDONIUM_TIER, 1.5F, -3.0F)));
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BRUSH; }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }
}
