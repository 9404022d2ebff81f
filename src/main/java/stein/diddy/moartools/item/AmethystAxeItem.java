package stein.diddy.moartools.item;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

// Amethyst axe: while it is held in the main hand, CrystalShatterHandler marks and shatters targets.
public class AmethystAxeItem extends AxeItem {
    public AmethystAxeItem() {
        super(AmethystItem.AMETHYST_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                .attributes(AxeItem.createAttributes(AmethystItem.AMETHYST_TIER, 6.0F, -3.1F)));
    }
}
