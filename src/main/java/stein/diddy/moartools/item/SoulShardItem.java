package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

// Crafting material of the soul armour, which it also repairs.
public class SoulShardItem extends Item {
    public SoulShardItem() {
        super(new Item.Properties().rarity(Rarity.UNCOMMON));
    }
}
