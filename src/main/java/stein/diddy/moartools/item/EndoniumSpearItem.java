package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;

/**
 * Endonium charged spear with the default dash. Like its spearhead it is epic and does not burn.
 */
public class EndoniumSpearItem extends ChargedSpearItem {
    public EndoniumSpearItem() {
        super(EndoniumItems.ENDONIUM_TIER, new Item.Properties().rarity(Rarity.EPIC).fireResistant()
                .attributes(SwordItem.createAttributes(EndoniumItems.ENDONIUM_TIER, 3, -2.6F)));
    }
}
