// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.core.particles;

// A particle type without parameters is its own options.
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
