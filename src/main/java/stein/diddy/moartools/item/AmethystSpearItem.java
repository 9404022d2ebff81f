package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;

/**
 * Amethyst charged spear. Its dash hits are player attacks made with the spear in hand, so
 * CrystalShatterHandler marks and shatters what the dash strikes.
 */
public class AmethystSpearItem extends ChargedSpearItem {
    public AmethystSpearItem() {
        super(AmethystItem.AMETHYST_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                .attributes(SwordItem.createAttributes(AmethystItem.AMETHYST_TIER, 3, -2.6F)));
    }
}
