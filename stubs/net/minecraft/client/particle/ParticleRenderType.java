// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_OPAQUE = new ParticleRenderType() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_OPAQUE";
        }
    };
    // Drawn by the particle itself.
    ParticleRenderType CUSTOM = new ParticleRenderType() {
        @Override
        public String toString() {
            return "CUSTOM";
        }
    };
}
