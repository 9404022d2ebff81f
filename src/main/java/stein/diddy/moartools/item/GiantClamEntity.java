package stein.diddy.moartools.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * A giant clam that sits on the sea floor. It gapes open now and then; anything that swims into
 * its open shell is snapped on. Closed, its shell shrugs off most damage. It always leaves a pearl.
 */
public class GiantClamEntity extends WaterAnimal implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced so the client can draw the shell open or shut.
     */
    private static final EntityDataAccessor<Boolean> OPEN = SynchedEntityData.defineId(GiantClamEntity.class, EntityDataSerializers.BOOLEAN);
    private int stateTicks = 100;
    private boolean pearlDropped;

    public GiantClamEntity(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.ARMOR, 6.0D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(OPEN, false);
    }

    public boolean isOpen() {
        return this.entityData.get(OPEN);
    }

    private void setOpen(boolean open, int ticks) {
        this.entityData.set(OPEN, open);
        this.stateTicks = ticks;
        playSound(open ? SoundEvents.SHULKER_OPEN : SoundEvents.SHULKER_CLOSE, 1.0F, 0.6F);
    }

    @Override
    public void tick() {
        super.tick();
        // It never moves sideways; only sinking is left to the host.
        setDeltaMovement(0.0D, Math.min(0.0D, getDeltaMovement().y), 0.0D);
        // Breathes air too, so a clam on a beach does not choke.
        setAirSupply(getMaxAirSupply());
        if (level().isClientSide) return;
        if (--this.stateTicks <= 0) {
            // Open for 80 ticks, then shut for 120 to 239.
            if (isOpen()) setOpen(false, 120 + this.random.nextInt(120));
            else setOpen(true, 80);
            return;
        }
        if (isOpen()) {
            LivingEntity prey = level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.2D),
                    living -> living.isAlive() && !(living instanceof GiantClamEntity)).stream().findFirst().orElse(null);
            if (prey != null) {
                // Snaps shut on the prey: 6 damage and a 60-tick hold (Slowness IV).
                prey.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
                prey.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 3));
                setOpen(false, 160);
            }
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The closed shell takes a quarter of the damage; a hit on the open shell slams it shut.
        boolean wasOpen = isOpen();
        boolean hurt = super.hurt(source, wasOpen ? amount : amount * 0.25F);
        if (hurt && wasOpen && !level().isClientSide && isAlive()) setOpen(false, 160);
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!level().isClientSide && !this.pearlDropped) {
            this.pearlDropped = true;
            spawnAtLocation(new ItemStack(MoarToolsModItems.PEARL.get()));
        }
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("ClamOpen", isOpen());
        tag.putInt("ClamStateTicks", this.stateTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.entityData.set(OPEN, tag.getBoolean("ClamOpen"));
        this.stateTicks = tag.getInt("ClamStateTicks");
    }
}
