// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /**
     * The members are bound here in code, whereas vanilla fills its tags from data pack files.
     */
    public static final TagKey<Fluid> WATER = TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace("water"))
            .bind("water", "flowing_water");

    private FluidTags() {
    }
}
