/*
 * A creeper that keeps the vanilla behaviour but starts with more health and armour.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

/**
 * A creeper grown over with amethyst; its crystal hide is armoured.
 */
public class AmethystCreeperEntity extends Creeper {
    public AmethystCreeperEntity(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the vanilla creeper attributes; the add calls overwrite max health with 24 and
     * set 8 armour points.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Creeper.createAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.ARMOR, 8.0D);
    }
}
