package stein.diddy.moartools.item;

import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

// Amethyst sword: while it is held in the main hand, CrystalShatterHandler marks and shatters targets.
public class AmethystSwordItem extends SwordItem {
    public AmethystSwordItem() {
        super(AmethystItem.AMETHYST_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                .attributes(SwordItem.createAttributes(AmethystItem.AMETHYST_TIER, 3, -2.4F)));
    }
}
