// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** The generator of a stand-in level: its terrain and biomes are the level's own maps. */
public class ChunkGenerator {
    private final Level level;
    private final BiomeSource biomeSource;

    public ChunkGenerator(Level level) {
        this.level = level;
        this.biomeSource = new BiomeSource() {
            @Override
            public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
                return ChunkGenerator.this.level.getNoiseBiome(x, y, z);
            }
        };
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelReader heightAccessor, RandomState randomState) {
        return level.getHeight(type, x, z);
    }
}
