// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

// The client's level; particles added here are also made by the client's particle engine.
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true, 0L);
    }

    // Set from the server's time, as the time packet does.
    public void setGameTime(long time) {
        this.gameTime = time;
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super.addParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
