package stein.diddy.moartools.item;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * Using the totem raises undead allies around its user for a minute. They are tagged as risen
 * allies of that player, so the owner's Reaper Scythe can bind them as servants; an ally that is
 * not bound by then crumbles when its time runs out.
 */
@EventBusSubscriber(modid = "moar_tools")
public class TotemOfDyingItem extends Item {
    private static final String RISEN_ALLY = "moar_tools:risen_ally";
    private static final String RISEN_OWNER = "moar_tools:risen_owner";
    private static final String RISEN_UNTIL = "moar_tools:risen_until";
    private static final int RISEN_TICKS = 1200;

    public TotemOfDyingItem() {
        super(new Item.Properties().stacksTo(1).rarity(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel server) {
            long until = server.getGameTime() + RISEN_TICKS;
            // One of each servant role NecromancerMinionHandler.roleName names (bulwark, ranged,
            // vanguard, caster, mount), spaced evenly on a ring of radius 2 around the user.
            List<EntityType<? extends Mob>> kinds = List.of(EntityType.ZOMBIE, EntityType.SKELETON,
                    MoarToolsModEntities.HUSK_VINDICATOR.get(), MoarToolsModEntities.ZOMBIE_EVOKER.get(), EntityType.SKELETON_HORSE);
            for (int i = 0; i < kinds.size(); i++) {
                Mob ally = kinds.get(i).create(server);
                if (ally == null) continue;
                double angle = Math.PI * 2.0D * i / kinds.size();
                ally.moveTo(player.getX() + Math.cos(angle) * 2.0D, player.getY(), player.getZ() + Math.sin(angle) * 2.0D, player.getYRot(), 0.0F);
                ally.finalizeSpawn(server, server.getCurrentDifficultyAt(ally.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
                CompoundTag data = ally.getPersistentData();
                data.putBoolean(RISEN_ALLY, true);
                data.putUUID(RISEN_OWNER, player.getUUID());
                data.putLong(RISEN_UNTIL, until);
                server.addFreshEntity(ally);
                server.sendParticles(ParticleTypes.SOUL, ally.getX(), ally.getY() + 0.5D, ally.getZ(), 12, 0.3D, 0.5D, 0.3D, 0.03D);
            }
            server.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.8F, 0.6F);
        }
        player.getCooldowns().addCooldown(this, 200);
        if (!player.getAbilities().instabuild) stack.consume(1, player);
        return InteractionResultHolder.success(stack);
    }

    /**
     * A risen ally never takes a player as its target, so it casts and fights at no player.
     */
    @SubscribeEvent
    public static void refusePlayerTarget(LivingChangeTargetEvent event) {
        if (event.getNewAboutToBeSetTarget() instanceof Player && event.getEntity().getPersistentData().getBoolean(RISEN_ALLY)) event.setCanceled(true);
    }

    /**
     * Unbound risen allies crumble at their risen_until time and seek the nearest enemy mob within
     * 16 blocks once a second. Bound servants are left to NecromancerMinionHandler.
     */
    @SubscribeEvent
    public static void tickRisenAlly(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob) || !(mob.level() instanceof ServerLevel level)) return;
        CompoundTag data = mob.getPersistentData();
        if (!data.getBoolean(RISEN_ALLY) || data.getBoolean(NecromancerMinionHandler.CLAIMED)) return;
        if (level.getGameTime() >= data.getLong(RISEN_UNTIL)) {
            level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY() + 0.5D, mob.getZ(), 16, 0.3D, 0.5D, 0.3D, 0.03D);
            mob.discard();
            return;
        }
        if (mob.getTarget() == null && mob.tickCount % 20 == 0) {
            level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(16.0D),
                            other -> other != mob && other.isAlive() && other instanceof Enemy && !other.getPersistentData().getBoolean(RISEN_ALLY))
                    .stream().min(Comparator.comparingDouble(other -> other.distanceToSqr(mob)))
                    .ifPresent(mob::setTarget);
        }
    }
}
