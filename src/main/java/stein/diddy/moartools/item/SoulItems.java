/*
 * Registers the soul armour material during the mod-bus RegisterEvent and keeps a holder to it.
 * SoulArmorItem's constructor reads that holder, so the armour items must be built after the event
 * has run. piecesWorn counts the soul pieces a player has on.
 */
package stein.diddy.moartools.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

/**
 * Soul armour. Each worn piece lets the Reaper Scythe hold one more servant.
 */
@EventBusSubscriber(modid = "moar_tools", bus = EventBusSubscriber.Bus.MOD)
public final class SoulItems {
    // Null until the armor-material registry event has run, which comes before the items.
    public static Holder<ArmorMaterial> ARMOR_MATERIAL;

    /**
     * Not instantiable; the class only holds static members.
     */
    private SoulItems() {
    }

    @SubscribeEvent
    public static void registerArmorMaterial(RegisterEvent event) {
        // The callback runs only when the event is for the armour-material registry.
        event.register(BuiltInRegistries.ARMOR_MATERIAL.key(), helper -> {
            // Defense points per armour type; BODY is the animal body-armour slot.
            EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
            defense.put(ArmorItem.Type.HELMET, 2);
            defense.put(ArmorItem.Type.CHESTPLATE, 6);
            defense.put(ArmorItem.Type.LEGGINGS, 5);
            defense.put(ArmorItem.Type.BOOTS, 2);
            defense.put(ArmorItem.Type.BODY, 6);
            // 20 is the enchantment value, the shard supplier is the repair ingredient, the layer
            // name selects the armour texture, then 1.0 toughness and no knockback resistance.
            ArmorMaterial material = new ArmorMaterial(defense, 20, SoundEvents.ARMOR_EQUIP_CHAIN,
                    () -> Ingredient.of(MoarToolsModItems.SOUL_SHARD.get()),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("moar_tools", "soul"))),
                    1.0F, 0.0F);
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "soul"), material);
            // Stored so SoulArmorItem can pass the registered material to ArmorItem.
            ARMOR_MATERIAL = BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(material);
        });
    }

    public static final class SoulArmorItem extends ArmorItem {
        public SoulArmorItem(ArmorItem.Type type) {
            // Durability scales with the piece type by a multiplier of 25.
            super(ARMOR_MATERIAL, type, new Item.Properties().rarity(Rarity.RARE).durability(type.getDurability(25)));
        }
    }

    /**
     * Counts the soul pieces in the four armour slots, 0 to 4.
     */
    public static int piecesWorn(Player player) {
        int pieces = 0;
        // Hands and the BODY slot are left out.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            // instanceof matches every SoulArmorItem, whatever its armour type.
            if (player.getItemBySlot(slot).getItem() instanceof SoulArmorItem) pieces++;
        }
        return pieces;
    }
}
