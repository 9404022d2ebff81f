package stein.diddy.moartools.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

import stein.diddy.moartools.init.MoarToolsModEffects;

/**
 * A creeper grown over with amethyst. Its crystal hide is armoured, and when it dies its crystals
 * burst: everything within 4 blocks takes 3 damage and the Crystal Shatter mark.
 */
public class AmethystCreeperEntity extends Creeper {
    private boolean shattered;

    public AmethystCreeperEntity(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Creeper.createAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.ARMOR, 8.0D);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!(level() instanceof ServerLevel level) || this.shattered) return;
        this.shattered = true;
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4.0D),
                living -> living != this && living.isAlive())) {
            living.hurt(damageSources().indirectMagic(this, this), 3.0F);
            living.addEffect(new MobEffectInstance(MoarToolsModEffects.CRYSTAL_SHATTER, 100, 0));
        }
        level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 0.8D, getZ(), 30, 0.6D, 0.6D, 0.6D, 0.15D);
        playSound(SoundEvents.AMETHYST_CLUSTER_BREAK, 1.5F, 0.8F);
    }
}
