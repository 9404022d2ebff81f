/*
 * A server-driven controller entity that drives a hook toward a living victim and then drags the
 * victim toward its owner. launch must run before the entity joins the level, to set owner, victim
 * and start position. The first server tick spawns the hook and six segments. Each tick it moves
 * itself to the anchor, advances the hook and re-places each segment on the straight line from
 * anchor to tip. The reach and pull phases share phaseTicks, which resets when the hook catches,
 * and retract tears down hook, segments and the tendril itself.
 */
package stein.diddy.moartools.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * One tendril of the Devourer, anchored at its chest. It drives a hook at its victim (0.9 blocks a
 * tick, 40 ticks at most), and once the hook catches, drags the victim back (0.45 a tick, 80
 * ticks at most) until the Devourer can bite it. A chain of segments is laid between anchor and
 * hook every tick. Everything is removed when the attack ends or either side is gone.
 */
public class VoidTendrilEntity extends Entity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final int SEGMENTS = 6;
    private static final int REACH_TICKS = 40;
    /**
     * Both limits count phaseTicks, which restarts at 0 when the hook catches, so a whole attack
     * lasts at most about 120 ticks.
     */
    private static final int PULL_TICKS = 80;

    private LivingEntity owner;
    private LivingEntity victim;
    /**
     * Null until the first server tick builds the body; while it is null, segments is empty too.
     */
    private TendrilHookEntity hook;
    private final List<TendrilSegmentEntity> segments = new ArrayList<>();
    /**
     * False in the reach phase, true in the pull phase.
     */
    private boolean hooked;
    private int phaseTicks;

    public VoidTendrilEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        setNoGravity(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public void launch(LivingEntity owner, LivingEntity victim) {
        this.owner = owner;
        this.victim = victim;
        Vec3 anchor = anchor();
        setPos(anchor.x, anchor.y, anchor.z);
    }

    private Vec3 anchor() {
        // The anchor sits 0.6 of the owner's height above its feet; for an owner 3 blocks tall
        // that is 1.8 blocks up.
        return this.owner.position().add(0.0D, this.owner.getBbHeight() * 0.6D, 0.0D);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        // Losing either end, in either phase, tears down the whole tendril at once.
        if (this.owner == null || this.victim == null || !this.owner.isAlive() || !this.victim.isAlive()) {
            retract();
            return;
        }
        Vec3 anchor = anchor();
        // Recomputed every tick so the tendril follows its owner as it moves.
        setPos(anchor.x, anchor.y, anchor.z);
        // Built lazily on the first server tick, so every later tick finds the hook set.
        if (this.hook == null) spawnBody(level, anchor);
        this.phaseTicks++;
        Vec3 tip = this.hook.position();
        Vec3 aim = this.victim.getBoundingBox().getCenter();
        if (!this.hooked) {
            if (this.phaseTicks > REACH_TICKS) {
                retract();
                return;
            }
            Vec3 toVictim = aim.subtract(tip);
            // The tip steps 0.9 toward the victim's centre, or lands exactly on it when closer
            // than one step, so it never overshoots.
            tip = toVictim.length() <= 0.9D ? aim : tip.add(toVictim.normalize().scale(0.9D));
            // Catches once the tip is within half a block of the victim's body.
            if (tip.distanceTo(aim) < 0.5D + this.victim.getBbWidth() * 0.5D) {
                // For a victim 0.6 wide the catch distance is 0.5 + 0.3 = 0.8 from its centre.
                this.hooked = true;
                // Restarting the count gives the pull its own 80 ticks, however long the reach
                // took.
                this.phaseTicks = 0;
                this.hook.setHooked(true);
                // 4 damage as indirect magic, caused by this tendril on the owner's behalf.
                this.victim.hurt(damageSources().indirectMagic(this, this.owner), 4.0F);
                playSound(SoundEvents.CHAIN_HIT, 1.0F, 0.6F);
            }
        } else {
            // Measured from the victim's feet to the anchor. Only its horizontal part is tested,
            // so height difference does not stop the victim from counting as arrived.
            Vec3 toOwner = anchor.subtract(this.victim.position());
            // The pull ends when time runs out or when the victim is within 3 blocks horizontally;
            // only the second ends in a bite.
            if (this.phaseTicks > PULL_TICKS || toOwner.horizontalDistanceSqr() < 3.0D * 3.0D) {
                // Dragged in: the Devourer bites at once.
                if (toOwner.horizontalDistanceSqr() < 3.0D * 3.0D) this.owner.doHurtTarget(this.victim);
                retract();
                return;
            }
            // Velocity is replaced, not added to, and includes its vertical part, so the victim
            // moves 0.45 per tick along the straight line to the anchor.
            this.victim.setDeltaMovement(toOwner.normalize().scale(0.45D));
            // hurtMarked sends the new velocity to the client. Resetting fallDistance keeps the
            // drag through the air from causing fall damage on landing.
            this.victim.hurtMarked = true;
            this.victim.fallDistance = 0.0F;
            // In the pull phase the hook sits on the victim's centre instead of moving by itself.
            tip = this.victim.getBoundingBox().getCenter();
        }
        this.hook.follow(tip);
        for (int i = 0; i < this.segments.size(); i++) {
            // Each follow call also resets the segment's unplaced counter, so segments of a
            // tendril that stops ticking remove themselves after 5 ticks. Segments sit at even
            // fractions strictly between anchor and tip: with six, at 1/7 through 6/7 of the way.
            double t = (i + 1) / (double) (this.segments.size() + 1);
            this.segments.get(i).follow(anchor.add(tip.subtract(anchor).scale(t)));
        }
        // Every 4th tick a few portal particles mark the tip.
        if (this.tickCount % 4 == 0) level.sendParticles(ParticleTypes.PORTAL, tip.x, tip.y, tip.z, 3, 0.1D, 0.1D, 0.1D, 0.2D);
    }

    private void spawnBody(ServerLevel level, Vec3 anchor) {
        this.hook = MoarToolsModEntities.TENDRIL_HOOK.get().create(level);
        this.hook.setPos(anchor.x, anchor.y, anchor.z);
        level.addFreshEntity(this.hook);
        for (int i = 0; i < SEGMENTS; i++) {
            TendrilSegmentEntity segment = MoarToolsModEntities.TENDRIL_SEGMENT.get().create(level);
            segment.setPos(anchor.x, anchor.y, anchor.z);
            level.addFreshEntity(segment);
            this.segments.add(segment);
        }
    }

    private void retract() {
        // Also works before the body exists, since the hook is null and the list is empty then.
        if (this.hook != null) this.hook.discard();
        this.segments.forEach(Entity::discard);
        this.segments.clear();
        discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // Not saved: a reloaded tendril has no owner and removes itself on its first tick.
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
