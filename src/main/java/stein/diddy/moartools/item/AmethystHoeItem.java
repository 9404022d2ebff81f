package stein.diddy.moartools.item;

import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

// Amethyst hoe: while it is held in the main hand, CrystalShatterHandler marks and shatters targets.
public class AmethystHoeItem extends HoeItem {
    public AmethystHoeItem() {
        super(AmethystItem.AMETHYST_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                .attributes(HoeItem.createAttributes(AmethystItem.AMETHYST_TIER, -2.0F, -1.0F)));
    }
}
