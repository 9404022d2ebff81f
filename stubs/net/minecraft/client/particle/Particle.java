// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected int age;
    /**
     * Fixed at 20 here, while Minecraft's particle draws a random lifetime in its constructor.
     */
    protected int lifetime = 20;
    protected float gravity;
    protected boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    /**
     * Speeds are kept as given here, while Minecraft's constructor adds random spread to them and
     * rescales them.
     */
    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // Ages one tick and is removed once its lifetime is reached; otherwise falls by gravity and moves.
    public void tick() {
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04D * gravity;
        // Moves by setPos with no collision or friction here, unlike Minecraft's tick, which calls
        // move and scales speed by friction.
        setPos(x + xd, y + yd, z + zd);
    }

    public abstract void render(VertexConsumer consumer, Camera camera, float partialTick);

    public abstract ParticleRenderType getRenderType();

    public AABB getRenderBoundingBox(float partialTick) {
        return new AABB(x - 1.0D, y - 1.0D, z - 1.0D, x + 1.0D, y + 1.0D, z + 1.0D);
    }

    public void remove() {
        removed = true;
    }
}
