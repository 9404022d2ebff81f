// Stand-in for TerraBlender (host): only what moar_tools calls.
package terrablender.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

// Collects replacements of vanilla overworld biomes for a region.
public class ModifiedVanillaOverworldBuilder {
    private final Map<ResourceKey<Biome>, ResourceKey<Biome>> replacements = new LinkedHashMap<>();

    public void replaceBiome(ResourceKey<Biome> original, ResourceKey<Biome> replacement) {
        replacements.put(original, replacement);
    }

    public Map<ResourceKey<Biome>, ResourceKey<Biome>> getReplacements() {
        return replacements;
    }
}
