package stein.diddy.moartools.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Places blood kelp and can be eaten like dried kelp. It builds its own properties, so the
 * registry passes only the block.
 */
public class BloodKelpItem extends BlockItem {
    public BloodKelpItem(Block block) {
        super(block, new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.3F).build()));
    }
}
