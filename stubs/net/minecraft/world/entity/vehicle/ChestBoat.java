// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * No 27-slot chest here, unlike the game's chest boat.
 */
public class ChestBoat extends Boat {
    public ChestBoat(EntityType<? extends Boat> entityType, Level level) {
        super(entityType, level);
    }

    public ChestBoat(Level level, double x, double y, double z) {
        this(EntityType.CHEST_BOAT, level);
        setPos(x, y, z);
    }

    @Override
    public Item getDropItem() {
        return getVariant().getChestBoatItem();
    }
}
