// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;

// Brewing mixes: base potion + ingredient item -> result potion.
public class PotionBrewing {
    private final List<Mix> mixes;

    private PotionBrewing(List<Mix> mixes) {
        this.mixes = List.copyOf(mixes);
    }

    /**
     * Takes a potion holder and an item here; the real class takes two item stacks and also
     * handles container mixes.
     */
    public boolean hasMix(Holder<Potion> from, Item ingredient) {
        return mix(from, ingredient).isPresent();
    }

    public Optional<Holder<Potion>> mix(Holder<Potion> from, Item ingredient) {
        for (Mix mix : mixes) {
            if (mix.from().value() == from.value() && mix.ingredient() == ingredient) {
                return Optional.of(mix.to());
            }
        }
        return Optional.empty();
    }

    private record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
    }

    public static class Builder {
        private final List<Mix> mixes = new ArrayList<>();

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            mixes.add(new Mix(from, ingredient, to));
        }

        public PotionBrewing build() {
            return new PotionBrewing(mixes);
        }
    }
}
