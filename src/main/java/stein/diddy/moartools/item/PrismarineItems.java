/*
 * Defines a prismarine tool tier, an armor material and item classes for a pickaxe, axe, shovel,
 * sword and armor pieces. The armor material is built inside a registration-event handler, which
 * also stores its holder in ARMOR_MATERIAL. PrismarineArmorItem reads that field in its
 * constructor, so armor items have to be created after the handler runs or they get a null
 * material. The three digging tools share grantUnderwaterHaste from inventoryTick. The sword adds
 * magic damage to wet targets, and worn armor pieces apply water effects, with the chestplate
 * alone checking wearingFullSet for the set bonus; every effect is applied on the server side
 * only.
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "moar_tools", bus = EventBusSubscriber.Bus.MOD)
public final class PrismarineItems {

    /**
     * Null until registerArmorMaterial has run; the armor constructor reads it.
     */
    public static Holder<ArmorMaterial> ARMOR_MATERIAL;

    /**
     * Tier shared by all four prismarine tools: 900 uses, mining speed 7.5 and +3 attack damage.
     * Blocks tagged incorrect for diamond tools don't drop, so its harvest level matches diamond,
     * and prismarine shards repair it.
     */
    public static final Tier PRISMARINE_TIER = new Tier() {
        @Override public int getUses() { return 900; }
        @Override public float getSpeed() { return 7.5F; }
        @Override public float getAttackDamageBonus() { return 3.0F; }
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_DIAMOND_TOOL; }
        @Override public int getEnchantmentValue() { return 18; }
        @Override public Ingredient getRepairIngredient() { return Ingredient.of(Items.PRISMARINE_SHARD); }
    };

    private PrismarineItems() {}

    @SubscribeEvent
    public static void registerArmorMaterial(RegisterEvent event) {
        // The lambda runs only when the event is for the armor material registry; events for other
        // registries pass through it.
        event.register(BuiltInRegistries.ARMOR_MATERIAL.key(), helper -> {
            // Defense per armor type, with BODY being the animal body-armor slot. A full humanoid
            // set gives 3 + 7 + 6 + 3 = 19 armor points.
            EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
            defense.put(ArmorItem.Type.HELMET, 3);
            defense.put(ArmorItem.Type.CHESTPLATE, 7);
            defense.put(ArmorItem.Type.LEGGINGS, 6);
            defense.put(ArmorItem.Type.BOOTS, 3);
            defense.put(ArmorItem.Type.BODY, 7);

            // Enchantability 18, a lazily built repair ingredient, one texture layer named
            // moar_tools:prismarine, toughness 1.0 and knockback resistance 0.05 per piece, so
            // four pieces give 0.2.
            ArmorMaterial material = new ArmorMaterial(
                defense,
                18,
                SoundEvents.ARMOR_EQUIP_TURTLE,
                () -> Ingredient.of(Items.PRISMARINE_SHARD),
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("moar_tools", "prismarine"))),
                1.0F,
                0.05F);

            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "prismarine"), material);
            // The holder is kept so that armor constructors can pass it to ArmorItem.
            ARMOR_MATERIAL = BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(material);
        });
    }

    public static final class PrismarinePickaxeItem extends PickaxeItem {
        public PrismarinePickaxeItem() {
            // The attack modifier is 1 + the tier's 3 = 4, which on a player's base of 1 shows as
            // 5 damage. Speed is 4 - 2.7 = 1.3.
            super(PRISMARINE_TIER, new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .attributes(PickaxeItem.createAttributes(PRISMARINE_TIER, 1.0F, -2.7F)));
        }

        /**
         * Runs every tick while the stack is in the holder's inventory; haste is granted only
         * while this stack is the selected hotbar item.
         */
        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.inventoryTick(stack, level, entity, slot, selected);
            grantUnderwaterHaste(level, entity, selected);
        }
    }

    public static final class PrismarineAxeItem extends AxeItem {
        public PrismarineAxeItem() {
            super(PRISMARINE_TIER, new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .attributes(AxeItem.createAttributes(PRISMARINE_TIER, 5.0F, -3.0F)));
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.inventoryTick(stack, level, entity, slot, selected);
            grantUnderwaterHaste(level, entity, selected);
        }
    }

    public static final class PrismarineShovelItem extends ShovelItem {
        public PrismarineShovelItem() {
            super(PRISMARINE_TIER, new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .attributes(ShovelItem.createAttributes(PRISMARINE_TIER, 1.5F, -3.0F)));
        }

        /**
         * While a use is in progress it shows the brushing animation. The 72000-tick duration
         * means the use effectively lasts until the player releases the button.
         */
        @Override
        public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BRUSH; }

        @Override
        public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.inventoryTick(stack, level, entity, slot, selected);
            grantUnderwaterHaste(level, entity, selected);
        }
    }

    public static final class PrismarineSwordItem extends SwordItem {
        public PrismarineSwordItem() {
            super(PRISMARINE_TIER, new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .attributes(SwordItem.createAttributes(PRISMARINE_TIER, 3.0F, -2.3F)));
        }

        @Override
        public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
            boolean result = super.hurtEnemy(stack, target, attacker);
            // The bonus applies only on the server, and only to a target in water, rain or a
            // bubble column.
            if (!attacker.level().isClientSide && target.isInWaterRainOrBubble()) {
                target.invulnerableTime = 0; // else the hit's invulnerable ticks swallow the bonus
                // A separate hit of 3 magic damage; magic damage ignores armor.
                target.hurt(attacker.damageSources().magic(), 3.0F);
            }
            return result;
        }
    }

    public static final class PrismarineArmorItem extends ArmorItem {
        public PrismarineArmorItem(ArmorItem.Type type) {
            // Durability uses the vanilla per-type multipliers times 32: helmet 11 → 352,
            // chestplate 16 → 512, leggings 15 → 480, boots 13 → 416.
            super(ARMOR_MATERIAL, type, new Item.Properties()
                .rarity(Rarity.UNCOMMON)
                .durability(type.getDurability(32)));
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.inventoryTick(stack, level, entity, slot, selected);
            if (level.isClientSide || !(entity instanceof Player player)) return;
            // The stack must be the very instance in this piece's equipment slot, so an identical
            // piece carried in the inventory grants nothing. The wearer must also be in water or a
            // bubble column.
            if (player.getItemBySlot(getType().getSlot()) != stack || !player.isInWaterOrBubble()) return;
            if (getType() == ArmorItem.Type.HELMET) {
                // 220 ticks is 11 seconds, refreshed every tick in water, so breathing lingers
                // about 11 seconds after leaving. The flags mean not ambient, no particles, with
                // an icon.
                player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 220, 0, false, false, true));
            }
            // Only the chestplate grants the set bonus, so each effect is added once per tick
            // rather than once for each worn piece.
            if (getType() == ArmorItem.Type.CHESTPLATE && wearingFullSet(player)) {
                player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER, 60, 0, false, false, true));
                player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 60, 0, false, false, true));
            }
        }
    }

    static void grantUnderwaterHaste(Level level, Entity entity, boolean selected) {
        if (level.isClientSide || !selected || !(entity instanceof Player player) || !player.isInWaterOrBubble()) return;
        player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 40, 0, false, false, true));
    }

    private static boolean wearingFullSet(Player player) {
        // Checks the four humanoid armor slots. Any PrismarineArmorItem counts, regardless of
        // which type sits in which slot.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!(player.getItemBySlot(slot).getItem() instanceof PrismarineArmorItem)) return false;
        }
        return true;
    }
}
