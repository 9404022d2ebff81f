package stein.diddy.moartools.item;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * The Crystal Shatter mark. It does nothing by itself; CrystalShatterHandler applies it on a hit
 * with amethyst gear and shatters a marked target on the next hit.
 */
public class CrystalShatterEffect extends MobEffect {
    public CrystalShatterEffect() {
        super(MobEffectCategory.HARMFUL, 0xB57EDC);
    }
}
