/*
 * Handles a thrown fruit's impact. super.onHit dispatches entity hits to onHitEntity, which deals
 * 2 thrown damage credited to the fruit and its thrower. The rest of onHit then runs for block and
 * entity hits alike. On the server it applies effects in a 3-block radius, plays particles and a
 * sound, and discards the projectile.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * A thrown cursed fruit. It bursts where it lands: whatever it strikes takes 2 magic damage, and
 * every living thing within 3 blocks but the thrower is withered for 5 seconds and sickened for 6.
 */
public class CursedFruitEntity extends ThrowableItemProjectile {

    public CursedFruitEntity(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item getDefaultItem() {
        // The item the projectile shows when no stack was set on it.
        return MoarToolsModItems.CURSED_FRUIT.get();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        // The thrown damage source names this projectile as the cause and its owner, which may be
        // null, as the attacker.
        result.getEntity().hurt(damageSources().thrown(this, getOwner()), 2.0F);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Skips on the client and for an already removed projectile, so a fruit bursts at most
        // once.
        if (!(level() instanceof ServerLevel level) || isRemoved()) return;
        // The hit entity is inside the enlarged box as well, so it also gets the effects.
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0D),
                living -> living.isAlive() && living != getOwner())) {
            // 100 ticks is 5 seconds, and amplifier 0 is level I; nausea runs 120 ticks.
            living.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 0));
            living.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 0));
        }
        level.sendParticles(ParticleTypes.WITCH, getX(), getY(), getZ(), 20, 0.6D, 0.4D, 0.6D, 0.05D);
        playSound(SoundEvents.GENERIC_SPLASH, 1.0F, 0.6F);
        // Removed here, on the server, for block and entity hits alike.
        discard();
    }
}
