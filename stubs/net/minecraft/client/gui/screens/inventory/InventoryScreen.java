// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    /**
     * The player is ignored here; the real screen builds its menu from the player's inventory.
     */
    public InventoryScreen(Player player) {
        super(Component.translatable("container.crafting"));
    }

    // Recorded on the graphics as renderEntityInInventoryFollowsMouse(x1,y1,x2,y2,scale,yOffset,mouseX,mouseY,type,id).
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics graphics, int x1, int y1, int x2, int y2, int scale,
                                                           float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        graphics.calls.add("renderEntityInInventoryFollowsMouse(" + x1 + "," + y1 + "," + x2 + "," + y2 + "," + scale + "," + yOffset
            + "," + mouseX + "," + mouseY + "," + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + "," + entity.getId() + ")");
    }
}
