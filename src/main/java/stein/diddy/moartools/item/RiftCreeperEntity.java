/*
 * Gives a creeper subclass its own attribute set, laying 22 max health and 0.28 movement speed
 * over the creeper defaults. All other creeper behaviour is inherited unchanged.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

/**
 * A creeper of the End.
 */
public class RiftCreeperEntity extends Creeper {
    public RiftCreeperEntity(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Creeper.createAttributes()
                .add(Attributes.MAX_HEALTH, 22.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D);
    }
}
