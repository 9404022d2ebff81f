// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** An arrow that gives its added effects to what it hurts. */
public class Arrow extends AbstractArrow {
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public Arrow(Level level, double x, double y, double z, ItemStack pickupItem, ItemStack weapon) {
        super(net.minecraft.world.entity.EntityType.ARROW, x, y, z, level, pickupItem, weapon);
    }

    public Arrow(Level level, LivingEntity owner, ItemStack pickupItem, ItemStack weapon) {
        super(net.minecraft.world.entity.EntityType.ARROW, owner, level, pickupItem, weapon);
    }

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }

    public List<MobEffectInstance> getEffects() {
        return effects;
    }

    @Override
    protected void doPostHurtEffects(LivingEntity target) {
        Entity owner = getOwner();
        // Effects live only in this list, so they are neither saved nor part of the pickup item;
        // the game's Arrow keeps them in the potion contents of its item.
        for (MobEffectInstance effect : effects) {
            target.addEffect(new MobEffectInstance(effect), owner);
        }
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(Items.ARROW);
    }
}
