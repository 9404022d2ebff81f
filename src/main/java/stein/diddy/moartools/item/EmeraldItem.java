/*
 * Builds the emerald tool tier, the emerald armour material, and item classes for four armour
 * pieces and five tools. The tier is a static constant that exists as soon as the class loads, so
 * the tools can be built at any time. The armour material only exists once the armor-material
 * registry callback has run and stored it in ARMOR_MATERIAL. The armour constructors read that
 * field, so they must run after the callback. Both the tier and the material look up pure emerald
 * through the item supplier only when a repair ingredient is asked for.
 */
package stein.diddy.moartools.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * The emerald armour and tools (also worn by the dungeon bosses), their tier and armour material,
 * both repaired with pure emerald.
 */
@EventBusSubscriber(modid = "moar_tools", bus = EventBusSubscriber.Bus.MOD)
public final class EmeraldItem {
    // Diamond-level drop rules with more uses and a higher enchantability.
    static final Tier EMERALD_TIER = new Tier() {
        @Override public int getUses() { return 1200; }
        @Override public float getSpeed() { return 8.5F; }
        // Added to each tool's base damage in createAttributes; for example, the sword's 3 becomes
        // 3 + 3.5 = 6.5 bonus damage.
        @Override public float getAttackDamageBonus() { return 3.5F; }
        // Blocks in this tag drop nothing when mined with an emerald tool, the same rule as for
        // diamond tools.
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_DIAMOND_TOOL; }
        @Override public int getEnchantmentValue() { return 22; }
        // Builds a fresh ingredient from the registered item on every call.
        @Override public Ingredient getRepairIngredient() { return Ingredient.of(MoarToolsModItems.PURE_EMERALD.get()); }
    };

    // Null until the armor-material registry event has run, which comes before the items.
    public static Holder<ArmorMaterial> ARMOR_MATERIAL;

    /**
     * Holds only static members and nested classes, so it is never instantiated.
     */
    private EmeraldItem() {
    }

    /**
     * RegisterEvent fires once for each registry; the keyed register call below runs its callback
     * only for the armor-material registry.
     */
    @SubscribeEvent
    public static void registerArmorMaterial(RegisterEvent event) {
        event.register(BuiltInRegistries.ARMOR_MATERIAL.key(), helper -> {
            EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
            defense.put(ArmorItem.Type.HELMET, 3);
            defense.put(ArmorItem.Type.CHESTPLATE, 8);
            defense.put(ArmorItem.Type.LEGGINGS, 6);
            defense.put(ArmorItem.Type.BOOTS, 3);
            // BODY is the slot for animal body armour.
            defense.put(ArmorItem.Type.BODY, 8);
            // Enchantability 22, toughness 2.0 per piece and no knockback resistance; the single
            // layer names the moar_tools:emerald armour texture.
            ArmorMaterial material = new ArmorMaterial(defense, 22, SoundEvents.ARMOR_EQUIP_DIAMOND,
                    () -> Ingredient.of(MoarToolsModItems.PURE_EMERALD.get()),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("moar_tools", "emerald"))),
                    2.0F, 0.0F);
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "emerald"), material);
            // Stores the material as a holder for the armour constructors; until this line runs
            // the field stays null.
            ARMOR_MATERIAL = BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(material);
        });
    }

    /**
     * For example, boots have a slot base of 13, so they get 13 x 35 = 455 durability.
     */
    private static Item.Properties armorProperties(ArmorItem.Type type) {
        // Durability is the slot base times 35, for example 16 x 35 = 560 for the chestplate.
        return new Item.Properties().rarity(Rarity.UNCOMMON).durability(type.getDurability(35));
    }

    /**
     * No durability is set here, because tiered tools take their durability from the tier's 1200
     * uses.
     */
    private static Item.Properties toolProperties() {
        return new Item.Properties().rarity(Rarity.UNCOMMON);
    }

    /**
     * Reads ARMOR_MATERIAL when constructed, so it must be built after registerArmorMaterial has
     * run; the other armour pieces follow the same rule.
     */
    public static final class Helmet extends ArmorItem {
        public Helmet() { super(ARMOR_MATERIAL, ArmorItem.Type.HELMET, armorProperties(ArmorItem.Type.HELMET)); }
    }

    public static final class Chestplate extends ArmorItem {
        public Chestplate() { super(ARMOR_MATERIAL, ArmorItem.Type.CHESTPLATE, armorProperties(ArmorItem.Type.CHESTPLATE)); }
    }

    public static final class Leggings extends ArmorItem {
        public Leggings() { super(ARMOR_MATERIAL, ArmorItem.Type.LEGGINGS, armorProperties(ArmorItem.Type.LEGGINGS)); }
    }

    public static final class Boots extends ArmorItem {
        public Boots() { super(ARMOR_MATERIAL, ArmorItem.Type.BOOTS, armorProperties(ArmorItem.Type.BOOTS)); }
    }

    public static final class Sword extends SwordItem {
        /**
         * Attack speed is the player's base of 4 minus 2.4, which gives 1.6 attacks per second.
         */
        public Sword() { super(EMERALD_TIER, toolProperties().attributes(SwordItem.createAttributes(EMERALD_TIER, 3, -2.4F))); }
    }

    public static final class Pickaxe extends PickaxeItem {
        /**
         * 1 + 3.5 = 4.5 bonus damage, and 4 - 2.8 = 1.2 attacks per second.
         */
        public Pickaxe() { super(EMERALD_TIER, toolProperties().attributes(PickaxeItem.createAttributes(EMERALD_TIER, 1.0F, -2.8F))); }
    }

    public static final class Axe extends AxeItem {
        /**
         * 5 + 3.5 = 8.5 bonus damage, and 4 - 3.0 = 1.0 attacks per second.
         */
        public Axe() { super(EMERALD_TIER, toolProperties().attributes(AxeItem.createAttributes(EMERALD_TIER, 5.0F, -3.0F))); }
    }

    public static final class Shovel extends ShovelItem {
        /**
         * 1.5 + 3.5 = 5 bonus damage, and 1.0 attacks per second.
         */
        public Shovel() { super(EMERALD_TIER, toolProperties().attributes(ShovelItem.createAttributes(EMERALD_TIER, 1.5F, -3.0F))); }
    }

    public static final class Hoe extends HoeItem {
        /**
         * -3 + 3.5 = 0.5 bonus damage, and the full base speed of 4 attacks per second.
         */
        public Hoe() { super(EMERALD_TIER, toolProperties().attributes(HoeItem.createAttributes(EMERALD_TIER, -3.0F, 0.0F))); }
    }
}
