/*
 * Runs the ocean boss's fight on the server, tick by tick. On its first server tick the boss
 * records an arena centre and summons its mount. After that, tick moves through the two flee
 * thresholds as health drops, counts down the flee window, and fires coral spear volleys at its
 * target on a cooldown that halves while fleeing. It also refreshes the boss bar every 10 ticks.
 * summonMount tags the dolphin with this boss's UUID. The arena, flee stage and flee timer are
 * saved and read back, so a reloaded boss neither resummons at once nor repeats a phase.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * Ocean boss. It rides a zombie dolphin that tows it after its target, raises coral spears from
 * below the target, and at half and at a quarter health flees around its arena, calling a new
 * dolphin if it lost its mount.
 */
public class BrinecallerEntity extends Monster implements GeoEntity {
    /**
     * Created once per entity and handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The zombie dolphin's tow goal finds its owner through this persistent UUID.
     */
    private static final String MOUNT_KEY = "MoarToolsBrinecallerMount";
    /**
     * Health fractions in descending order; fleeStage indexes the next one not yet crossed.
     */
    private static final float[] FLEE_THRESHOLDS = { 0.5F, 0.25F };
    /**
     * Length of each flee window, 8 seconds at 20 ticks per second.
     */
    private static final int FLEE_TICKS = 160;

    /**
     * Players join or leave this bar in updateBossBar, and all of them are dropped in remove.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(Component.literal("Brinecaller"),
            BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * False until the first server tick, which records the arena and summons the first mount.
     */
    private boolean arenaSet;
    private Vec3 arenaCenter = Vec3.ZERO;
    /**
     * Number of flee thresholds already crossed, from 0 to 2.
     */
    private int fleeStage;
    /**
     * Remaining ticks of the current flee; any positive value means the boss is fleeing.
     */
    private int fleeTicks;
    /**
     * Ticks until the next spear volley.
     */
    private int spearCooldown = 60;

    public BrinecallerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 60;
        // Together with removeWhenFarAway, this keeps the boss from ever despawning.
        setPersistenceRequired();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 180.0D)
                .add(Attributes.ARMOR, 10.0D)
                .add(Attributes.ATTACK_DAMAGE, 9.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FOLLOW_RANGE, 48.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6D);
    }

    @Override
    protected void registerGoals() {
        // Melee at base speed; the true flag keeps it chasing a target it cannot see.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Retaliation against an attacker outranks picking the nearest player, and the player must
        // be in sight.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isFleeingPhase() {
        return this.fleeTicks > 0;
    }

    /**
     * Where it first appeared; the towing dolphin keeps its escapes within 24 blocks of it.
     */
    public Vec3 getArenaCenterForDolphin() {
        return this.arenaCenter;
    }

    @Override
    public void tick() {
        super.tick();
        // It never needs air, in water or out.
        setAirSupply(getMaxAirSupply());
        // Everything below is server-only and stops for a dead boss; the air refill above runs on
        // both sides.
        if (!(level() instanceof ServerLevel level) || !isAlive()) return;
        if (!this.arenaSet) {
            this.arenaSet = true;
            // The boss's position on its first server tick, not where its spawn was requested.
            this.arenaCenter = position();
            summonMount(level);
        }
        float health = getHealth() / getMaxHealth();
        // At most one stage fires per tick. A single hit from full health to 20% crosses 0.5 on
        // this tick and 0.25 on the next, and each stage restarts the 160-tick flee.
        if (this.fleeStage < FLEE_THRESHOLDS.length && health <= FLEE_THRESHOLDS[this.fleeStage]) {
            this.fleeStage++;
            this.fleeTicks = FLEE_TICKS;
            playSound(SoundEvents.ELDER_GUARDIAN_CURSE, 1.5F, 1.2F);
            // A replacement mount is called only if the boss is riding nothing at that moment.
            if (getVehicle() == null) summonMount(level);
        }
        if (this.fleeTicks > 0) this.fleeTicks--;
        LivingEntity target = getTarget();
        // Spears come every 60 ticks, every 30 while it flees, at targets within 32 blocks.
        if (--this.spearCooldown <= 0 && target != null && target.isAlive() && distanceToSqr(target) < 32.0D * 32.0D) {
            this.spearCooldown = isFleeingPhase() ? 30 : 60;
            raiseSpears(level, target);
        }
        // Every 10 ticks is often enough to refresh the bar and its membership.
        if (this.tickCount % 10 == 0) updateBossBar(level);
    }

    private void summonMount(ServerLevel level) {
        ZombieDolphinEntity dolphin = MoarToolsModEntities.ZOMBIE_DOLPHIN.get().create(level);
        // If creation fails, nothing is summoned; the next attempt comes only at a later flee
        // threshold while the boss is unmounted.
        if (dolphin == null) return;
        dolphin.moveTo(getX(), getY(), getZ(), getYRot(), 0.0F);
        dolphin.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPosition()), MobSpawnType.MOB_SUMMONED, null);
        dolphin.setPersistenceRequired();
        // The dolphin keeps this boss's UUID in its persistent data, so it survives a save.
        dolphin.getPersistentData().putUUID(MOUNT_KEY, getUUID());
        level.addFreshEntity(dolphin);
        // The true flag forces the ride past the usual mounting checks.
        startRiding(dolphin, true);
        level.sendParticles(ParticleTypes.BUBBLE, getX(), getY() + 0.5D, getZ(), 24, 0.8D, 0.4D, 0.8D, 0.05D);
    }

    /**
     * Three coral spears start 2.5 blocks under the target, spread around it, and rise to its
     * height before they fly.
     */
    private void raiseSpears(ServerLevel level, LivingEntity target) {
        for (int i = 0; i < 3; i++) {
            CoralSpearEntity spear = MoarToolsModEntities.CORAL_SPEAR.get().create(level);
            if (spear == null) continue;
            // Each spear takes a third of a turn plus a random offset of up to one radian. For i =
            // 1 with no offset, the angle is 2.094, giving x and z offsets of -1.0 and 1.73 at
            // radius 2.
            double angle = i * Mth.TWO_PI / 3.0D + this.random.nextDouble();
            spear.moveTo(target.getX() + Math.cos(angle) * 2.0D, target.getY() - 2.5D,
                    target.getZ() + Math.sin(angle) * 2.0D, 0.0F, 0.0F);
            // One of five variants, 0 to 4.
            spear.setVariant(this.random.nextInt(5));
            // Captures the target's height at the moment of casting, not where the target moves
            // afterwards.
            spear.setTargetY((float) target.getY());
            level.addFreshEntity(spear);
        }
        playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 1.0F, 0.8F);
    }

    private void updateBossBar(ServerLevel level) {
        // Clamped so the bar's progress stays in the range 0 to 1.
        this.bossEvent.setProgress(Mth.clamp(getHealth() / getMaxHealth(), 0.0F, 1.0F));
        for (ServerPlayer player : level.players()) {
            // Membership is rebuilt on every refresh: players in this level within 48 blocks who
            // are not spectators are shown the bar, and all others lose it.
            if (!player.isSpectator() && player.distanceToSqr(this) <= 48.0D * 48.0D) this.bossEvent.addPlayer(player);
            else this.bossEvent.removePlayer(player);
        }
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void remove(RemovalReason reason) {
        // Clears the bar for every viewer before the entity goes, so no player keeps a stale bar.
        this.bossEvent.removeAllPlayers();
        super.remove(reason);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // These keys are read back under the same names in readAdditionalSaveData.
        tag.putBoolean("BrinecallerArenaSet", this.arenaSet);
        tag.putDouble("BrinecallerArenaX", this.arenaCenter.x);
        tag.putDouble("BrinecallerArenaY", this.arenaCenter.y);
        tag.putDouble("BrinecallerArenaZ", this.arenaCenter.z);
        tag.putInt("BrinecallerFleeStage", this.fleeStage);
        tag.putInt("BrinecallerFleeTicks", this.fleeTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without these keys reads as false and zeros, so the boss takes a fresh arena and
        // summons a mount on its next tick.
        this.arenaSet = tag.getBoolean("BrinecallerArenaSet");
        this.arenaCenter = new Vec3(tag.getDouble("BrinecallerArenaX"), tag.getDouble("BrinecallerArenaY"), tag.getDouble("BrinecallerArenaZ"));
        this.fleeStage = tag.getInt("BrinecallerFleeStage");
        this.fleeTicks = tag.getInt("BrinecallerFleeTicks");
    }
}
