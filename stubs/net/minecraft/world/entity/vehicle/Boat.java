// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.vehicle;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** A boat of a wood type; the mod adds its own type through an EnumProxy. */
public class Boat extends Entity {
    private Type type;

    public Boat(EntityType<? extends Boat> entityType, Level level) {
        super(entityType, level);
    }

    public Boat(Level level, double x, double y, double z) {
        this(EntityType.BOAT, level);
        setPos(x, y, z);
    }

    public void setVariant(Type type) {
        this.type = type;
    }

    public Type getVariant() {
        return type;
    }

    public Item getDropItem() {
        return type.getBoatItem();
    }

    // A hit breaks the boat into its item.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any accepted hit breaks the boat at once; the game adds up damage and breaks it only
        // past a threshold, or at once for a creative player.
        if (level().isClientSide || isRemoved() || !super.hurt(source, amount)) return false;
        spawnAtLocation(new ItemStack(getDropItem()));
        discard();
        return true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    public enum Type {
        ;

        private final Supplier<Block> planks;
        private final String name;
        private final Supplier<Item> boatItem;
        private final Supplier<Item> chestBoatItem;
        private final Supplier<Item> stickItem;
        private final boolean raft;

        Type(Supplier<Block> planks, String name, Supplier<Item> boatItem, Supplier<Item> chestBoatItem, Supplier<Item> stickItem, boolean raft) {
            this.planks = planks;
            this.name = name;
            this.boatItem = boatItem;
            this.chestBoatItem = chestBoatItem;
            this.stickItem = stickItem;
            this.raft = raft;
        }

        public Item getBoatItem() {
            return boatItem.get();
        }

        public Item getChestBoatItem() {
            return chestBoatItem.get();
        }
    }
}
