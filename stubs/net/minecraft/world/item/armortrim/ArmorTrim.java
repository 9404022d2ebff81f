// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Holder;

public class ArmorTrim {
    private final Holder<TrimMaterial> material;

    public ArmorTrim(Holder<TrimMaterial> material) {
        this.material = material;
    }

    public Holder<TrimMaterial> material() {
        return material;
    }
}
