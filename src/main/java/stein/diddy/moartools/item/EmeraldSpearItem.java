/*
 * Uncommon spear on the emerald tier: 3 + 3.5 = 6.5 bonus damage, and 4 - 2.6 = 1.4 attacks per
 * second.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;

// Emerald charged spear with the default dash.
public class EmeraldSpearItem extends ChargedSpearItem {
    public EmeraldSpearItem() {
        super(EmeraldItem.EMERALD_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                .attributes(SwordItem.createAttributes(EmeraldItem.EMERALD_TIER, 3, -2.6F)));
    }
}
