// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Swims without sinking while in water; needs air from the surface (4800 ticks of it). */
public class Dolphin extends WaterAnimal {
    public Dolphin(EntityType<? extends Dolphin> type, Level level) {
        super(type, level);
        setAirSupply(getMaxAirSupply());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 1.2).add(Attributes.ATTACK_DAMAGE, 3.0);
    }

    @Override
    public int getMaxAirSupply() {
        return 4800;
    }

    @Override
    protected void handleAirSupply() {
        if (isInWaterRainOrBubble() && !isUnderWater()) {
            setAirSupply(getMaxAirSupply());
        } else if (isInWater()) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                hurt(damageSources().drown(), 2.0F);
            }
        } else {
            super.handleAirSupply();
        }
    }

    @Override
    protected void travel() {
        // In water, the stub only carries on the existing motion damped by 0.9; the host first
        // adds the mob's steering input scaled by its speed.
        if (isInWater()) {
            move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.9));
        } else {
            super.travel();
        }
    }
}
