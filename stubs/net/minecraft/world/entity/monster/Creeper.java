// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Walks up to its target and swells while it is within 3 blocks (shrinks again beyond 7);
 * after 30 ticks of swelling it explodes: living entities within 6 blocks take damage that
 * falls off with distance, and the creeper is removed.
 */
public class Creeper extends Monster {
    private int swell;
    private int swellDir = -1;
    private int maxSwell = 30;
    private int explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(2, new SwellGoal(this));
        this.goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, false));
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(2, new HurtByTargetGoal(this));
    }

    @Override
    public void tick() {
        if (isAlive()) {
            swell = Math.max(0, swell + swellDir);
            if (swell >= maxSwell) {
                swell = maxSwell;
                explodeCreeper();
            }
        }
        if (!isRemoved()) {
            super.tick();
        }
    }

    public int getSwellDir() {
        return swellDir;
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }

    // Damage = ((i * i + i) / 2 * 7 * 2r + 1) with impact i = 1 - distance / 2r, as for an unobstructed blast.
    protected void explodeCreeper() {
        if (level().isClientSide) return;
        double reach = explosionRadius * 2.0;
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(reach), e -> e != this)) {
            double impact = 1.0 - Math.sqrt(living.distanceToSqr(this)) / reach;
            if (impact > 0.0) {
                living.hurt(damageSources().explosion(this, this), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            }
        }
        playSound(net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), 4.0F, 1.0F);
        dead = true;
        discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Fuse", maxSwell);
        tag.putInt("ExplosionRadius", explosionRadius);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Fuse")) maxSwell = tag.getInt("Fuse");
        if (tag.contains("ExplosionRadius")) explosionRadius = tag.getInt("ExplosionRadius");
    }

    private static final class SwellGoal extends Goal {
        private final Creeper creeper;

        SwellGoal(Creeper creeper) {
            this.creeper = creeper;
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = creeper.getTarget();
            return creeper.getSwellDir() > 0 || (target != null && creeper.distanceToSqr(target) < 9.0);
        }

        @Override
        public void start() {
            creeper.getNavigation().stop();
        }

        @Override
        public void stop() {
            creeper.setSwellDir(-1);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = creeper.getTarget();
            creeper.setSwellDir(target == null || creeper.distanceToSqr(target) > 49.0 ? -1 : 1);
        }
    }
}
