// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /**
     * Bound in code; the game reads members from data packs.
     */
    public static final TagKey<Biome> IS_OCEAN = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_ocean"))
            .bind("deep_frozen_ocean", "deep_cold_ocean", "deep_ocean", "deep_lukewarm_ocean", "frozen_ocean", "ocean",
                    "cold_ocean", "lukewarm_ocean", "warm_ocean");

    private BiomeTags() {
    }
}
