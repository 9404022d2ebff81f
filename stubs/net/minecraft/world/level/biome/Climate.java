// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {
    }

    /** A point in climate space. */
    public record ParameterPoint(float temperature, float humidity, float continentalness, float erosion, float depth, float weirdness, long offset) {
    }

    /** Samples climate for a world; the stand-in keeps only its seed. */
    public record Sampler(long seed) {
    }
}
