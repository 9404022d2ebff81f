package stein.diddy.moartools.item;

import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

// Amethyst pickaxe: while it is held in the main hand, CrystalShatterHandler marks and shatters targets.
public class AmethystPickaxeItem extends PickaxeItem {
    public AmethystPickaxeItem() {
        super(AmethystItem.AMETHYST_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                .attributes(PickaxeItem.createAttributes(AmethystItem.AMETHYST_TIER, 1.0F, -2.8F)));
    }
}
