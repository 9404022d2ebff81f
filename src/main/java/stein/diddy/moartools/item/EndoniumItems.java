/*
 * Supplies the endonium tier as a constant that is ready when the class loads. The armour
 * material, by contrast, is built inside the armor-material registry callback. The callback stores
 * the material in ARMOR_MATERIAL, so anything that reads that field has to run later. The repair
 * ingredient in both is fetched from the item supplier only when it is requested.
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
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Tier and armour material of the endonium gear, a step above netherite. Both are repaired with
 * endonium ingots. The endonium items themselves are built in MoarToolsModItems.
 */
@EventBusSubscriber(modid = "moar_tools", bus = EventBusSubscriber.Bus.MOD)
public final class EndoniumItems {
    public static final Tier ENDONIUM_TIER = new Tier() {
        @Override public int getUses() { return 2600; }
        @Override public float getSpeed() { return 10.0F; }
        // With a sword-style base of 3, as the endonium spear uses, this gives 3 + 5 = 8 bonus
        // damage.
        @Override public float getAttackDamageBonus() { return 5.0F; }
        // Endonium tools follow the netherite drop rule for blocks in this tag.
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_NETHERITE_TOOL; }
        @Override public int getEnchantmentValue() { return 18; }
        @Override public Ingredient getRepairIngredient() { return Ingredient.of(MoarToolsModItems.ENDONIUM_INGOT.get()); }
    };

    /**
     * Null until the armor-material registry event has run. The endonium armour suppliers run
     * during item registration, which comes after it.
     */
    public static Holder<ArmorMaterial> ARMOR_MATERIAL;

    /**
     * Holds only static members, so it is never instantiated.
     */
    private EndoniumItems() {
    }

    @SubscribeEvent
    public static void registerArmorMaterial(RegisterEvent event) {
        // The callback runs only for the armor-material registry, even though the event fires for
        // every registry.
        event.register(BuiltInRegistries.ARMOR_MATERIAL.key(), helper -> {
            EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
            defense.put(ArmorItem.Type.HELMET, 4);
            defense.put(ArmorItem.Type.CHESTPLATE, 9);
            defense.put(ArmorItem.Type.LEGGINGS, 7);
            // A full four-piece set gives 4 + 9 + 7 + 4 = 24 armour.
            defense.put(ArmorItem.Type.BOOTS, 4);
            defense.put(ArmorItem.Type.BODY, 12);
            // Each piece adds 4.0 toughness and 0.15 knockback resistance, so a full set resists 4
            // x 0.15 = 0.6 of knockback.
            ArmorMaterial material = new ArmorMaterial(defense, 18, SoundEvents.ARMOR_EQUIP_NETHERITE,
                    () -> Ingredient.of(MoarToolsModItems.ENDONIUM_INGOT.get()),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("moar_tools", "endonium"))),
                    4.0F, 0.15F);
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "endonium"), material);
            // ARMOR_MATERIAL stays null until this line has run.
            ARMOR_MATERIAL = BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(material);
        });
    }
}
