package stein.diddy.moartools.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A spinning thrown axe. It carries the axe stack it was thrown with; a hit deals 7 damage, and
 * wherever it stops the axe drops back as an item, unless a creative player threw it.
 */
public class ThrownAxeProjectileEntity extends ThrowableItemProjectile {

    public ThrownAxeProjectileEntity(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item getDefaultItem() {
        return Items.IRON_AXE;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        result.getEntity().hurt(damageSources().thrown(this, getOwner()), 7.0F);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (level().isClientSide || isRemoved()) return;
        if (!(getOwner() instanceof Player player && player.getAbilities().instabuild)) {
            spawnAtLocation(getItem().copy());
        }
        discard();
    }
}
