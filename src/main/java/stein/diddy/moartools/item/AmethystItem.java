/*
 * Defines the amethyst armour material, the pieces that use it, the tier passed to the amethyst
 * tools and a full-set check. The mod-bus RegisterEvent handler builds and registers the material
 * and stores a holder in ARMOR_MATERIAL. Each piece's constructor reads that field, so the pieces
 * must be built after the handler has run.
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Amethyst armour pieces, the tier shared by the amethyst tools, and the full-set test that lets
 * CrystalShatterHandler mark targets hit by a player wearing all four pieces.
 */
@EventBusSubscriber(modid = "moar_tools", bus = EventBusSubscriber.Bus.MOD)
public final class AmethystItem {
    // Iron-level drop rules, repaired with amethyst quartz.
    static final Tier AMETHYST_TIER = new Tier() {
        @Override public int getUses() { return 640; }
        @Override public float getSpeed() { return 7.0F; }
        // Added to each tool's base damage: the axe's 6.0 becomes an 8.5 modifier, 9.5 damage with
        // the player's base of 1, and the hoe's -2.0 becomes 0.5.
        @Override public float getAttackDamageBonus() { return 2.5F; }
        // Blocks in this tag drop nothing when mined with these tools, the same limits as iron.
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_IRON_TOOL; }
        @Override public int getEnchantmentValue() { return 18; }
        // Looked up on each call, so the amethyst quartz item must already be registered when it
        // is used.
        @Override public Ingredient getRepairIngredient() { return Ingredient.of(MoarToolsModItems.AMETHYST_QUARTZ.get()); }
    };

    // Null until the armor-material registry event has run, which comes before the items.
    public static Holder<ArmorMaterial> ARMOR_MATERIAL;

    private AmethystItem() {
    }

    @SubscribeEvent
    public static void registerArmorMaterial(RegisterEvent event) {
        // RegisterEvent fires once per registry; registering with this key runs the lambda only
        // for the armour material registry.
        event.register(BuiltInRegistries.ARMOR_MATERIAL.key(), helper -> {
            EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
            defense.put(ArmorItem.Type.HELMET, 2);
            defense.put(ArmorItem.Type.CHESTPLATE, 6);
            defense.put(ArmorItem.Type.LEGGINGS, 5);
            defense.put(ArmorItem.Type.BOOTS, 2);
            // BODY is the slot used for animal body armour.
            defense.put(ArmorItem.Type.BODY, 6);
            // Sets enchantability 18, iron's equip sound, a lazily resolved repair item, one
            // texture layer named moar_tools:amethyst, toughness 0.5 and no knockback resistance.
            ArmorMaterial material = new ArmorMaterial(defense, 18, SoundEvents.ARMOR_EQUIP_IRON,
                    () -> Ingredient.of(MoarToolsModItems.AMETHYST_QUARTZ.get()),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("moar_tools", "amethyst"))),
                    0.5F, 0.0F);
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "amethyst"), material);
            ARMOR_MATERIAL = BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(material);
        });
    }

    /**
     * The other slot bases give 320 for the chestplate, 300 for the leggings and 260 for the
     * boots.
     */
    private static Item.Properties armorProperties(ArmorItem.Type type) {
        // Durability is the slot base times 20, for example 11 x 20 = 220 for the helmet.
        return new Item.Properties().rarity(Rarity.UNCOMMON).durability(type.getDurability(20));
    }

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

    /**
     * All four slots must hold amethyst pieces.
     */
    public static boolean hasFullSet(Player player) {
        // instanceof tests only the item class, so the stack's damage or enchantments do not
        // matter, and an empty slot fails the test.
        return player.getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof Helmet
                && player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof Chestplate
                && player.getItemBySlot(EquipmentSlot.LEGS).getItem() instanceof Leggings
                && player.getItemBySlot(EquipmentSlot.FEET).getItem() instanceof Boots;
    }
}
