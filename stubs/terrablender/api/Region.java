// Stand-in for TerraBlender (host): only what moar_tools calls.
package terrablender.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

// A weighted biome layout. The stand-in has no vanilla climate table, so a region's layout is
// read as the vanilla biomes it replaces (getBiomeReplacements).
public abstract class Region {
    private final ResourceLocation name;
    private final RegionType type;
    private final int weight;
    private final Map<ResourceKey<Biome>, ResourceKey<Biome>> replacements = new LinkedHashMap<>();

    protected Region(ResourceLocation name, RegionType type, int weight) {
        this.name = name;
        this.type = type;
        this.weight = weight;
    }

    public ResourceLocation getName() {
        return name;
    }

    public RegionType getType() {
        return type;
    }

    public int getWeight() {
        return weight;
    }

    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
    }

    protected void addModifiedVanillaOverworldBiomes(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper,
                                                     Consumer<ModifiedVanillaOverworldBuilder> onModify) {
        ModifiedVanillaOverworldBuilder builder = new ModifiedVanillaOverworldBuilder();
        onModify.accept(builder);
        replacements.putAll(builder.getReplacements());
    }

    // Which vanilla biome becomes which in this region.
    public Map<ResourceKey<Biome>, ResourceKey<Biome>> getBiomeReplacements() {
        replacements.clear();
        addBiomes(null, point -> {
        });
        return replacements;
    }
}
