package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;

// Crafting material of the amethyst gear, which it also repairs.
public class AmethystQuartzItem extends Item {
    public AmethystQuartzItem() {
        super(new Item.Properties());
    }
}
