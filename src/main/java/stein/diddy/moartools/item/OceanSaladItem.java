package stein.diddy.moartools.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

// A salad of sea greens, a filling food.
public class OceanSaladItem extends Item {
    public OceanSaladItem() {
        super(new Item.Properties()
                .food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6F).build()));
    }
}
