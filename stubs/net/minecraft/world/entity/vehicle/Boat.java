// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.vehicle;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Only the wood type of boats; the mod adds its own constant through an EnumProxy. */
public class Boat {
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

        public String getName() {
            return name;
        }

        public Block getPlanks() {
            return planks.get();
        }

        public Item getBoatItem() {
            return boatItem.get();
        }

        public Item getChestBoatItem() {
            return chestBoatItem.get();
        }

        public Item getStickItem() {
            return stickItem.get();
        }

        public boolean isRaft() {
            return raft;
        }
    }
}
