package stein.diddy.moartools.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A zombie that casts like an evoker: it raises zombie minions with a summoning pose and sends a
 * line of soul fangs along the ground at its target. Both spells run only while
 * usesNativeEvokerCombat() is true.
 */
public class ZombieEvokerEntity extends Zombie {
    private static final String MINION = "moar_tools:evoker_minion";
    private static final String MINION_OWNER = "moar_tools:evoker_owner";
    /**
     * Synced so the client renderer can show the raised-arms summoning pose.
     */
    private static final EntityDataAccessor<Boolean> SUMMONING =
            SynchedEntityData.defineId(ZombieEvokerEntity.class, EntityDataSerializers.BOOLEAN);
    private static final int SUMMON_CAST_TICKS = 30;
    private static final int MAX_MINIONS = 4;

    private int summonCooldown = 60;
    private int fangCooldown = 40;
    private int castTicks;

    public ZombieEvokerEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 32.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.23D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SUMMONING, false);
    }

    /**
     * Subclasses turn the native spells off, for example once they fight in another way.
     */
    protected boolean usesNativeEvokerCombat() {
        return true;
    }

    /**
     * Pushes both spell cooldowns to at least a random value in [min, max] ticks.
     */
    public void delayNativeSpells(int min, int max) {
        int delay = min + this.random.nextInt(Math.max(1, max - min + 1));
        this.summonCooldown = Math.max(this.summonCooldown, delay);
        this.fangCooldown = Math.max(this.fangCooldown, delay);
    }

    public void setSummoningVisual(boolean summoning) {
        this.entityData.set(SUMMONING, summoning);
    }

    public boolean isSummoning() {
        return this.entityData.get(SUMMONING);
    }

    // Robed casters do not burn in daylight, so rituals can stand in the open.
    @Override
    protected boolean isSunSensitive() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        if (isNoAi() || isDeadOrDying() || !usesNativeEvokerCombat()) {
            // A cast cut short by switching modes drops its pose; poses set by subclasses are
            // left alone.
            if (this.castTicks > 0) {
                this.castTicks = 0;
                setSummoningVisual(false);
            }
            return;
        }
        if (this.summonCooldown > 0) this.summonCooldown--;
        if (this.fangCooldown > 0) this.fangCooldown--;
        LivingEntity target = getTarget();
        if (this.castTicks > 0) {
            tickSummonCast(level, target);
            return;
        }
        if (target == null || !target.isAlive()) return;
        double distance = distanceToSqr(target);
        // A servant bound by a reaper scythe keeps its fangs but raises no wild zombies beside its
        // owner.
        boolean claimed = getPersistentData().getBoolean(NecromancerMinionHandler.CLAIMED);
        if (!claimed && this.summonCooldown <= 0 && distance < 24.0D * 24.0D && countMinions(level) < MAX_MINIONS) {
            this.castTicks = SUMMON_CAST_TICKS;
            setSummoningVisual(true);
            playSound(SoundEvents.EVOKER_PREPARE_SUMMON, 1.0F, 0.8F);
        } else if (this.fangCooldown <= 0 && distance > 1.0D && distance < 12.0D * 12.0D) {
            castSoulFangs(level, target);
            // 80 to 119 ticks between fang lines.
            this.fangCooldown = 80 + this.random.nextInt(40);
        }
    }

    private void tickSummonCast(ServerLevel level, LivingEntity target) {
        // The caster stands still while the summoning pose plays.
        getNavigation().stop();
        setDeltaMovement(0.0D, getDeltaMovement().y, 0.0D);
        if (target != null) getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (this.castTicks % 4 == 0) {
            level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 2.1D, getZ(), 3, 0.35D, 0.15D, 0.35D, 0.01D);
        }
        if (--this.castTicks > 0) return;
        setSummoningVisual(false);
        // 200 to 299 ticks until the next summon.
        this.summonCooldown = 200 + this.random.nextInt(100);
        for (int i = 0; i < 2; i++) {
            Zombie minion = EntityType.ZOMBIE.create(level);
            if (minion == null) continue;
            float angle = getYRot() * Mth.DEG_TO_RAD + (i == 0 ? 1.2F : -1.2F);
            double x = getX() - Mth.sin(angle) * 1.6D;
            double z = getZ() + Mth.cos(angle) * 1.6D;
            minion.moveTo(x, getY(), z, getYRot(), 0.0F);
            minion.finalizeSpawn(level, level.getCurrentDifficultyAt(minion.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
            minion.setBaby(false);
            minion.getPersistentData().putBoolean(MINION, true);
            minion.getPersistentData().putUUID(MINION_OWNER, getUUID());
            if (target != null && target.isAlive()) minion.setTarget(target);
            level.addFreshEntity(minion);
            level.sendParticles(ParticleTypes.SOUL, x, getY() + 0.3D, z, 12, 0.3D, 0.2D, 0.3D, 0.03D);
        }
        playSound(SoundEvents.EVOKER_CAST_SPELL, 1.0F, 0.8F);
    }

    private int countMinions(ServerLevel level) {
        return level.getEntitiesOfClass(Mob.class, getBoundingBox().inflate(24.0D),
                mob -> mob.isAlive() && isOwnMinion(mob)).size();
    }

    private boolean isOwnMinion(Entity entity) {
        return entity.getPersistentData().hasUUID(MINION_OWNER)
                && getUUID().equals(entity.getPersistentData().getUUID(MINION_OWNER));
    }

    /**
     * Eight bursts along the line to the target, 1.25 blocks apart. Each living thing caught in a
     * burst takes 6 magic damage once; the caster's allies and minions are spared.
     */
    private void castSoulFangs(ServerLevel level, LivingEntity target) {
        Vec3 step = new Vec3(target.getX() - getX(), 0.0D, target.getZ() - getZ()).normalize().scale(1.25D);
        Set<Entity> struck = new HashSet<>();
        for (int i = 1; i <= 8; i++) {
            Vec3 at = position().add(step.scale(i));
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, at.x, target.getY() + 0.2D, at.z, 6, 0.2D, 0.1D, 0.2D, 0.02D);
            for (LivingEntity hit : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(at.x - 0.6D, target.getY() - 0.5D, at.z - 0.6D,
                            at.x + 0.6D, target.getY() + 2.0D, at.z + 0.6D))) {
                if (hit == this || isAlliedTo(hit) || isOwnMinion(hit) || !struck.add(hit)) {
                    continue;
                }
                hit.hurt(damageSources().indirectMagic(this, this), 6.0F);
            }
        }
        swing(InteractionHand.MAIN_HAND);
        playSound(SoundEvents.EVOKER_CAST_SPELL, 1.0F, 1.1F);
    }

    @Override
    public void die(DamageSource source) {
        if (this.castTicks > 0) {
            this.castTicks = 0;
            setSummoningVisual(false);
        }
        super.die(source);
    }
}
