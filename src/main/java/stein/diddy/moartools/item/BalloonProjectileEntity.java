/*
 * Thrown balloon that, on impact on the server, applies one payload effect to living entities in a
 * box around it, then sends particles and a sound and removes itself. The payload is picked from
 * the carried item stack in a fixed order: lava, sulfur, milk, powder snow, and water for anything
 * else. The launched flag and launchPower scale the radius, damage, effect lengths and particle
 * counts, and both are saved with the entity. A sulfur hit also queues five delayed thermal
 * pulses, which keep hurting and lifting entities at the impact point after this entity is gone.
 * Entity event 3 is broadcast so that clients draw item-break particles.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.MoarToolsMod;
import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.init.MoarToolsModParticles;

public class BalloonProjectileEntity extends ThrowableItemProjectile {
    /**
     * Set only by the owner constructor and by loading; picks the stronger value in every launched
     * ? a : b choice below.
     */
    private boolean launched;
    /**
     * Stays 0 unless setLaunchPower or loading sets it, and is always clamped to [0, 1]; it only
     * affects launched balloons.
     */
    private float launchPower;

    /**
     * Entity-type constructor; launched starts false and launchPower starts 0, until loaded data
     * overrides them.
     */
    public BalloonProjectileEntity(
            EntityType<? extends BalloonProjectileEntity> type,
            Level level
    ) {
        super(type, level);
    }

    public BalloonProjectileEntity(
            Level level,
            LivingEntity owner,
            boolean launched
    ) {
        super(
                MoarToolsModEntities.BALLOON_PROJECTILE.get(),
                owner,
                level
        );

        this.launched = launched;
    }

    /**
     * Clamps the value, so 1.7 is stored as 1.0 and -0.2 as 0.0.
     */
    public void setLaunchPower(float launchPower) {
        this.launchPower = Mth.clamp(launchPower, 0.0F, 1.0F);
    }

    /**
     * Fallback item used when no stack was set; it matches none of the four special payloads, so
     * such a balloon splashes as water.
     */
    @Override
    protected Item getDefaultItem() {
        return MoarToolsModItems.WATER_BALLOON.get();
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);

        // Clients only run the superclass hit logic; every effect, sound and removal happens on
        // the server.
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }

        splash(serverLevel);

        // Sent before discard so that clients run handleEntityEvent(3) and show the item-break
        // particles.
        level().broadcastEntityEvent(this, (byte) 3);
        discard();
    }

    private void splash(ServerLevel level) {
        ItemStack payload = getItem();
        // Unlaunched balloons always get 4.0; launched ones grow from 5.5 at power 0 to 7.5 at
        // power 1. inflate widens the box by this amount on every axis, so the area is a cube, not
        // a sphere.
        double radius = launched ? 5.5D + launchPower * 2.0D : 4.0D;
        Entity owner = getOwner();
        // Null when there is no owner or the owner is not living, and the ally test below is then
        // skipped.
        LivingEntity livingOwner = owner instanceof LivingEntity living ? living : null;
        boolean milk = payload.is(MoarToolsModItems.MILK_BALLOON.get());

        // Milk reaches everyone alive, including the owner and the owner's allies; every other
        // payload skips the owner and any entity allied to a living owner.
        for (LivingEntity target : level.getEntitiesOfClass(
                LivingEntity.class,
                getBoundingBox().inflate(radius),
                entity -> entity.isAlive()
                        && (milk || entity != owner)
                        && (milk || livingOwner == null || !livingOwner.isAlliedTo(entity))
        )) {
            // The first matching payload wins, and any stack that is not one of the four special
            // items falls through to water.
            if (payload.is(MoarToolsModItems.LAVA_BALLOON.get())) {
                applyLava(target);
            } else if (payload.is(MoarToolsModItems.SULFUR_BALLOON.get())) {
                applySulfur(target);
            } else if (payload.is(MoarToolsModItems.MILK_BALLOON.get())) {
                applyMilk(target);
            } else if (payload.is(MoarToolsModItems.POWDER_SNOW_BALLOON.get())) {
                applyPowderSnow(target);
            } else {
                applyWater(target);
            }
        }

        // The visuals follow the same payload order. The sulfur current uses its own radius (4.5
        // or 3.25) rather than the splash radius.
        if (payload.is(MoarToolsModItems.SULFUR_BALLOON.get())) {
            startThermalCurrent(level, owner, launched ? 4.5D : 3.25D);
            level.sendParticles(
                    MoarToolsModParticles.VENT_PLUME.get(),
                    getX(),
                    getY() + 0.3D,
                    getZ(),
                    launched ? 30 : 18,
                    radius * 0.30D,
                    0.5D,
                    radius * 0.30D,
                    0.08D
            );
            level.playSound(
                    null,
                    blockPosition(),
                    SoundEvents.FIRECHARGE_USE,
                    SoundSource.PLAYERS,
                    launched ? 1.2F : 0.85F,
                    0.65F
            );
        } else if (payload.is(MoarToolsModItems.LAVA_BALLOON.get())) {
            level.sendParticles(
                    ParticleTypes.FLAME,
                    getX(),
                    getY(),
                    getZ(),
                    launched ? 90 : 45,
                    radius * 0.45D,
                    0.6D,
                    radius * 0.45D,
                    0.12D
            );
            level.sendParticles(
                    ParticleTypes.LAVA,
                    getX(),
                    getY(),
                    getZ(),
                    launched ? 24 : 10,
                    radius * 0.30D,
                    0.3D,
                    radius * 0.30D,
                    0.08D
            );
            level.playSound(
                    null,
                    blockPosition(),
                    SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.PLAYERS,
                    launched ? 1.1F : 0.65F,
                    1.2F
            );
        } else if (payload.is(MoarToolsModItems.MILK_BALLOON.get())) {
            level.sendParticles(
                    ParticleTypes.CLOUD,
                    getX(),
                    getY(),
                    getZ(),
                    launched ? 75 : 35,
                    radius * 0.45D,
                    0.5D,
                    radius * 0.45D,
                    0.06D
            );
            level.playSound(
                    null,
                    blockPosition(),
                    SoundEvents.GENERIC_SPLASH,
                    SoundSource.PLAYERS,
                    0.9F,
                    1.35F
            );
        } else if (payload.is(MoarToolsModItems.POWDER_SNOW_BALLOON.get())) {
            level.sendParticles(
                    ParticleTypes.SNOWFLAKE,
                    getX(),
                    getY(),
                    getZ(),
                    launched ? 100 : 50,
                    radius * 0.5D,
                    0.7D,
                    radius * 0.5D,
                    0.08D
            );
            level.playSound(
                    null,
                    blockPosition(),
                    SoundEvents.POWDER_SNOW_BREAK,
                    SoundSource.PLAYERS,
                    1.0F,
                    0.8F
            );
        } else {
            level.sendParticles(
                    ParticleTypes.SPLASH,
                    getX(),
                    getY(),
                    getZ(),
                    launched ? 120 : 60,
                    radius * 0.5D,
                    0.65D,
                    radius * 0.5D,
                    0.25D
            );
            level.sendParticles(
                    ParticleTypes.BUBBLE_POP,
                    getX(),
                    getY(),
                    getZ(),
                    launched ? 45 : 20,
                    radius * 0.4D,
                    0.4D,
                    radius * 0.4D,
                    0.12D
            );
            level.playSound(
                    null,
                    blockPosition(),
                    SoundEvents.GENERIC_SPLASH,
                    SoundSource.PLAYERS,
                    1.0F,
                    launched ? 0.75F : 1.1F
            );
        }
    }

    /**
     * Puts out fire, then picks damage by target class, scales it by launch power only for
     * launched balloons, and adds slowness and knockback.
     */
    private void applyWater(LivingEntity target) {
        target.clearFire();
        float damage;

        if (isEndoniumMob(target)) {
            // Example: a launched hit on a listed mob with 400 max health gives 400 * 0.04 = 16,
            // which is above the 14 floor, so 16 is used. At power 1 the multiplier then makes it
            // 20. An unlaunched hit on a 200-health mob gives 4, so the floor of 6 applies.
            float healthScaledDamage = target.getMaxHealth() * (launched ? 0.04F : 0.02F);
            damage = Math.max(launched ? 14.0F : 6.0F, healthScaledDamage);
        } else if (target instanceof Blaze || target instanceof EnderMan) {
            damage = launched ? 18.0F : 11.0F;
        } else {
            damage = launched ? 8.0F : 3.0F;
        }

        if (launched) {
            damage *= launchDamageMultiplier();
        }

        target.hurt(
                damageSources().thrown(this, getOwner()),
                damage
        );

        // Slowness lasts 120 ticks at amplifier 2 when launched, or 70 ticks at amplifier 1
        // otherwise.
        target.addEffect(new MobEffectInstance(
                MobEffects.MOVEMENT_SLOWDOWN,
                launched ? 120 : 70,
                launched ? 2 : 1
        ));

        pushAway(target, launched ? 1.45D : 0.85D);
    }

    private void applyLava(LivingEntity target) {
        // Launched damage runs from 9 at power 0 to 15 at power 1, while the unlaunched value of 5
        // ignores power.
        float damage = launched ? 12.0F * launchDamageMultiplier() : 5.0F;
        target.hurt(
                damageSources().thrown(this, getOwner()),
                damage
        );
        target.igniteForSeconds(launched ? 12.0F : 7.0F);
        pushAway(target, launched ? 1.55D : 0.95D);
    }

    /**
     * Deals damage and throws the target upward. Horizontal speed is cut by 25%, and vertical
     * speed is raised to at least 0.80 or 0.55 but kept if it is already faster upward.
     */
    private void applySulfur(LivingEntity target) {
        float damage = launched ? 7.0F * launchDamageMultiplier() : 4.0F;
        target.hurt(
                damageSources().thrown(this, getOwner()),
                damage
        );

        Vec3 movement = target.getDeltaMovement();
        target.setDeltaMovement(
                movement.x * 0.75D,
                Math.max(movement.y, launched ? 0.80D : 0.55D),
                movement.z * 0.75D
        );

        // Marks the velocity change so that it is sent to clients.
        target.hurtMarked = true;
    }

    /**
     * Captures the impact position now, then queues five pulses with delays 8, 16, 24, 32 and 40
     * passed to queueServerWork. The lambdas hold only the level, center, owner and numbers, and
     * thermalPulse is static, so the pulses still run after this entity has been discarded.
     */
    private void startThermalCurrent(
            ServerLevel level,
            Entity owner,
            double radius
    ) {
        Vec3 center = position();
        float pulseDamage = launched ? 1.5F : 1.0F;
        double lift = launched ? 0.34D : 0.24D;

        for (int pulse = 1; pulse <= 5; pulse++) {
            int delay = pulse * 8;

            MoarToolsMod.queueServerWork(
                    delay,
                    () -> thermalPulse(level, center, owner, radius, pulseDamage, lift)
            );
        }
    }

    /**
     * One pulse of the thermal current. It hurts and lifts every qualifying entity in a box that
     * reaches radius horizontally and 2.5 vertically around the impact point, then emits plume
     * particles. Unlike milk, it always skips the owner and the owner's allies.
     */
    private static void thermalPulse(
            ServerLevel level,
            Vec3 center,
            Entity owner,
            double radius,
            float damage,
            double lift
    ) {
        // If the chunk at the impact point is not loaded, the pulse is skipped entirely, particles
        // included.
        if (!level.hasChunkAt(BlockPos.containing(center))) {
            return;
        }

        LivingEntity livingOwner = owner instanceof LivingEntity living ? living : null;
        AABB current = new AABB(center, center).inflate(radius, 2.5D, radius);

        for (LivingEntity target : level.getEntitiesOfClass(
                LivingEntity.class,
                current,
                entity -> entity.isAlive()
                        && entity != owner
                        && (livingOwner == null || !livingOwner.isAlliedTo(entity))
        )) {
            target.invulnerableTime = 0; // else the previous hit's invulnerable ticks swallow the pulse
            // Uses the hot-floor damage source rather than a thrown one, so these hits are not
            // tied to the balloon or its owner.
            target.hurt(level.damageSources().hotFloor(), damage);
            Vec3 movement = target.getDeltaMovement();
            // Upward speed becomes at least lift (0.34 or 0.24) and horizontal speed is damped by
            // 8% on every pulse.
            target.setDeltaMovement(
                    movement.x * 0.92D,
                    Math.max(movement.y, lift),
                    movement.z * 0.92D
            );
            target.hurtMarked = true;
        }

        level.sendParticles(
                MoarToolsModParticles.VENT_PLUME.get(),
                center.x,
                center.y + 0.5D,
                center.z,
                12,
                radius * 0.28D,
                0.8D,
                radius * 0.28D,
                0.05D
        );
        level.sendParticles(
                ParticleTypes.BUBBLE_POP,
                center.x,
                center.y + 0.5D,
                center.z,
                6,
                radius * 0.22D,
                0.7D,
                radius * 0.22D,
                0.08D
        );
    }

    /**
     * Deals damage, raises frozen ticks to at least 320 or 220 without ever lowering a larger
     * existing value, and adds slowness at amplifier 3 or 2.
     */
    private void applyPowderSnow(LivingEntity target) {
        float damage = launched ? 6.0F * launchDamageMultiplier() : 2.0F;
        target.hurt(
                damageSources().thrown(this, getOwner()),
                damage
        );

        target.setTicksFrozen(
                Math.max(
                        target.getTicksFrozen(),
                        launched ? 320 : 220
                )
        );

        target.addEffect(new MobEffectInstance(
                MobEffects.MOVEMENT_SLOWDOWN,
                launched ? 160 : 100,
                launched ? 3 : 2
        ));

        pushAway(target, launched ? 1.05D : 0.60D);
    }

    /**
     * Weakens effects instead of clearing them. An effect at amplifier 0 is removed; a higher one
     * comes back one level lower at half its duration, but at least 1 tick. For example, amplifier
     * 1 with 600 ticks becomes amplifier 0 with 300 ticks.
     */
    private void applyMilk(LivingEntity target) {
        // Iterates over a copy, because removing and re-adding effects changes the entity's own
        // effect collection during the loop.
        for (MobEffectInstance effect : new ArrayList<>(target.getActiveEffects())) {
            target.removeEffect(effect.getEffect());

            if (effect.getAmplifier() > 0) {
                target.addEffect(new MobEffectInstance(
                        effect.getEffect(),
                        Math.max(1, effect.getDuration() / 2),
                        effect.getAmplifier() - 1,
                        effect.isAmbient(),
                        effect.isVisible(),
                        effect.showIcon()
                ));
            }
        }
    }

    /**
     * Adds velocity to the target's current motion rather than replacing it. The strength is
     * applied along the normalized direction from the balloon, and the upward part is 0.22 + 0.15
     * * strength, which is 0.4375 for strength 1.45.
     */
    private void pushAway(LivingEntity target, double strength) {
        Vec3 direction = target.position().subtract(position());

        // A target within 0.1 blocks of the balloon has no usable direction, so it is pushed along
        // +Z instead of normalizing a near-zero vector.
        if (direction.lengthSqr() < 0.01D) {
            direction = new Vec3(0.0D, 0.0D, 1.0D);
        }

        // The vertical part of the direction counts in the normalization, so targets well above or
        // below the balloon get a weaker horizontal push.
        direction = direction.normalize();

        target.setDeltaMovement(
                target.getDeltaMovement().add(
                        direction.x * strength,
                        0.22D + strength * 0.15D,
                        direction.z * strength
                )
        );
    }

    /**
     * 0.75 at power 0, 1.0 at 0.5 and 1.25 at 1.
     */
    private float launchDamageMultiplier() {
        return 0.75F + launchPower * 0.50F;
    }

    /**
     * True only for the five listed entity classes, which receive the health-scaled water damage.
     */
    private static boolean isEndoniumMob(LivingEntity target) {
        return target instanceof HollowEntity
                || target instanceof VoidboneEntity
                || target instanceof RiftCreeperEntity
                || target instanceof ObsidianColossusEntity
                || target instanceof TheDevourerEntity;
    }

    /**
     * Client-side handler for the event broadcast in onHit: it spawns 12 particles showing the
     * current item stack, with small random velocities. Other event values do nothing here.
     */
    @Override
    public void handleEntityEvent(byte event) {
        if (event == 3) {
            ItemParticleOption particle = new ItemParticleOption(
                    ParticleTypes.ITEM,
                    getItem()
            );

            for (int i = 0; i < 12; i++) {
                level().addParticle(
                        particle,
                        getX(),
                        getY(),
                        getZ(),
                        (random.nextDouble() - 0.5D) * 0.15D,
                        random.nextDouble() * 0.12D,
                        (random.nextDouble() - 0.5D) * 0.15D
                );
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Launched", launched);
        tag.putFloat("LaunchPower", launchPower);
    }

    /**
     * Clamps again on load, so an out-of-range stored value cannot bypass the [0, 1] rule.
     */
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        launched = tag.getBoolean("Launched");
        launchPower = Mth.clamp(tag.getFloat("LaunchPower"), 0.0F, 1.0F);
    }
}
