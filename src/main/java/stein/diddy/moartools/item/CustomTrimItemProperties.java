/*
 * Registers client-side item-model predicates so armor can render mod trim materials. register
 * pairs every item in a fixed armor list with every name in MATERIALS. The list holds 24 vanilla
 * pieces, the turtle helmet and 24 mod pieces, 49 items in all, which with five materials makes
 * 245 registrations. Each predicate returns 1 when the stack's trim material key equals the
 * matching moar_tools id and 0 otherwise, using hasTrim. register calls get() on each mod item, so
 * it has to run after those items exist.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.armortrim.ArmorTrim;

import stein.diddy.moartools.init.MoarToolsModItems;

public final class CustomTrimItemProperties {
	/**
	 * Each name serves twice: as the suffix of the property id and as the path of the trim
	 * material id. Adding a name here adds one more property to every armor item.
	 */
	private static final String[] MATERIALS = new String[]{"soul_stone", "endonium", "abyssal_crystal", "lustrous_pearl", "sulfur"};

	/**
	 * Holds only static registration code, so it is never instantiated.
	 */
	private CustomTrimItemProperties() {
	}

	public static void register() {
		Item[] armor = new Item[]{Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS, Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS, Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS, Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS, Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS, Items.TURTLE_HELMET, MoarToolsModItems.AMETHYST_HELMET.get(), MoarToolsModItems.AMETHYST_CHESTPLATE.get(), MoarToolsModItems.AMETHYST_LEGGINGS.get(), MoarToolsModItems.AMETHYST_BOOTS.get(), MoarToolsModItems.EMERALD_HELMET.get(), MoarToolsModItems.EMERALD_CHESTPLATE.get(), MoarToolsModItems.EMERALD_LEGGINGS.get(), MoarToolsModItems.EMERALD_BOOTS.get(), MoarToolsModItems.PRISMARINE_HELMET.get(), MoarToolsModItems.PRISMARINE_CHESTPLATE.get(), MoarToolsModItems.PRISMARINE_LEGGINGS.get(), MoarToolsModItems.PRISMARINE_BOOTS.get(), MoarToolsModItems.SOUL_HELMET.get(), MoarToolsModItems.SOUL_CHESTPLATE.get(), MoarToolsModItems.SOUL_LEGGINGS.get(), MoarToolsModItems.SOUL_BOOTS.get(), MoarToolsModItems.ABYSSAL_HELMET.get(), MoarToolsModItems.ABYSSAL_CHESTPLATE.get(), MoarToolsModItems.ABYSSAL_LEGGINGS.get(), MoarToolsModItems.ABYSSAL_BOOTS.get(), MoarToolsModItems.ENDONIUM_HELMET.get(), MoarToolsModItems.ENDONIUM_CHESTPLATE.get(), MoarToolsModItems.ENDONIUM_LEGGINGS.get(), MoarToolsModItems.ENDONIUM_BOOTS.get()};
		// One 0/1 predicate per armor item and custom trim material, used by model overrides
		for (Item item : armor) {
			for (String material : MATERIALS) {
				// For "sulfur" this yields the property moar_tools:trim_sulfur, the name that
				// model overrides refer to.
				ResourceLocation property = ResourceLocation.fromNamespaceAndPath("moar_tools", "trim_" + material);
				// The same name, "sulfur", yields moar_tools:sulfur, the trim material key the
				// predicate compares against.
				ResourceLocation trimId = ResourceLocation.fromNamespaceAndPath("moar_tools", material);
				// The lambda captures this iteration's trimId, so each property tests its own
				// material. Level, entity and seed are ignored.
				ItemProperties.register(item, property, (stack, level, entity, seed) -> hasTrim(stack, trimId) ? 1.0f : 0.0f);
			}
		}
	}

	/**
	 * Returns false when the stack has no TRIM component, or when the material holder has no
	 * registry key to compare. Otherwise it is true only when that key's location equals expected.
	 */
	private static boolean hasTrim(ItemStack stack, ResourceLocation expected) {
		ArmorTrim trim = stack.get(DataComponents.TRIM);
		return trim != null && trim.material().unwrapKey().map(key -> key.location().equals(expected)).orElse(false);
	}
}
