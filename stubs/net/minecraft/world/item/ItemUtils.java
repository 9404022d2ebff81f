// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class ItemUtils {
    // Fills one of the held containers: the filled stack replaces a used-up hand stack, otherwise
    // it goes into the inventory (or is dropped). Creative players keep the empty container.
    public static ItemStack createFilledResult(ItemStack emptyStack, Player player, ItemStack filledStack) {
        boolean creative = player.getAbilities().instabuild;
        if (creative) {
            if (!player.getInventory().contains(filledStack)) {
                player.getInventory().add(filledStack);
            }
            return emptyStack;
        }
        emptyStack.consume(1, player);
        if (emptyStack.isEmpty()) {
            return filledStack;
        }
        if (!player.getInventory().add(filledStack)) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), filledStack));
        }
        return emptyStack;
    }
}
