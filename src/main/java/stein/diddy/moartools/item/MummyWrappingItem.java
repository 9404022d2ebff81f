package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;

// Wrapping dropped from the desert dead, a crafting material.
public class MummyWrappingItem extends Item {
    public MummyWrappingItem() {
        super(new Item.Properties());
    }
}
