// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
