// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    // Drawn by the particle itself.
    ParticleRenderType CUSTOM = new ParticleRenderType() {
        @Override
        public String toString() {
            return "CUSTOM";
        }
    };
}
