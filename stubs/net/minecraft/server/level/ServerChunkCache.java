// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Holds no chunks, only a generator and a random state.
 */
public class ServerChunkCache {
    private final ChunkGenerator generator;
    private final RandomState randomState;

    public ServerChunkCache(ServerLevel level, long seed) {
        this.generator = new ChunkGenerator(level);
        this.randomState = new RandomState(seed);
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public RandomState randomState() {
        return randomState;
    }
}
