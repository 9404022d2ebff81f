package stein.diddy.moartools.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * An End creeper that slips through rifts: when hurt it blinks to a free spot up to 8 blocks
 * away (at most once every 40 ticks), so it has to be cornered before it goes off.
 */
public class RiftCreeperEntity extends Creeper {
    private int blinkCooldown;

    public RiftCreeperEntity(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Creeper.createAttributes()
                .add(Attributes.MAX_HEALTH, 22.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.blinkCooldown > 0) this.blinkCooldown--;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        if (hurt && isAlive() && this.blinkCooldown <= 0 && level() instanceof ServerLevel level) {
            blink(level);
        }
        return hurt;
    }

    /**
     * Tries 16 random spots within 8 blocks and 2 up or down; takes the first where its body fits.
     */
    private void blink(ServerLevel level) {
        Vec3 from = position();
        for (int attempt = 0; attempt < 16; attempt++) {
            double x = getX() + (this.random.nextDouble() - 0.5D) * 16.0D;
            double y = getY() + this.random.nextInt(5) - 2;
            double z = getZ() + (this.random.nextDouble() - 0.5D) * 16.0D;
            if (!level.noCollision(this, getBoundingBox().move(x - getX(), y - getY(), z - getZ()))) continue;
            moveTo(x, y, z, getYRot(), getXRot());
            this.blinkCooldown = 40;
            level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 0.8D, from.z, 24, 0.3D, 0.6D, 0.3D, 0.3D);
            level.sendParticles(ParticleTypes.PORTAL, x, y + 0.8D, z, 24, 0.3D, 0.6D, 0.3D, 0.3D);
            playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.2F);
            return;
        }
    }
}
