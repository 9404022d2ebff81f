/*
 * A projectile thrown as an item, shown as an iron axe when it carries no item of its own.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A thrown axe, registered as thrown_axe_projectile.
 */
public class ThrownAxeProjectileEntity extends ThrowableItemProjectile {

    public ThrownAxeProjectileEntity(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item getDefaultItem() {
        // The fallback item ThrowableItemProjectile uses when no item stack was set on the
        // projectile.
        return Items.IRON_AXE;
    }
}
