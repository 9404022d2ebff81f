/*
 * Adds colored lore lines to item tooltips on the client. onTooltip first scans a stack's potion
 * effects for four effect types. A match adds that effect's line and returns at once. Otherwise a
 * first-match-wins if/else chain over single items and the private group predicates picks one
 * translation key and color, and the reaper scythe then gets a separate mode line. Items the chain
 * does not list get no added line.
 */
package stein.diddy.moartools.item;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Dist.CLIENT limits the subscription to the client, where tooltips are built, so the event bus
 * calls onTooltip statically only there.
 */
@EventBusSubscriber(modid = "moar_tools", value = Dist.CLIENT)
public final class CustomItemTooltipHandler {
	/**
	 * Never instantiated; all behavior lives in static methods.
	 */
	private CustomItemTooltipHandler() {
	}

	/**
	 * Appends at most two lines to the tooltip, after whatever lines the event already holds.
	 */
	@SubscribeEvent
	public static void onTooltip(ItemTooltipEvent event) {
		ItemStack stack = event.getItemStack();
		// A null key means no lore line has been chosen yet, and the null checks below rely on it.
		String key = null;
		// GRAY stays the color for branches that set no color of their own, such as the water and
		// milk balloons.
		ChatFormatting color = ChatFormatting.GRAY;
		// Stacks without a potion component fall back to EMPTY, so the loop simply runs zero times
		// instead of needing a null check.
		PotionContents potion = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
		// The first effect matching any of the four types decides the line, and break ends the
		// scan. A potion holding two of these effects shows only the one listed first in
		// getAllEffects.
		for (MobEffectInstance effect : potion.getAllEffects()) {
			if (effect.getEffect().value() instanceof CrystalShatterEffect) {
				key = "tooltip.moar_tools.potion.crystalizing";
				color = ChatFormatting.LIGHT_PURPLE;
				break;
			}
			if (effect.getEffect().value() instanceof OceanMobEffects.AbyssalSight) {
				key = "tooltip.moar_tools.potion.abyssal_sight";
				color = ChatFormatting.DARK_AQUA;
				break;
			}
			if (effect.getEffect().value() instanceof OceanMobEffects.Brineburn) {
				key = "tooltip.moar_tools.potion.brineburn";
				color = ChatFormatting.GOLD;
				break;
			}
			if (effect.getEffect().value() instanceof OceanMobEffects.Echolocation) {
				key = "tooltip.moar_tools.potion.echolocation";
				color = ChatFormatting.AQUA;
				break;
			}
		}
		// Returning here means a stack that matched an effect never reaches the item chain or the
		// scythe mode line.
		if (key != null) {
			event.getToolTip().add(Component.translatable(key).withStyle(color));
			return;
		}
		// Only the first matching branch runs, so an item in more than one check would show only
		// the earlier key. Reordering branches can change which line appears.
		if (stack.is(MoarToolsModItems.WATER_BALLOON.get())) {
			key = "tooltip.moar_tools.water_balloon";
		} else if (stack.is(MoarToolsModItems.LAVA_BALLOON.get())) {
			key = "tooltip.moar_tools.lava_balloon";
			color = ChatFormatting.RED;
		} else if (stack.is(MoarToolsModItems.SULFUR_BALLOON.get())) {
			key = "tooltip.moar_tools.sulfur_balloon";
			color = ChatFormatting.GOLD;
		} else if (stack.is(MoarToolsModItems.MILK_BALLOON.get())) {
			key = "tooltip.moar_tools.milk_balloon";
		} else if (stack.is(MoarToolsModItems.POWDER_SNOW_BALLOON.get())) {
			key = "tooltip.moar_tools.powder_snow_balloon";
			color = ChatFormatting.AQUA;
		} else if (stack.is(MoarToolsModItems.BALLOON_LAUNCHER.get())) {
			key = "tooltip.moar_tools.balloon_launcher";
			color = ChatFormatting.BLUE;
		} else if (stack.is(MoarToolsModItems.KATANA.get())) {
			key = "tooltip.moar_tools.katana.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (stack.is(MoarToolsModItems.AMETHYST_SPEAR.get())) {
			key = "tooltip.moar_tools.amethyst_spear.lore";
			color = ChatFormatting.LIGHT_PURPLE;
		} else if (isAmethystEquipment(stack)) {
			key = "tooltip.moar_tools.amethyst_equipment.lore";
			color = ChatFormatting.LIGHT_PURPLE;
		} else if (stack.is(MoarToolsModItems.DUNGEON_KEY.get())) {
			key = "tooltip.moar_tools.dungeon_key.lore";
			color = ChatFormatting.GOLD;
		} else if (isEmeraldEquipment(stack)) {
			key = "tooltip.moar_tools.emerald_equipment.lore";
			color = ChatFormatting.GREEN;
		} else if (stack.is(MoarToolsModItems.WAVE_SPAWNER.get())) {
			key = "tooltip.moar_tools.wave_spawner.lore";
			color = ChatFormatting.DARK_GREEN;
		} else if (stack.is(MoarToolsModItems.TOTEM_OF_DYING.get())) {
			key = "tooltip.moar_tools.totem_of_dying.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (stack.is(MoarToolsModItems.MUMMY_WRAPPING.get())) {
			key = "tooltip.moar_tools.mummy_wrapping.lore";
			color = ChatFormatting.YELLOW;
		} else if (stack.is(MoarToolsModItems.REAPER_SCYTHE.get())) {
			key = "tooltip.moar_tools.reaper_scythe.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (isSoulArmor(stack)) {
			key = "tooltip.moar_tools.soul_armor.lore";
			color = ChatFormatting.DARK_AQUA;
		} else if (stack.is(MoarToolsModItems.CURSED_FRUIT.get())) {
			key = "tooltip.moar_tools.cursed_fruit.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (stack.is(MoarToolsModItems.ENDONIUM_UPGRADE_SMITHING_TEMPLATE.get())) {
			key = "tooltip.moar_tools.endonium_template.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (stack.is(MoarToolsModItems.PRISMARINE_SWORD.get())) {
			key = "tooltip.moar_tools.prismarine_sword.lore";
			color = ChatFormatting.AQUA;
		} else if (isPrismarineTool(stack)) {
			key = "tooltip.moar_tools.prismarine_tools.lore";
			color = ChatFormatting.AQUA;
		} else if (isPrismarineArmor(stack)) {
			key = "tooltip.moar_tools.prismarine_armor.lore";
			color = ChatFormatting.AQUA;
		} else if (isAbyssalArmor(stack)) {
			key = "tooltip.moar_tools.abyssal_armor.lore";
			color = ChatFormatting.DARK_AQUA;
		} else if (stack.is(MoarToolsModItems.ABYSSAL_TRIDENT.get())) {
			key = "tooltip.moar_tools.abyssal_trident";
			color = ChatFormatting.DARK_AQUA;
		} else if (stack.is(MoarToolsModItems.WAND_OF_NAUTILUS.get())) {
			key = "tooltip.moar_tools.wand_of_nautilus";
			color = ChatFormatting.AQUA;
		} else if (isEndoniumEquipment(stack)) {
			key = "tooltip.moar_tools.endonium_equipment.lore";
			color = ChatFormatting.LIGHT_PURPLE;
		} else if (stack.is(MoarToolsModItems.CRACKED_END_PORTAL_FRAME.get())) {
			key = "tooltip.moar_tools.cracked_frame.lore";
			color = ChatFormatting.DARK_PURPLE;
		} else if (stack.is(MoarToolsModItems.AMETHYST_CREEPER_HEAD.get())) {
			key = "tooltip.moar_tools.amethyst_head.lore";
			color = ChatFormatting.LIGHT_PURPLE;
		}
		// Still null when no branch matched, in which case the tooltip is left unchanged.
		if (key != null) {
			event.getToolTip().add(Component.translatable(key).withStyle(color));
		}
		// Kept outside the chain so the scythe shows both its lore line and this mode line. The
		// mode string returned by getSelectedMode is appended to "command.moar_tools.servant." to
		// form the key of the inner translatable argument.
		if (stack.is(MoarToolsModItems.REAPER_SCYTHE.get())) {
			event.getToolTip().add(Component.translatable("tooltip.moar_tools.reaper_scythe.mode", Component.translatable("command.moar_tools.servant." + ReaperScytheItem.getSelectedMode(stack))).withStyle(ChatFormatting.DARK_AQUA));
		}
	}

	/**
	 * Each group predicate ORs stack.is over a fixed set of items, so it returns true as soon as
	 * one matches. An item not listed here falls through to later branches.
	 */
	private static boolean isAmethystEquipment(ItemStack stack) {
		return stack.is(MoarToolsModItems.AMETHYST_SWORD.get()) || stack.is(MoarToolsModItems.AMETHYST_PICKAXE.get()) || stack.is(MoarToolsModItems.AMETHYST_AXE.get()) || stack.is(MoarToolsModItems.AMETHYST_SHOVEL.get()) || stack.is(MoarToolsModItems.AMETHYST_HOE.get()) || stack.is(MoarToolsModItems.AMETHYST_HELMET.get()) || stack.is(MoarToolsModItems.AMETHYST_CHESTPLATE.get()) || stack.is(MoarToolsModItems.AMETHYST_LEGGINGS.get()) || stack.is(MoarToolsModItems.AMETHYST_BOOTS.get());
	}

	private static boolean isEmeraldEquipment(ItemStack stack) {
		return stack.is(MoarToolsModItems.EMERALD_SWORD.get()) || stack.is(MoarToolsModItems.EMERALD_PICKAXE.get()) || stack.is(MoarToolsModItems.EMERALD_AXE.get()) || stack.is(MoarToolsModItems.EMERALD_SHOVEL.get()) || stack.is(MoarToolsModItems.EMERALD_HOE.get()) || stack.is(MoarToolsModItems.EMERALD_HELMET.get()) || stack.is(MoarToolsModItems.EMERALD_CHESTPLATE.get()) || stack.is(MoarToolsModItems.EMERALD_LEGGINGS.get()) || stack.is(MoarToolsModItems.EMERALD_BOOTS.get());
	}

	private static boolean isSoulArmor(ItemStack stack) {
		return stack.is(MoarToolsModItems.SOUL_HELMET.get()) || stack.is(MoarToolsModItems.SOUL_CHESTPLATE.get()) || stack.is(MoarToolsModItems.SOUL_LEGGINGS.get()) || stack.is(MoarToolsModItems.SOUL_BOOTS.get());
	}

	private static boolean isEndoniumEquipment(ItemStack stack) {
		return stack.is(MoarToolsModItems.ENDONIUM_SWORD.get()) || stack.is(MoarToolsModItems.ENDONIUM_PICKAXE.get()) || stack.is(MoarToolsModItems.ENDONIUM_AXE.get()) || stack.is(MoarToolsModItems.ENDONIUM_SHOVEL.get()) || stack.is(MoarToolsModItems.ENDONIUM_HOE.get()) || stack.is(MoarToolsModItems.ENDONIUM_HELMET.get()) || stack.is(MoarToolsModItems.ENDONIUM_CHESTPLATE.get()) || stack.is(MoarToolsModItems.ENDONIUM_LEGGINGS.get()) || stack.is(MoarToolsModItems.ENDONIUM_BOOTS.get());
	}

	/**
	 * Covers the four armor pieces only. Prismarine tools and the sword are tested separately, so
	 * each gets its own key.
	 */
	private static boolean isPrismarineArmor(ItemStack stack) {
		return stack.is(MoarToolsModItems.PRISMARINE_HELMET.get()) || stack.is(MoarToolsModItems.PRISMARINE_CHESTPLATE.get()) || stack.is(MoarToolsModItems.PRISMARINE_LEGGINGS.get()) || stack.is(MoarToolsModItems.PRISMARINE_BOOTS.get());
	}

	/**
	 * Tests pickaxe, axe, shovel and hoe but not the sword, which the chain handles earlier with
	 * its own key.
	 */
	private static boolean isPrismarineTool(ItemStack stack) {
		return stack.is(MoarToolsModItems.PRISMARINE_PICKAXE.get()) || stack.is(MoarToolsModItems.PRISMARINE_AXE.get()) || stack.is(MoarToolsModItems.PRISMARINE_SHOVEL.get()) || stack.is(MoarToolsModItems.PRISMARINE_HOE.get());
	}

	private static boolean isAbyssalArmor(ItemStack stack) {
		return stack.is(MoarToolsModItems.ABYSSAL_HELMET.get()) || stack.is(MoarToolsModItems.ABYSSAL_CHESTPLATE.get()) || stack.is(MoarToolsModItems.ABYSSAL_LEGGINGS.get()) || stack.is(MoarToolsModItems.ABYSSAL_BOOTS.get());
	}
}
