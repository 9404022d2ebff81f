/*
 * Hostile water mob built on Dolphin that spawns only at or below Y 0 near blood kelp, hunts
 * players who are in water, lunges and bites, and heals on each successful hit. On the server,
 * tick refreshes air, lowers two cooldowns that BiteGoal sets, and turns the eel invisible near
 * kelp when no target is close. Without a target it also steers its vertical speed toward a
 * remembered idle depth, which is saved with the entity. A separate goal occasionally swims it to
 * the nearest kelp, and a looping GeckoLib animation plays throughout.
 */
package stein.diddy.moartools.item;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModBlocks;

public final class BloodEelEntity extends Dolphin implements Enemy, GeoEntity {
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.blood_eel.swim");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counts down by one each tick in tick(); BiteGoal sets it to 20 after a bite.
     */
    private int biteCooldown;
    /**
     * Counts down by one each tick in tick(); BiteGoal sets it to 32 after a lunge.
     */
    private int lungeCooldown;
    /**
     * False until the first server tick records the current Y as the idle depth, so that tick does
     * not overwrite a loaded depth.
     */
    private boolean idleDepthSet;
    private double idleDepth;

    public BloodEelEntity(EntityType<? extends Dolphin> type, Level level) {
        super(type, level);
        this.xpReward = 9;
    }

    /**
     * Starts from Dolphin's attributes and replaces the listed values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Dolphin.createAttributes()
                .add(Attributes.MAX_HEALTH, 26.0D)
                .add(Attributes.ATTACK_DAMAGE, 7.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.23D)
                .add(Attributes.FOLLOW_RANGE, 28.0D)
                .add(Attributes.ARMOR, 3.0D);
    }

    public static boolean checkSpawnRules(
            EntityType<BloodEelEntity> type,
            LevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // The cheap tests come first and && short-circuits, so the 25 x 21 x 25 kelp scan only
        // runs for one in four water positions at or below Y 0 that have water above.
        return pos.getY() <= 0
                && random.nextInt(4) == 0
                && level.getFluidState(pos).is(FluidTags.WATER)
                && level.getFluidState(pos.above()).is(FluidTags.WATER)
                && hasNearbyBloodKelp(level, pos, 12, 10);
    }

    /**
     * Checks every block in an inclusive box around origin and returns on the first blood kelp
     * found.
     */
    public static boolean hasNearbyBloodKelp(
            LevelAccessor level,
            BlockPos origin,
            int horizontalRadius,
            int verticalRadius
    ) {
        for (BlockPos scan : BlockPos.betweenClosed(
                origin.offset(-horizontalRadius, -verticalRadius, -horizontalRadius),
                origin.offset(horizontalRadius, verticalRadius, horizontalRadius)
        )) {
            if (level.getBlockState(scan).is(MoarToolsModBlocks.BLOOD_KELP.get())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Super is not called, so only these goals apply. Bite (0) outranks kelp seeking (4) and
     * random swimming (5), and players are only targeted when they can be seen.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new BiteGoal(this));
        goalSelector.addGoal(4, new SeekBloodKelpGoal(this));
        goalSelector.addGoal(5, new RandomSwimmingGoal(this, 0.85D, 35));
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void tick() {
        super.tick();
        // Keeps the air counter full every tick, so the Dolphin air loss never drains it.
        setAirSupply(getMaxAirSupply());
        if (biteCooldown > 0) biteCooldown--;
        if (lungeCooldown > 0) lungeCooldown--;

        if (!level().isClientSide) {
            if (!idleDepthSet) {
                idleDepthSet = true;
                idleDepth = getY();
            }

            // Every 10 ticks, scans a 5 x 5 x 5 box; the first kelp found resets the idle depth to
            // that block's center. The eel turns invisible only near kelp and when it has no
            // target or its target is more than 7 blocks away (49 = 7 squared).
            if (tickCount % 10 == 0) {
                boolean kelp = false;
                BlockPos origin = blockPosition();
                for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-2, -2, -2), origin.offset(2, 2, 2))) {
                    if (level().getBlockState(pos).is(MoarToolsModBlocks.BLOOD_KELP.get())) {
                        kelp = true;
                        idleDepth = pos.getY() + 0.5D;
                        break;
                    }
                }

                LivingEntity target = getTarget();
                setInvisible(kelp && (target == null || distanceToSqr(target) > 49.0D));
            }

            // Without a target, drift back toward the idle depth and stay below the surface
            if (isInWater() && getTarget() == null) {
                Vec3 motion = getDeltaMovement();
                // Example: 10 blocks above the idle depth gives -0.22, which is clamped to -0.075;
                // 1 block below gives +0.022. The old vertical speed keeps 58% of itself and a
                // constant -0.006 adds a slight sink.
                double correction = Math.max(-0.075D, Math.min(0.050D, (idleDepth - getY()) * 0.022D));
                double correctedY = motion.y * 0.58D + correction - 0.006D;
                // When the block two above is not water, vertical speed is forced to at most -0.09
                // to keep the eel under the surface.
                if (!level().getFluidState(blockPosition().above(2)).is(FluidTags.WATER)) {
                    correctedY = Math.min(correctedY, -0.090D);
                }
                setDeltaMovement(motion.x, correctedY, motion.z);
                hasImpulse = true;
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("BloodEelIdleDepthSet", idleDepthSet);
        tag.putDouble("BloodEelIdleDepth", idleDepth);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        idleDepthSet = tag.getBoolean("BloodEelIdleDepthSet");
        idleDepth = tag.getDouble("BloodEelIdleDepth");
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        // Heals 2 only when the hit actually landed.
        if (hit) heal(2.0F);
        return hit;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops the swim animation, with a 2-tick transition.
        controllers.add(new AnimationController<>(this, "swim", 2, state -> state.setAndContinue(SWIM)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Chases the target while it is in water, takes over movement and looking, lunges every 32
     * ticks within 8 blocks, and bites every 20 ticks within about 1.79 blocks.
     */
    private static final class BiteGoal extends Goal {
        final BloodEelEntity eel;
        BiteGoal(BloodEelEntity eel) {
            this.eel = eel;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        public boolean canUse() {
            LivingEntity target = eel.getTarget();
            return target != null && target.isAlive() && target.isInWater();
        }
        public boolean canContinueToUse() {
            return canUse();
        }
        public boolean requiresUpdateEveryTick() {
            return true;
        }
        public void tick() {
            LivingEntity target = eel.getTarget();
            if (target == null) return;
            eel.setInvisible(false);
            eel.getLookControl().setLookAt(target, 35.0F, 30.0F);
            eel.getNavigation().moveTo(target, 1.18D);
            double distanceSqr = eel.distanceToSqr(target);
            if (distanceSqr < 64.0D && eel.lungeCooldown <= 0) {
                // Aims at the center of the target's bounding box and skips the push when that
                // center is within 0.1 blocks, where normalizing would fail.
                Vec3 lunge = target.getBoundingBox().getCenter().subtract(eel.position());
                if (lunge.lengthSqr() > 0.01D) {
                    eel.setDeltaMovement(eel.getDeltaMovement().add(lunge.normalize().scale(0.34D)));
                }
                eel.lungeCooldown = 32;
            }
            if (distanceSqr <= 3.2D && eel.biteCooldown <= 0) {
                eel.doHurtTarget(target);
                eel.biteCooldown = 20;
            }
        }
    }

    /**
     * Now and then sends an eel with no target toward the nearest blood kelp within 12 blocks
     * horizontally and 7 vertically.
     */
    private static final class SeekBloodKelpGoal extends Goal {
        private final BloodEelEntity eel;
        private BlockPos kelp;
        private int repath;

        SeekBloodKelpGoal(BloodEelEntity eel) {
            this.eel = eel;
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Gives a one-in-24 chance per check before the 25 x 15 x 25 block scan, which limits
            // how often the scan runs.
            if (eel.getTarget() != null || eel.getRandom().nextInt(24) != 0) return false;
            BlockPos origin = eel.blockPosition();
            double closest = Double.MAX_VALUE;
            BlockPos found = null;
            for (BlockPos pos : BlockPos.betweenClosed(
                    origin.offset(-12, -7, -12),
                    origin.offset(12, 7, 12)
            )) {
                if (!eel.level().getBlockState(pos).is(MoarToolsModBlocks.BLOOD_KELP.get())) continue;
                double distance = pos.distSqr(origin);
                if (distance < closest) {
                    closest = distance;
                    // Copied because the positions from betweenClosed are a single reused mutable
                    // object.
                    found = pos.immutable();
                }
            }
            kelp = found;
            // Kelp within a squared distance of 5 counts as already reached, so the goal does not
            // start.
            return kelp != null && closest > 5.0D;
        }

        @Override
        public void start() {
            repath = 0;
            moveToKelp();
        }

        @Override
        public boolean canContinueToUse() {
            // Stops once the kelp block is gone, a target appears, or the eel is within 2 blocks
            // of the kelp's center.
            return kelp != null
                    && eel.getTarget() == null
                    && eel.level().getBlockState(kelp).is(MoarToolsModBlocks.BLOOD_KELP.get())
                    && eel.distanceToSqr(Vec3.atCenterOf(kelp)) > 4.0D;
        }

        @Override
        public void tick() {
            // Re-issues the navigation command every 20 ticks, in case the path went stale.
            if (--repath <= 0) moveToKelp();
        }

        private void moveToKelp() {
            repath = 20;
            if (kelp != null) {
                eel.getNavigation().moveTo(kelp.getX() + 0.5D, kelp.getY() + 0.5D, kelp.getZ() + 0.5D, 0.92D);
            }
        }
    }
}
