/*
 * A large hostile boss that chases players and bites them, with a server-side timer that regularly
 * sends out void tendrils. Each tick, after the usual monster update, the cooldown counts down.
 * Once it reaches zero while a live target is within 20 blocks, startTendrilAttack picks the
 * victims, resets the cooldown to 100 and spawns one VoidTendrilEntity per victim, and the
 * tendrils then run on their own. The same tick refreshes a boss bar every 10 ticks, and remove
 * clears its viewers so the bar does not outlive the boss.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * End boss. Besides its bite it lashes out with void tendrils: up to three at once, one per
 * victim, each reaching for its victim, hooking it and dragging it back into the Devourer's maw.
 */
public class TheDevourerEntity extends Monster implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final int MAX_TENDRILS = 3;
    /**
     * Used in tick as the trigger distance to the target, compared squared (20 becomes 400), and
     * in startTendrilAttack as how far the search box is grown.
     */
    private static final double TENDRIL_RANGE = 20.0D;

    private final ServerBossEvent bossEvent = new ServerBossEvent(Component.literal("The Devourer"),
            BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Counts down by one each server tick, so the first attack can come 40 ticks after the boss
     * starts ticking. Later attacks wait at least 100 ticks because startTendrilAttack resets it.
     * It keeps falling below zero while no target is in range, so an attack fires as soon as one
     * is.
     */
    private int tendrilCooldown = 40;

    public TheDevourerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 100;
        // Together with removeWhenFarAway returning false, this keeps the boss from despawning.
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
        // Knockback resistance 1.0 cancels all knockback, and follow range 48 lets it track
        // targets well beyond the 20-block tendril range.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0D)
                .add(Attributes.ARMOR, 14.0D)
                .add(Attributes.ATTACK_DAMAGE, 12.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.24D)
                .add(Attributes.FOLLOW_RANGE, 48.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void registerGoals() {
        // The true flag keeps it chasing a target it can no longer see.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        // Retaliation outranks the player search, so whatever hurts it is targeted before the
        // nearest player.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void tick() {
        super.tick();
        // Tendrils and the boss bar are handled on the server only, and a dying boss stops
        // launching tendrils.
        if (!(level() instanceof ServerLevel level) || !isAlive()) return;
        LivingEntity target = getTarget();
        // Every 100 ticks, as long as it has a live target within tendril range.
        if (--this.tendrilCooldown <= 0 && target != null && target.isAlive() && distanceToSqr(target) < TENDRIL_RANGE * TENDRIL_RANGE) {
            startTendrilAttack();
        }
        if (this.tickCount % 10 == 0) {
            // The bar fill is health over max health, so 150 of 300 gives 0.5; the clamp keeps it
            // within 0 to 1.
            this.bossEvent.setProgress(Mth.clamp(getHealth() / getMaxHealth(), 0.0F, 1.0F));
            for (ServerPlayer player : level.players()) {
                // Every non-spectator within 64 blocks sees the bar. Leaving that radius or
                // switching to spectator removes it at the next 10-tick refresh.
                if (!player.isSpectator() && player.distanceToSqr(this) <= 64.0D * 64.0D) this.bossEvent.addPlayer(player);
                else this.bossEvent.removePlayer(player);
            }
        }
    }

    /**
     * Launches one tendril at each of up to three victims: its current target first, then the
     * nearest other living things within 20 blocks that are not monsters (players in creative or
     * spectator mode are skipped). Returns how many tendrils were launched.
     */
    public int startTendrilAttack() {
        if (!(level() instanceof ServerLevel level)) return 0;
        // Reset before victims are gathered, so an attack that finds no victim still waits the
        // full 100 ticks.
        this.tendrilCooldown = 100;
        LivingEntity target = getTarget();
        List<LivingEntity> victims = new ArrayList<>();
        // Unlike tick, this method itself does not check how far away the target is.
        if (target != null && target.isAlive()) victims.add(target);
        // Extra victims fill the remaining slots, nearest first. With a live target and four
        // villagers nearby, the target and the two closest villagers are chosen. The box is the
        // Devourer's hitbox grown 20 blocks on each side, so its corners reach further than 20
        // blocks.
        level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(TENDRIL_RANGE), living -> living != this
                        && living != target && living.isAlive() && !(living instanceof Enemy)
                        && !(living instanceof Player player && (player.isCreative() || player.isSpectator())))
                .stream().sorted(Comparator.comparingDouble(this::distanceToSqr))
                .limit(MAX_TENDRILS - victims.size()).forEach(victims::add);
        int launched = 0;
        for (LivingEntity victim : victims) {
            VoidTendrilEntity tendril = MoarToolsModEntities.VOID_TENDRIL.get().create(level);
            // A type that fails to create an entity is skipped and not counted.
            if (tendril == null) continue;
            // launch sets owner, victim and position before the tendril joins the level, because
            // its ticks need all three.
            tendril.launch(this, victim);
            if (level.addFreshEntity(tendril)) launched++;
        }
        // The sound plays only if at least one tendril actually joined the level.
        if (launched > 0) playSound(SoundEvents.EVOKER_PREPARE_ATTACK, 2.0F, 0.5F);
        return launched;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void remove(RemovalReason reason) {
        // Viewers are cleared before removal so no player keeps a stale boss bar after death or
        // unloading.
        this.bossEvent.removeAllPlayers();
        super.remove(reason);
    }
}
