// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A thrown trident: 8 damage on its first entity hit, then it drops back; the thrown stack is its weapon. */
public class ThrownTrident extends AbstractArrow {
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity owner, ItemStack pickupItem) {
        super(net.minecraft.world.entity.EntityType.TRIDENT, owner, level, pickupItem, pickupItem);
    }

    public boolean isFoil() {
        return getPickupItemStackOrigin().hasFoil();
    }

    @Override
    public void tick() {
        // The game's trident has no such branch: after its hit it keeps moving under arrow physics
        // with the bounced motion.
        if (dealtDamage && !isRemoved()) {
            // After its hit the trident falls straight down.
            setDeltaMovement(0.0, getDeltaMovement().y - getDefaultGravity(), 0.0);
            move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
            if (onGround()) inGround = true;
            baseTick();
            return;
        }
        // Flight goes through AbstractArrow.tick, so motion in water is scaled by 0.6, where the
        // game's trident keeps 0.99.
        super.tick();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();
        DamageSource source = damageSources().trident(this, owner != null ? owner : this);
        dealtDamage = true;
        // Always 8 here; the game adds enchantment damage such as Impaling.
        if (target.hurt(source, 8.0F) && target instanceof LivingEntity living) {
            doPostHurtEffects(living);
        }
        setDeltaMovement(getDeltaMovement().multiply(-0.01, -0.1, -0.01));
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(Items.TRIDENT);
    }
}
