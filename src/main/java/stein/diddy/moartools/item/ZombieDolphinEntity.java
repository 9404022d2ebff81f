/*
 * A hostile undead dolphin mount, animated through GeckoLib, that carries a Drowned rider, keeps
 * itself and the rider on one shared target, and either hunts that target or escorts a linked
 * Brinecaller. Two movement goals share the chase and fleeFrom helpers: the tow goal takes its
 * chase-or-flee choice from the owner's state, and the attack goal chases and strikes alongside
 * the rider. The escapeRepath countdown is shared by both helpers and ticked down in tick,
 * limiting how often a new path is computed. The owner link is a UUID stored in persistent data
 * and resolved by a nearby entity search.
 */
package stein.diddy.moartools.item;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class ZombieDolphinEntity extends Dolphin implements GeoEntity {
    /**
     * Persistent-data flag; when it is true, removeWhenFarAway lets this mount despawn.
     */
    public static final String NATURAL_MOUNT = "moar_tools:natural_drowned_mount";

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks left before chase or fleeFrom may compute a new path: chase sets it to 8, fleeFrom to
     * 16 or 4, and a wall hit in chase sets it to 0 so the next call repaths at once.
     */
    private int escapeRepath;

    public ZombieDolphinEntity(EntityType<? extends Dolphin> type, Level level) {
        super(type, level);
        this.xpReward = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Dolphin.createAttributes()
                .add(Attributes.MAX_HEALTH, 46.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.20D)
                .add(Attributes.ATTACK_DAMAGE, 7.0D)
                .add(Attributes.FOLLOW_RANGE, 64.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.45D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence, and both custom goals claim MOVE and LOOK, so towing an
        // active Brinecaller interrupts the plain attack goal.
        this.goalSelector.addGoal(0, new TowBrinecallerGoal(this));
        this.goalSelector.addGoal(1, new DrownedDolphinAttackGoal(this));
        this.goalSelector.addGoal(7, new RandomSwimmingGoal(this, 0.60D, 50));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void tick() {
        super.tick();

        if (getFirstPassenger() instanceof Drowned drowned) {
            drowned.setSwimming(false);
            drowned.setPose(Pose.STANDING);

            // Target resolution runs on the server only: first the rider's living target, then the
            // dolphin's, then every 10th tick the nearest player within 64 blocks who is not in
            // creative or spectator mode; whatever is found is given to both so they agree.
            if (!level().isClientSide) {
                LivingEntity target = drowned.getTarget();
                if (target == null || !target.isAlive()) {
                    target = this.getTarget();
                }
                if (target == null || !target.isAlive()) {
                    if (this.tickCount % 10 == 0) {
                        Player nearest = level().getNearestPlayer(this.getX(), this.getY(), this.getZ(), 64.0D, true);
                        if (nearest != null && !nearest.isCreative() && !nearest.isSpectator()) {
                            target = nearest;
                        }
                    }
                }
                if (target != null && target.isAlive()) {
                    this.setTarget(target);
                    drowned.setTarget(target);
                }
            }

            // Keeps a mounted dolphin low in the water: if the block two above is not water,
            // vertical speed is capped at -0.085 (0.05 becomes -0.085), otherwise 0.006 is
            // subtracted each tick (0.05 becomes 0.044).
            if (this.isInWater()) {
                Vec3 motion = this.getDeltaMovement();
                boolean nearSurface = !level().getFluidState(this.blockPosition().above(2)).is(FluidTags.WATER);
                double correctedY = nearSurface ? Math.min(motion.y, -0.085D) : motion.y - 0.006D;
                this.setDeltaMovement(motion.x, correctedY, motion.z);
                this.hasImpulse = true;
            }
        }

        // Every tick this clears invulnerability and refills the air supply to its maximum.
        if (this.isInvulnerable()) {
            this.setInvulnerable(false);
        }
        this.setAirSupply(this.getMaxAirSupply());

        if (this.escapeRepath > 0) {
            this.escapeRepath--;
        }
    }

    /**
     * Recomputes a path at speed 1.12 only when navigation has finished or the countdown has run
     * out, then adds a 0.055 steering nudge toward the target's bounding-box centre, unless the
     * target is within one block.
     */
    public void chase(LivingEntity target) {
        if (this.getNavigation().isDone() || this.escapeRepath <= 0) {
            this.getNavigation().moveTo(target, 1.12D);
            this.escapeRepath = 8;
        }

        Vec3 desired = target.getBoundingBox().getCenter().subtract(this.position());
        if (desired.lengthSqr() > 1.0D) {
            Vec3 steering = desired.normalize().scale(0.055D);
            Vec3 motion = this.getDeltaMovement().add(steering);
            double maxSpeed = 0.34D;
            // Caps total speed, e.g. motion (0.3, 0, 0.2) has length about 0.36 and is rescaled to
            // length 0.34.
            if (motion.length() > maxSpeed) {
                motion = motion.normalize().scale(maxSpeed);
            }
            if (this.horizontalCollision) {
                // On hitting a wall, the horizontal motion is turned 90 degrees ((x, z) to (-z,
                // x)) at 0.75 strength, given a 0.16 upward lift, and the steering nudge is added
                // back so the dolphin slides along the obstacle.
                motion = new Vec3(-motion.z * 0.75D, 0.16D, motion.x * 0.75D).add(steering);
                this.getNavigation().stop();
                this.escapeRepath = 0;
            }
            this.setDeltaMovement(motion);
            this.hasImpulse = true;
        }
    }

    /**
     * Brinecaller-only transit motion: paths to a water position away from the threat that stays
     * within range of the arena center, or sidesteps when no such path exists.
     */
    public void fleeFrom(LivingEntity threat, Vec3 arenaCenter) {
        // A new escape is planned only after the current path ends, the countdown runs out, or the
        // dolphin hits a wall.
        if (!this.getNavigation().isDone() && this.escapeRepath > 0 && !this.horizontalCollision) return;

        Vec3 away = this.position().subtract(threat.position());
        // If the two are at almost the same horizontal spot, fleeing falls back to the +x
        // direction.
        if (away.horizontalDistanceSqr() < 0.001D) {
            away = new Vec3(1.0D, 0.0D, 0.0D);
        }
        away = new Vec3(away.x, 0.0D, away.z).normalize();

        // Samples 7 headings (straight away and up to 1.57 radians to either side) at 5 height
        // offsets, each 10 blocks out, so 35 candidates; a candidate is skipped if it lies more
        // than 24 blocks from the arena centre, lacks water in its block and the one above, or has
        // no reachable path.
        double baseAngle = Math.atan2(away.z, away.x);
        double[] turns = new double[]{0.0D, 0.55D, -0.55D, 1.05D, -1.05D, 1.57D, -1.57D};
        Path bestPath = null;
        double bestScore = -Double.MAX_VALUE;

        for (double turn : turns) {
            double angle = baseAngle + turn;
            for (int yOffset : new int[]{0, 2, -2, 4, -4}) {
                Vec3 candidate = this.position().add(Math.cos(angle) * 10.0D, yOffset, Math.sin(angle) * 10.0D);
                if (candidate.distanceToSqr(arenaCenter) > (24.0D * 24.0D)) continue;

                BlockPos block = BlockPos.containing(candidate);
                if (!level().getFluidState(block).is(FluidTags.WATER) || !level().getFluidState(block.above()).is(FluidTags.WATER)) continue;

                Path path = this.getNavigation().createPath(block, 0);
                if (path == null || !path.canReach()) continue;

                // Score favours distance from the threat and penalises climbing and turning, e.g.
                // turn 0.55 with yOffset 2 loses 4 + 1.65 = 5.65 from its squared distance.
                double score = candidate.distanceToSqr(threat.position()) - Math.abs(yOffset) * 2.0D - Math.abs(turn) * 3.0D;
                if (score > bestScore) {
                    bestScore = score;
                    bestPath = path;
                }
            }
        }

        if (bestPath != null) {
            this.getNavigation().moveTo(bestPath, 0.82D);
        } else {
            // With no usable path, the dolphin's motion is replaced by a small perpendicular
            // sidestep with slight lift: horizontal 0.12 times the turned direction and vertical
            // 0.0216.
            Vec3 sidestep = new Vec3(-away.z, 0.18D, away.x).scale(0.12D);
            this.setDeltaMovement(sidestep);
        }

        // A blocked dolphin gets a short 4-tick wait so it retries sooner than the usual 16.
        this.escapeRepath = this.horizontalCollision ? 4 : 16;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // A missing flag reads as false, so only mounts tagged as natural may despawn at a
        // distance.
        return getPersistentData().getBoolean(NATURAL_MOUNT);
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // The rider sits 0.62 up and 0.10 along negative z, both multiplied by the entity scale.
        return new Vec3(0.0D, 0.62D * scale, -0.10D * scale);
    }

    @Override
    public boolean shouldRiderSit() {
        return true;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single "swim" controller with a 2-tick transition loops the swim animation in every
        // state.
        controllers.add(new AnimationController<>(this, "swim", 2,
                state -> state.setAndContinue(RawAnimation.begin().thenLoop("animation.drowned_dolphin.swim"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /**
     * Returns the living Brinecaller whose UUID matches the stored mount tag and whose box
     * overlaps this dolphin's box grown by 72 blocks, or null when the tag is missing or no match
     * is found.
     */
    private BrinecallerEntity findOwner() {
        if (!getPersistentData().hasUUID("MoarToolsBrinecallerMount")) return null;
        UUID ownerId = getPersistentData().getUUID("MoarToolsBrinecallerMount");
        return level().getEntitiesOfClass(BrinecallerEntity.class, getBoundingBox().inflate(72.0D),
                        boss -> boss.isAlive() && boss.getUUID().equals(ownerId))
                .stream().findFirst().orElse(null);
    }

    /**
     * Active only while the linked Brinecaller has a living target; canUse searches again each
     * time it runs, but canContinueToUse reuses the cached owner without searching.
     */
    private static final class TowBrinecallerGoal extends Goal {
        private final ZombieDolphinEntity dolphin;
        private BrinecallerEntity owner;

        private TowBrinecallerGoal(ZombieDolphinEntity dolphin) {
            this.dolphin = dolphin;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            owner = dolphin.findOwner();
            return owner != null && owner.getTarget() != null && owner.getTarget().isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            return owner != null && owner.isAlive() && owner.getTarget() != null && owner.getTarget().isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = owner.getTarget();
            if (target == null) return;

            dolphin.getLookControl().setLookAt(target, 35.0F, 25.0F);
            // The owner's phase decides the mode: fleeing keeps the dolphin inside the owner's
            // arena radius, otherwise it chases the owner's target directly.
            if (owner.isFleeingPhase()) {
                dolphin.fleeFrom(target, owner.getArenaCenterForDolphin());
            } else {
                dolphin.chase(target);
            }
        }
    }

    /**
     * Chases the shared target and strikes once it is close enough, together with any Drowned
     * rider.
     */
    private static final class DrownedDolphinAttackGoal extends Goal {
        private final ZombieDolphinEntity dolphin;
        private LivingEntity target;
        private int attackCooldown;

        private DrownedDolphinAttackGoal(ZombieDolphinEntity dolphin) {
            this.dolphin = dolphin;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            Drowned rider = dolphin.getFirstPassenger() instanceof Drowned drowned ? drowned : null;
            // Prefers the rider's target over the dolphin's own and passes the chosen living
            // target back to the rider.
            this.target = rider != null && rider.getTarget() != null ? rider.getTarget() : dolphin.getTarget();
            if (target != null && target.isAlive() && rider != null) {
                rider.setTarget(target);
            }
            return target != null && target.isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            // Gives up once the target is more than 48 blocks away.
            return target != null && target.isAlive() && dolphin.distanceToSqr(target) <= 48.0D * 48.0D;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            if (target == null) return;

            dolphin.getLookControl().setLookAt(target, 35.0F, 25.0F);
            dolphin.chase(target);

            // The cooldown counts down only while this goal ticks, and the field keeps its value
            // between activations.
            if (attackCooldown > 0) attackCooldown--;
            // Within 2.6 blocks (squared 6.76), the dolphin strikes and the rider swings and
            // strikes the same target, then both wait 20 ticks.
            if (dolphin.distanceToSqr(target) <= 2.6D * 2.6D && attackCooldown <= 0) {
                dolphin.doHurtTarget(target);
                if (dolphin.getFirstPassenger() instanceof Drowned rider) {
                    rider.swing(InteractionHand.MAIN_HAND);
                    rider.doHurtTarget(target);
                }
                attackCooldown = 20;
            }
        }
    }
}
