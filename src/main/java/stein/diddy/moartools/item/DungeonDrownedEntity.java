package stein.diddy.moartools.item;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A drowned guard of the prismarine dungeon: tougher than a plain drowned, armed with a trident,
 * marked as a dungeon mob and never despawning.
 */
public class DungeonDrownedEntity extends Drowned {

    public DungeonDrownedEntity(EntityType<? extends Drowned> type, Level level) {
        super(type, level);
        this.xpReward = 8;
        getPersistentData().putBoolean("moar_tools:dungeon_mob", true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.ARMOR, 6.0D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    // Always a trident, which drops 5% of the time.
    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.TRIDENT));
        setDropChance(EquipmentSlot.MAINHAND, 0.05F);
    }

    @Override
    public void tick() {
        super.tick();
        // Dungeon halls hold air pockets too; the guard never runs out of breath in them.
        setAirSupply(getMaxAirSupply());
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }
}
