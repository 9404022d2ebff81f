/*
 * Defines a pillager variant with more health, armour, damage and follow range that fights with a
 * crossbow until it falls below half health, then swaps to a bone and becomes a faster,
 * harder-hitting melee attacker. That swap in tick makes hasMeleeWeapon true, which is what lets
 * WeaponAwareMeleeGoal start next to the inherited goals. Spawn equipment is a crossbow with a 25%
 * chance of one enchantment. Ranged shots are a burning firework rocket for mobs flagged as
 * dungeon bosses and a weakness arrow for the rest, and voice sounds are picked at random from
 * sets of variants.
 */
package stein.diddy.moartools.item;

import java.util.List;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.init.MoarToolsCustomSounds;

public class SkeletonPillagerEntity extends Pillager {

    private boolean isDesperating = false;

    public SkeletonPillagerEntity(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
        // Sets the experience dropped when killed to 12.
        this.xpReward = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the vanilla pillager attributes and overrides five of them.
        return Pillager.createAttributes()
                .add(Attributes.MAX_HEALTH, 28.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ARMOR, 6.0);
    }

    // Adds a melee goal on top of the inherited goals, used while a melee weapon is held.
    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Chases at a 1.05 speed modifier; the goal stays idle while the main hand is empty or
        // holds a crossbow or bow.
        this.goalSelector.addGoal(3, new WeaponAwareMeleeGoal(this, 1.05));
    }

    @Override
    public void tick() {
        super.tick();
        // The enrage switch is decided on the server only.
        if (this.level().isClientSide) return;
        float healthRatio = this.getHealth() / this.getMaxHealth();
        // Runs once, since isDesperating stays true; healing back above half keeps the bone and
        // raised stats. With 28 max health any health under 14 triggers it, as 13.5 gives 0.48.
        if (!isDesperating && healthRatio < 0.5f) {
            isDesperating = true;
            // A bone is neither crossbow nor bow, so the melee goal can start; it drops with 30%
            // chance instead of the crossbow's 8%.
            this.setItemSlot(EquipmentSlot.MAINHAND,
                    new ItemStack(Items.BONE));
            this.setDropChance(EquipmentSlot.MAINHAND, 0.3f);
            // Base values are replaced, not added to: speed goes from 0.30 to 0.36 and attack
            // damage from 7 to 16.
            if (this.getAttribute(Attributes.MOVEMENT_SPEED) != null)
                this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.36);
            if (this.getAttribute(Attributes.ATTACK_DAMAGE) != null)
                this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(16.0);
            if (this.level() instanceof ServerLevel sl)
                sl.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                        this.getX(), this.getY() + 1.0, this.getZ(), 12, 0.5, 0.5, 0.5, 0.1);
        }
    }

    // True while the main hand holds something other than a crossbow or bow — gates the melee goal.
    private boolean hasMeleeWeapon() {
        ItemStack main = this.getMainHandItem();
        // An empty hand counts as having no melee weapon.
        return !main.isEmpty() && !main.is(Items.CROSSBOW)
                && !main.is(Items.BOW);
    }

    // A melee goal that only runs while this pillager holds a melee weapon.
    private static final class WeaponAwareMeleeGoal extends MeleeAttackGoal {
        private final SkeletonPillagerEntity pillager;
        private WeaponAwareMeleeGoal(SkeletonPillagerEntity pillager, double speed) {
            // The true flag keeps it chasing the target even when out of sight.
            super(pillager, speed, true);
            this.pillager = pillager;
        }
        @Override public boolean canUse() { return pillager.hasMeleeWeapon() && super.canUse(); }
        /**
         * Checking again while running ends an attack as soon as the hand holds a ranged weapon
         * again.
         */
        @Override public boolean canContinueToUse() { return pillager.hasMeleeWeapon() && super.canContinueToUse(); }
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // Replaces the inherited equipment roll: always a crossbow, and with 25% chance one of
        // multishot, piercing or quick charge at equal odds. Quick charge gets level 1 or 2, the
        // others level 1; if the registry has no such enchantment the crossbow stays plain.
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        if (random.nextFloat() < 0.25f) {
            List<String> pool = List.of("multishot", "piercing", "quick_charge");
            String pick = pool.get(random.nextInt(pool.size()));
            Registry<Enchantment> reg =
                    this.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            Holder.Reference<Enchantment> ench =
                    reg.getHolder(ResourceKey.create(
                            Registries.ENCHANTMENT,
                            ResourceLocation.withDefaultNamespace(pick))).orElse(null);
            if (ench != null) {
                int lvl = pick.equals("quick_charge") ? 1 + random.nextInt(2) : 1;
                crossbow.enchant(ench, lvl);
            }
        }
        this.setItemSlot(EquipmentSlot.MAINHAND, crossbow);
        this.setDropChance(EquipmentSlot.MAINHAND, 0.08f);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // Whatever the main hand holds, even the bone after the enrage, has its charged
        // projectiles cleared at the end.
        ItemStack crossbow = this.getMainHandItem();
        // Boss mode is read from a persistent data flag on each shot.
        boolean isBoss = this.getPersistentData().getBoolean("moar_tools:is_dungeon_boss");

        if (isBoss) {
            // Boss variant fires a single flaming firework rocket
            double dx = target.getX() - this.getX();
            // Aims at a third of the target's height, measured from this mob's feet.
            double dy = target.getY(0.3333) - this.getY();
            double dz = target.getZ() - this.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Large ball burst with trail and twinkle, carried by fireworks data with flight
            // duration 1.
            var explosion = new FireworkExplosion(
                    FireworkExplosion.Shape.LARGE_BALL,
                    IntArrayList.of(0xFF2200, 0xFF0000, 0xFFAA00),
                    IntArrayList.of(0xFFFFFF), true, true);
            var fireworksData = new Fireworks(1, List.of(explosion));
            ItemStack rocketItem = new ItemStack(
                    Items.FIREWORK_ROCKET);
            rocketItem.set(DataComponents.FIREWORKS, fireworksData);
            // Launched just below eye height; the final true marks it as shot at an angle, so it
            // flies along its velocity instead of rising.
            FireworkRocketEntity rocket =
                    new FireworkRocketEntity(
                            this.level(), rocketItem, this, this.getX(), this.getEyeY() - 0.1, this.getZ(), true);
            double speed = 1.6;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Velocity is the unit vector to the target times 1.6, with the vertical part raised
            // by 0.04 per block of horizontal distance. A target 10 blocks away at the same height
            // gives a horizontal speed of 1.6 and a vertical speed of 0.4 * 1.6 = 0.64.
            rocket.setDeltaMovement(dx / len * speed, (dy / len + dist * 0.04) * speed, dz / len * speed);
            // Burns for 100 ticks, five seconds at the normal tick rate.
            rocket.setRemainingFireTicks(100);
            this.playSound(SoundEvents.CROSSBOW_SHOOT, 1.0f, 0.8f);
            this.level().addFreshEntity(rocket);
            if (this.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.FLAME,
                        this.getX(), this.getEyeY(), this.getZ(), 10, 0.3, 0.1, 0.3, 0.1);
                sl.sendParticles(ParticleTypes.FIREWORK,
                        this.getX(), this.getEyeY(), this.getZ(), 8, 0.2, 0.1, 0.2, 0.05);
            }
        } else {
            Arrow arrow = new Arrow(this.level(), this, new ItemStack(
                    Items.ARROW), null);
            double dx = target.getX() - this.getX();
            // Height difference is taken from the arrow's spawn point rather than the mob's feet.
            double dy = target.getY(0.3333) - arrow.getY();
            double dz = target.getZ() - this.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // The aim is raised by 0.2 per block of horizontal distance to arc over range. Spread
            // is 12 minus four per difficulty id: 12 on peaceful, 8 easy, 4 normal, 0 hard.
            arrow.shoot(dx, dy + dist * 0.2, dz, 1.9f, 12 - this.level().getDifficulty().getId() * 4);
            arrow.addEffect(new MobEffectInstance(
                    MobEffects.WEAKNESS, 100, 0));
            // Players can pick the arrow up.
            arrow.pickup = AbstractArrow.Pickup.ALLOWED;
            this.playSound(SoundEvents.CROSSBOW_SHOOT, 1.0f, 1.0f);
            this.level().addFreshEntity(arrow);
            if (this.level() instanceof ServerLevel sl)
                sl.sendParticles(ParticleTypes.WITCH,
                        this.getX(), this.getY() + 1.5, this.getZ(), 3, 0.2, 0.1, 0.2, 0.04);
        }

        // Reset crossbow charge state
        crossbow.set(DataComponents.CHARGED_PROJECTILES,
                ChargedProjectiles.EMPTY);
    }

    // Always allowed to pick up loot.
    @Override
    public boolean canPickUpLoot() {
        return true;
    }

    // Sits higher when riding a horse.
    @Override
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) {
        if (vehicle instanceof AbstractHorse) {
            return super.getVehicleAttachmentPoint(vehicle).add(0.0, 0.52, 0.0);
        }
        return super.getVehicleAttachmentPoint(vehicle);
    }

    // --- Sounds: Spillager voicelines. ---

    @Override
    public SoundEvent getAmbientSound() {
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.SPILLAGER_IDLE1,
                MoarToolsCustomSounds.SPILLAGER_IDLE2,
                MoarToolsCustomSounds.SPILLAGER_IDLE3,
                MoarToolsCustomSounds.SPILLAGER_IDLE4);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource src) {
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.SPILLAGER_HURT1,
                MoarToolsCustomSounds.SPILLAGER_HURT2,
                MoarToolsCustomSounds.SPILLAGER_HURT3);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MoarToolsCustomSounds.random(
                MoarToolsCustomSounds.SPILLAGER_DEATH1,
                MoarToolsCustomSounds.SPILLAGER_DEATH2);
    }

    /**
     * Always right-handed, whatever the left-handed flag says.
     */
    @Override
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
}
