package stein.diddy.moartools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;

/**
 * Endonium charged spear: the strongest spear, with a faster, longer and harder dash. Like its
 * spearhead it is epic and does not burn.
 */
public class EndoniumSpearItem extends ChargedSpearItem {
    public EndoniumSpearItem() {
        super(EndoniumItems.ENDONIUM_TIER, new Item.Properties().rarity(Rarity.EPIC).fireResistant()
                .attributes(SwordItem.createAttributes(EndoniumItems.ENDONIUM_TIER, 3, -2.6F)));
    }

    @Override protected float getDashDamage() { return 12.0F; }
    @Override protected double getDashSpeed() { return 3.0D; }
    @Override protected double getDashReach() { return 10.0D; }
    @Override protected float getDashSoundVolume() { return 1.1F; }
}
