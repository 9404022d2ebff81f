package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

// Crafting material of the emerald gear, which it also repairs.
public class PureEmeraldItem extends Item {
    public PureEmeraldItem() {
        super(new Item.Properties().rarity(Rarity.UNCOMMON));
    }
}
