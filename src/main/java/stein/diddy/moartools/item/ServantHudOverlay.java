/*
 * Draws a panel of the player's servants beside the inventory screen, one row per entry with an
 * entity portrait, name, role and mode line, and a health bar. update swaps in an unmodifiable
 * copy of the entries, and renderInventoryServants reads it after each inventory screen render. A
 * portrait is the real client entity when its id resolves in the current level, otherwise a
 * preview that getPreview builds from the type name and caches per level. All text is drawn
 * through drawScaledString at one reduced scale.
 */
package stein.diddy.moartools.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

@OnlyIn(Dist.CLIENT)
public final class ServantHudOverlay {
    private static final float TEXT_SCALE = 0.82F;
    /**
     * Replaced as a whole by update and never changed in place; volatile publishes each new
     * reference across threads.
     */
    private static volatile List<ServantHudPayload.Entry> servants = List.of();
    /**
     * Holds one preview entity per type name, created on first use and reused on later frames in
     * the same level.
     */
    private static final Map<String, LivingEntity> PREVIEWS = new HashMap<>();

    private ServantHudOverlay() {
    }

    public static void update(List<ServantHudPayload.Entry> entries) {
        servants = List.copyOf(entries);
    }

    @SubscribeEvent
    public static void renderInventoryServants(ScreenEvent.Render.Post event) {
        // Nothing is drawn on other screens or when the server sent no servants.
        if (!(event.getScreen() instanceof InventoryScreen) || servants.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        // Finds the left edge of the centred 176-wide inventory and fits the panel into the gap:
        // 76 to 132 wide, 4 pixels clear of it, at least 2 from the screen edge. A 480-wide screen
        // gives inventoryLeft 152, width 132 and x 16; at 300 wide the width falls to 76 and x
        // clamps to 2, overlapping the inventory.
        int inventoryLeft = (event.getScreen().width - 176) / 2;
        int width = Math.max(76, Math.min(132, inventoryLeft - 8));
        int x = Math.max(2, inventoryLeft - width - 4);
        // Lines the first row up with the top of the 166-tall inventory, with a floor of 6.
        int y = Math.max(6, (event.getScreen().height - 166) / 2);
        int rowHeight = 44;

        // Header bar with border.
        graphics.fill(x, y - 12, x + width, y - 2, 0xE6150D20);
        drawBorder(graphics, x, y - 12, width, 10, 0xFF9A55C7);
        drawScaledString(graphics, minecraft, Component.literal("§5§lSoul Servants").getVisualOrderText(),
                x + 3, y - 11, 0xFFE7B6FF, true);

        // Outer border around all rows.
        int panelHeight = (servants.size() - 1) * rowHeight + 41;
        // Rows start 44 apart and each is 41 tall with its border, so the panel spans (n - 1) * 44
        // + 41; three servants give 129.
        drawBorder(graphics, x - 1, y - 1, width + 2, panelHeight + 2, 0xFFB66DE0);

        for (int i = 0; i < servants.size(); i++) {
            ServantHudPayload.Entry entry = servants.get(i);
            int rowY = y + i * rowHeight;

            graphics.fill(x, rowY, x + width, rowY + 40, 0xCC150D20);
            graphics.fill(x + 1, rowY + 1, x + width - 1, rowY + 2, 0xFF71399B);
            drawBorder(graphics, x, rowY, width, 41, 0xFF71399B);

            // An id of 0 marks a servant the server could not place in the player's dimension, so
            // the lookup is skipped; a positive id can still miss when the entity is not loaded on
            // this client.
            Entity entity = entry.entityId() > 0
                    ? minecraft.level.getEntity(entry.entityId())
                    : null;
            // Falls back to a preview built from the type name when the real entity is unavailable
            // or not living.
            LivingEntity portrait = entity instanceof LivingEntity living
                    ? living
                    : getPreview(entry.entityType(), minecraft);
            if (portrait != null) {
                InventoryScreen.renderEntityInInventoryFollowsMouse(graphics,
                        x + 2, rowY + 3, x + 31, rowY + 34,
                        14, 0.0625F, event.getMouseX(), event.getMouseY(), portrait);
            } else {
                drawScaledString(graphics, minecraft, Component.literal("?").getVisualOrderText(), x + 14, rowY + 12, 0xFFB47AFF, false);
            }

            int textX = x + 33;
            // The name is wrapped at the unscaled width that fills textWidth once scaled, and only
            // its first line is drawn; width 132 gives textWidth 94 and a split width of round(94
            // / 0.82) = 115.
            int textWidth = Math.max(38, width - 38);
            var nameLines = minecraft.font.split(Component.literal(entry.name()), Math.round(textWidth / TEXT_SCALE));
            if (!nameLines.isEmpty()) {
                drawScaledString(graphics, minecraft, nameLines.get(0), textX, rowY + 4, 0xFFF1E8F8, false);
            }
            drawScaledString(graphics, minecraft, Component.translatable(
                    "hud.moar_tools.servant_status",
                    Component.translatable("role.moar_tools.servant." + entry.role()),
                    Component.translatable("command.moar_tools.servant." + entry.mode())).getVisualOrderText(),
                    textX, rowY + 14, 0xFFBFA5CF, false);

            // Dividing by at least 1 keeps a zero max health from dividing by zero. Health 12 of
            // 20 gives 0.6, which is not above 0.6, so the bar is yellow.
            float ratio = Mth.clamp(entry.health() / Math.max(1.0F, entry.maxHealth()), 0.0F, 1.0F);
            int barX = textX;
            int barY = rowY + 25;
            int barWidth = width - 38;
            graphics.fill(barX, barY, barX + barWidth, barY + 6, 0xFF2B182F);
            int color = ratio > 0.6F ? 0xFF55D96B : (ratio > 0.3F ? 0xFFE0B84E : 0xFFE05252);
            // The fill sits one pixel inside the track; with barWidth 94 and ratio 0.6 it is
            // round(92 * 0.6) = 55 pixels wide.
            graphics.fill(barX + 1, barY + 1, barX + 1 + Math.round((barWidth - 2) * ratio), barY + 5, color);
            drawScaledString(graphics, minecraft, Component.literal(Math.round(entry.health()) + "/" + Math.round(entry.maxHealth())).getVisualOrderText(),
                    barX, rowY + 33, 0xFFCFC4D5, false);
        }
    }

    /**
     * Top and bottom edges span the full width, while the sides skip the first and last row so no
     * corner pixel is filled twice.
     */
    private static void drawBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y + 1, x + 1, y + height - 1, color);
        graphics.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Dividing the position by the scale before scaling the pose puts the text at the requested
     * GUI coordinates: x = 100 becomes 122, which lands at 100.04. Push and pop keep the scale
     * from reaching later drawing.
     */
    private static void drawScaledString(GuiGraphics graphics, Minecraft minecraft, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        graphics.pose().pushPose();
        graphics.pose().scale(TEXT_SCALE, TEXT_SCALE, 1.0F);
        graphics.drawString(minecraft.font, text, Math.round(x / TEXT_SCALE), Math.round(y / TEXT_SCALE), color, shadow);
        graphics.pose().popPose();
    }

    /**
     * Returns null for a missing type name, no level, or a type that does not create a living
     * entity; such types are not cached, so they are tried again on each call.
     */
    private static LivingEntity getPreview(String typeName, Minecraft minecraft) {
        if (typeName == null || typeName.isEmpty() || minecraft.level == null) {
            return null;
        }
        // A preview belongs to the level it was made in. Leaving or switching levels drops it.
        PREVIEWS.values().removeIf(preview -> preview.level() != minecraft.level);
        LivingEntity cached = PREVIEWS.get(typeName);
        if (cached != null) {
            return cached;
        }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(typeName));
        Entity created = type.create(minecraft.level);
        if (created instanceof LivingEntity living) {
            PREVIEWS.put(typeName, living);
            return living;
        }
        return null;
    }
}
