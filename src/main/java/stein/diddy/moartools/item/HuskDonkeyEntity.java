/*
 * Rideable undead donkey built on AbstractHorse. It uses stock strolling and look goals when
 * nothing rides it. When a Mob sits in the first passenger seat, its tick logic steers navigation
 * toward that rider's target. A player in that seat is not a Mob, so the steering is skipped and
 * ordinary horse riding applies. It registers no animation controllers and uses the donkey's
 * ambient sound.
 */
package stein.diddy.moartools.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A dried-out undead donkey that husks and husk vindicators ride. It does not burn in daylight,
 * and while a mob rides it, it carries that rider to the rider's target.
 */
public class HuskDonkeyEntity extends AbstractHorse implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public HuskDonkeyEntity(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
        // Grants 5 experience when killed by a player.
        this.xpReward = 5;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The base horse attributes are set first; these values then replace health, speed, jump
        // strength and armour.
        return AbstractHorse.createBaseHorseAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.2D)
                .add(Attributes.JUMP_STRENGTH, 0.5D)
                .add(Attributes.ARMOR, 2.0D);
    }

    @Override
    protected void registerGoals() {
        // Wanders at 0.7 speed and avoids water.
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
    }

    @Override
    public void tick() {
        super.tick();
        // Repaths every 10 ticks toward the rider's target, stopping within 2 blocks.
        if (!level().isClientSide && this.tickCount % 10 == 0 && getFirstPassenger() instanceof Mob rider) {
            LivingEntity target = rider.getTarget();
            // With no target, or a dead one, the current path is left untouched.
            if (target != null && target.isAlive()) {
                // The limit of 4.0 is 2 blocks squared, because distanceToSqr returns a squared
                // distance; the chase runs at 1.2 times speed.
                if (distanceToSqr(target) > 4.0D) getNavigation().moveTo(target, 1.2D);
                else getNavigation().stop();
            }
        }
    }

    @Override
    public SoundEvent getAmbientSound() {
        // Borrows the vanilla donkey's ambient sound.
        return SoundEvents.DONKEY_AMBIENT;
    }
}
