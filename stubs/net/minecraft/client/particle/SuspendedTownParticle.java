// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.Vec3;

// A small sprite drifting with its starting speed, slowing each tick.
public class SuspendedTownParticle extends Particle {
    protected SuspendedTownParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    @Override
    public void tick() {
        super.tick();
        xd *= 0.99D;
        yd *= 0.99D;
        zd *= 0.99D;
    }

    // One vertex at the particle, relative to the camera.
    @Override
    public void render(VertexConsumer consumer, Camera camera, float partialTick) {
        Vec3 eye = camera.getPosition();
        // Adds one vertex, where Minecraft's particle draws a textured quad facing the camera.
        consumer.addVertex((float) (x - eye.x), (float) (y - eye.y), (float) (z - eye.z));
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The sprite set is ignored here, while Minecraft's provider picks a sprite from it
            // for the new particle.
            return new SuspendedTownParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
