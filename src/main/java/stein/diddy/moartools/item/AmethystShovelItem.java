package stein.diddy.moartools.item;

import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

// Amethyst shovel: while it is held in the main hand, CrystalShatterHandler marks and shatters targets.
public class AmethystShovelItem extends ShovelItem {
    public AmethystShovelItem() {
        super(AmethystItem.AMETHYST_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                .attributes(ShovelItem.createAttributes(AmethystItem.AMETHYST_TIER, 1.5F, -3.0F)));
    }
}
