/*
 * Runs the server-side behaviour of undead mobs that a player has claimed as servants. This covers
 * climbing out of the ground, carrying out follow, guard, stay and aggressive orders each tick, a
 * timed unbinding that shakes and sinks the mob before removing it, blocking friendly fire, and
 * cleanup when a servant dies. Per-mob state is kept in the mob's persistent data under namespaced
 * keys. tickUndead hands claimed mobs to tickClaimed, which checks unbinding first, refreshes role
 * effects every 40 ticks and then runs one mode handler. Guard mode relies on setMode or
 * syncMountedPartner having stored an anchor position and dimension beforehand.
 */
package stein.diddy.moartools.item;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "moar_tools")
public final class NecromancerMinionHandler {
    /**
     * CLAIMED marks a mob as a servant, OWNER holds the owner's UUID, and MODE holds one of the
     * four mode strings declared just below.
     */
    public static final String CLAIMED = "moar_tools:necromancer_claimed";
    public static final String OWNER = "moar_tools:risen_owner";
    public static final String MODE = "moar_tools:necromancer_mode";
    public static final String FOLLOW_MODE = "follow";
    public static final String GUARD_MODE = "guard";
    public static final String STAY_MODE = "stay";
    public static final String AGGRESSIVE_MODE = "aggressive";
    /**
     * These keys hold the guard anchor; they are written when guard mode is set and read by
     * tickGuard and tickMount.
     */
    private static final String GUARD_X = "moar_tools:guard_x";
    private static final String GUARD_Y = "moar_tools:guard_y";
    private static final String GUARD_Z = "moar_tools:guard_z";
    private static final String GUARD_DIMENSION = "moar_tools:guard_dimension";
    /**
     * These keys hold a snapshot taken when unbinding starts (start tick, position, AI and gravity
     * flags), so that cancelUnbinding can put the mob back exactly as it was.
     */
    private static final String UNBINDING = "moar_tools:necromancer_unbinding";
    private static final String UNBIND_START = "moar_tools:unbinding_start";
    private static final String UNBIND_X = "moar_tools:unbinding_x";
    private static final String UNBIND_Y = "moar_tools:unbinding_y";
    private static final String UNBIND_Z = "moar_tools:unbinding_z";
    private static final String UNBIND_WAS_NO_AI = "moar_tools:unbinding_was_no_ai";
    private static final String UNBIND_WAS_NO_GRAVITY = "moar_tools:unbinding_was_no_gravity";
    /**
     * Durations are in game ticks: 60 ticks of shaking and then 24 of sinking, so a mob is
     * discarded once 84 ticks have passed since beginUnbinding.
     */
    private static final int SHAKE_TICKS = 60;
    private static final int SINK_TICKS = 24;

    /**
     * The private constructor means the class only holds static handlers and is never
     * instantiated.
     */
    private NecromancerMinionHandler() {
    }

    /**
     * contains is checked first so that no UUID is read from a mob that has no owner key; an
     * unowned mob returns false.
     */
    public static boolean isOwnedBy(Mob mob, UUID owner) {
        return mob.getPersistentData().contains(OWNER) && mob.getPersistentData().getUUID(OWNER).equals(owner);
    }

    /**
     * Mobs that pass this test are steered by tickMount instead of the combat modes.
     */
    public static boolean isUndeadMount(Mob mob) {
        return mob.getType() == EntityType.SKELETON_HORSE || mob.getType() == EntityType.ZOMBIE_HORSE || mob instanceof ZombieDolphinEntity;
    }

    /**
     * Only guard and follow alternate here: a mob in guard mode switches to follow, and any other
     * current value (stay, aggressive or unset) switches to guard.
     */
    public static void toggleMode(Mob mob, ServerPlayer owner) {
        String current = mob.getPersistentData().getString(MODE);
        setMode(mob, owner, GUARD_MODE.equals(current) ? FOLLOW_MODE : GUARD_MODE);
    }

    public static void setMode(Mob mob, ServerPlayer owner, String mode) {
        setMode(mob, owner, mode, true);
    }

    /**
     * An unknown mode falls back to follow. Entering guard stores the mob's current block and
     * dimension as the anchor, so issuing guard again moves the anchor. With announce false, the
     * owner gets no message, particles or sound.
     */
    public static void setMode(Mob mob, ServerPlayer owner, String mode, boolean announce) {
        if (!isValidMode(mode)) mode = FOLLOW_MODE;
        mob.getPersistentData().putString(MODE, mode);
        if (GUARD_MODE.equals(mode)) {
            BlockPos pos = mob.blockPosition();
            mob.getPersistentData().putInt(GUARD_X, pos.getX());
            mob.getPersistentData().putInt(GUARD_Y, pos.getY());
            mob.getPersistentData().putInt(GUARD_Z, pos.getZ());
            mob.getPersistentData().putString(GUARD_DIMENSION, mob.level().dimension().location().toString());
        }
        // The old target and path are cleared so the mob does not keep acting on its previous
        // order.
        mob.setTarget(null);
        mob.getNavigation().stop();
        // A claimed rider or mount of the same owner receives the same mode, so a mounted pair
        // does not split up.
        syncMountedPartner(mob, owner, mode);
        if (announce) {
            owner.displayClientMessage(Component.translatable("message.moar_tools.servant_ordered", mob.getDisplayName(),
                    Component.translatable("command.moar_tools.servant." + mode)), true);
        }
        if (announce && mob.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SOUL,
                    mob.getX(), mob.getY() + 1.0D, mob.getZ(), 10, 0.3D, 0.4D, 0.3D, 0.03D);
            // Guard uses a lower pitch (0.8) than the other modes (1.1), so the two kinds of order
            // sound different.
            level.playSound(null, mob.blockPosition(), SoundEvents.SOUL_ESCAPE.value(),
                    SoundSource.PLAYERS, 0.65F, GUARD_MODE.equals(mode) ? 0.8F : 1.1F);
        }
    }

    /**
     * The comparison is exact and case-sensitive against the four mode constants.
     */
    private static boolean isValidMode(String mode) {
        return FOLLOW_MODE.equals(mode) || GUARD_MODE.equals(mode) || STAY_MODE.equals(mode) || AGGRESSIVE_MODE.equals(mode);
    }

    /**
     * Undead placed under the ground with the rising tags (cultist summons and coffins, the
     * cultist's horse, gravestone undead) climb 0.05 blocks a tick to rise_target, then the tags
     * clear and gravity returns. Claimed servants carry out their orders every tick.
     */
    @SubscribeEvent
    public static void tickUndead(EntityTickEvent.Post event) {
        // Only mobs are handled, and only on the server.
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide) return;
        CompoundTag data = mob.getPersistentData();
        if (data.getBoolean("moar_tools:rising")) {
            int target = data.getInt("moar_tools:rise_target");
            // Velocity is zeroed so that physics does not fight the scripted climb. Math.min stops
            // the climb exactly at the target; for example Y 61.98 with target 62 becomes 62, not
            // 62.03.
            mob.setDeltaMovement(0.0D, 0.0D, 0.0D);
            mob.setPos(mob.getX(), Math.min(target, mob.getY() + 0.05D), mob.getZ());
            // Removing rise_protected here ends protectRising's damage immunity, and gravity is
            // turned back on.
            if (mob.getY() >= target) {
                data.remove("moar_tools:rising");
                data.remove("moar_tools:rise_protected");
                data.remove("moar_tools:rise_target");
                mob.setNoGravity(false);
            }
        }
        // This runs after the rising step, so a claimed mob that is still rising also carries out
        // its orders on the same tick.
        if (data.getBoolean(CLAIMED)) tickClaimed(mob);
    }

    @SubscribeEvent
    public static void protectRising(LivingIncomingDamageEvent event) {
        // A mob still rising out of the ground takes no damage.
        if (event.getEntity().getPersistentData().getBoolean("moar_tools:rise_protected")) event.setCanceled(true);
    }

    /**
     * Besides being called from tickUndead, this method is public and does nothing unless the mob
     * is in a server level.
     */
    public static void tickClaimed(Mob mob) {
        if (!(mob.level() instanceof ServerLevel level)) return;
        // Marking the mob as persistence-required stops it from despawning while it is a servant.
        mob.setPersistenceRequired();
        // Claimed servants never run out of their risen time.
        mob.getPersistentData().putLong("moar_tools:risen_until", Long.MAX_VALUE);

        // While unbinding is in progress it takes over the whole tick, so no effects or mode
        // movement apply.
        if (tickUnbinding(mob, level)) return;

        // A claimed mob with no stored owner receives no orders at all.
        if (!mob.getPersistentData().contains(OWNER)) {
            return;
        }

        UUID ownerId = mob.getPersistentData().getUUID(OWNER);
        // The lookup returns null when the owner is not online; the mode handlers then fall back
        // to their owner-absent behaviour.
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerId);
        // Effects are refreshed every 40 ticks and last 60 or 80 ticks, so they do not run out
        // between refreshes. The refresh only happens while the owner is online.
        if (owner != null && mob.tickCount % 40 == 0) {
            applyRoleTraits(mob, level, ownerId);
            int graveBond = ownedScytheEnchantment(owner, "grave_bond");
            // The amplifier is graveBond - 1, capped at 2 for Resistance and 1 for Strength. For
            // example, level 1 gives Resistance I, level 3 gives Resistance III and Strength II,
            // and level 5 is still Resistance III.
            if (graveBond > 0) {
                mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 80, Math.min(2, graveBond - 1), false, false, true));
                mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 80, Math.min(1, graveBond - 1), false, false, true));
            }
        }
        String mode = mob.getPersistentData().getString(MODE);
        // A missing mode defaults to follow, and that value is saved so later ticks read it
        // directly.
        if (mode.isEmpty()) {
            mode = FOLLOW_MODE;
            mob.getPersistentData().putString(MODE, mode);
        }

        // Mounts never reach the combat-mode switch.
        if (isUndeadMount(mob)) {
            tickMount(mob, level, owner, mode);
            return;
        }

        // Any unrecognised stored string goes to the default branch and behaves as follow.
        switch (mode) {
            case GUARD_MODE -> tickGuard(mob, level);
            case STAY_MODE -> tickStay(mob);
            case AGGRESSIVE_MODE -> tickAggressive(mob, level, owner);
            default -> tickFollow(mob, level, owner);
        }
    }

    /**
     * Returns false if unbinding has already started, so the start tick and snapshot are not
     * overwritten by a second call.
     */
    public static boolean beginUnbinding(Mob mob) {
        if (mob.getPersistentData().getBoolean(UNBINDING)) return false;
        mob.getPersistentData().putBoolean(UNBINDING, true);
        mob.getPersistentData().putLong(UNBIND_START, mob.level().getGameTime());
        mob.getPersistentData().putDouble(UNBIND_X, mob.getX());
        mob.getPersistentData().putDouble(UNBIND_Y, mob.getY());
        mob.getPersistentData().putDouble(UNBIND_Z, mob.getZ());
        mob.getPersistentData().putBoolean(UNBIND_WAS_NO_AI, mob.isNoAi());
        mob.getPersistentData().putBoolean(UNBIND_WAS_NO_GRAVITY, mob.isNoGravity());
        mob.setTarget(null);
        mob.getNavigation().stop();
        return true;
    }

    /**
     * Does nothing if the mob is not unbinding. It restores the saved flags and position, then
     * clears the keys, so on the next tick tickUnbinding returns false and normal orders resume.
     */
    public static void cancelUnbinding(Mob mob) {
        if (!mob.getPersistentData().getBoolean(UNBINDING)) return;
        mob.setNoAi(mob.getPersistentData().getBoolean(UNBIND_WAS_NO_AI));
        mob.setNoGravity(mob.getPersistentData().getBoolean(UNBIND_WAS_NO_GRAVITY));
        mob.setPos(mob.getPersistentData().getDouble(UNBIND_X), mob.getPersistentData().getDouble(UNBIND_Y), mob.getPersistentData().getDouble(UNBIND_Z));
        clearUnbindingData(mob);
        if (mob.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY() + 0.8D, mob.getZ(), 12, 0.3D, 0.4D, 0.3D, 0.04D);
        }
    }

    /**
     * Returning true tells tickClaimed to skip everything else this tick. elapsed is clamped at 0
     * in case the game time is earlier than the stored start.
     */
    private static boolean tickUnbinding(Mob mob, ServerLevel level) {
        if (!mob.getPersistentData().getBoolean(UNBINDING)) return false;
        long elapsed = Math.max(0L, level.getGameTime() - mob.getPersistentData().getLong(UNBIND_START));
        double baseX = mob.getPersistentData().getDouble(UNBIND_X);
        double baseY = mob.getPersistentData().getDouble(UNBIND_Y);
        double baseZ = mob.getPersistentData().getDouble(UNBIND_Z);
        mob.setTarget(null);
        mob.getNavigation().stop();
        // AI and gravity are forced off on every tick, so the mob cannot walk away or fall while
        // the animation moves it.
        mob.setNoAi(true);
        mob.setNoGravity(true);
        // During shaking the position wobbles up to 0.055 blocks around the saved base on X and Z,
        // and the yaw swings 7 degrees one way and then the other on alternate ticks.
        if (elapsed < SHAKE_TICKS) {
            double phase = elapsed * 2.35D;
            mob.setPos(baseX + Math.sin(phase) * 0.055D, baseY, baseZ + Math.cos(phase * 1.31D) * 0.055D);
            mob.setYRot(mob.getYRot() + (elapsed % 2L == 0L ? 7.0F : -7.0F));
            if (elapsed % 10L == 0L) level.broadcastEntityEvent(mob, (byte) 2);
            if (elapsed % 4L == 0L) {
                level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY() + 0.8D, mob.getZ(), 2, 0.25D, 0.35D, 0.25D, 0.02D);
            }
            return true;
        }
        long sinkElapsed = elapsed - SHAKE_TICKS;
        // The mob sinks 0.13 blocks per tick, capped at 3 blocks. At sinkElapsed 23 it is 2.99
        // blocks down, and at 24 it is held at 3 and then discarded.
        mob.setPos(baseX, baseY - Math.min(3.0D, sinkElapsed * 0.13D), baseZ);
        if (sinkElapsed % 3L == 0L) {
            level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY() + 0.5D, mob.getZ(), 4, 0.3D, 0.15D, 0.3D, 0.03D);
        }
        // The mob is taken off the owner's minion list only if the owner is online; it is
        // discarded either way.
        if (sinkElapsed >= SINK_TICKS) {
            if (mob.getPersistentData().contains(OWNER)) {
                ServerPlayer owner = level.getServer().getPlayerList().getPlayer(mob.getPersistentData().getUUID(OWNER));
                if (owner != null) ReaperScytheItem.removeMinion(owner, mob.getUUID());
            }
            mob.discard();
        }
        return true;
    }

    /**
     * Removes all seven unbinding keys, so UNBINDING reads false afterwards.
     */
    private static void clearUnbindingData(Mob mob) {
        mob.getPersistentData().remove(UNBINDING);
        mob.getPersistentData().remove(UNBIND_START);
        mob.getPersistentData().remove(UNBIND_X);
        mob.getPersistentData().remove(UNBIND_Y);
        mob.getPersistentData().remove(UNBIND_Z);
        mob.getPersistentData().remove(UNBIND_WAS_NO_AI);
        mob.getPersistentData().remove(UNBIND_WAS_NO_GRAVITY);
    }

    /**
     * When the owner is offline or in another dimension, the null center skips the range check, so
     * only dead, non-enemy or allied targets are dropped, and no movement order is given.
     */
    private static void tickFollow(Mob mob, ServerLevel level, ServerPlayer owner) {
        if (owner == null || owner.level() != level) {
            clearInvalidTarget(mob, null, 0.0D, 0.0D, 0.0D, 0.0D);
            return;
        }
        // The search is centred on the servant itself and uses its role range (16, or 22 for
        // ranged).
        acquireTarget(mob, level, mob.blockPosition(), roleRange(mob, false));
        moveZombieEvokerToTarget(mob);
        // While it has a target, the servant fights and does not follow.
        if (mob.getTarget() != null) return;

        double distance = mob.distanceTo(owner);
        // Beyond 32 blocks the servant teleports one block off the owner on X and Z. Between 5 and
        // 32 blocks it paths to the owner at speed 1.15, and within 5 blocks it stops.
        if (distance > 32.0D) {
            mob.teleportTo(owner.getX() + 1.0D, owner.getY(), owner.getZ() + 1.0D);
            mob.getNavigation().stop();
        } else if (distance > 5.0D) {
            mob.getNavigation().moveTo(owner, 1.15D);
        } else {
            mob.getNavigation().stop();
        }
    }

    /**
     * Does nothing unless the stored guard dimension matches the level the mob is in.
     */
    private static void tickGuard(Mob mob, ServerLevel level) {
        String guardDimension = mob.getPersistentData().getString(GUARD_DIMENSION);
        if (!guardDimension.equals(level.dimension().location().toString())) return;
        int x = mob.getPersistentData().getInt(GUARD_X);
        int y = mob.getPersistentData().getInt(GUARD_Y);
        int z = mob.getPersistentData().getInt(GUARD_Z);
        BlockPos guard = new BlockPos(x, y, z);
        // The guard radius is capped at 16, so a ranged servant's 22 becomes 16 around the anchor.
        acquireTarget(mob, level, guard, Math.min(16.0D, roleRange(mob, false)));
        moveZombieEvokerToTarget(mob);

        // The squared distances correspond to 4 blocks and 24 blocks. With no target, the servant
        // walks back once it is more than 4 blocks from the anchor's block centre. Beyond 24
        // blocks it teleports back, even in the middle of a fight.
        if (mob.getTarget() == null && mob.distanceToSqr(x + 0.5D, y, z + 0.5D) > 16.0D) {
            mob.getNavigation().moveTo(x + 0.5D, y, z + 0.5D, 1.0D);
        }
        if (mob.distanceToSqr(x + 0.5D, y, z + 0.5D) > 576.0D) mob.teleportTo(x + 0.5D, y, z + 0.5D);
    }

    /**
     * Horizontal velocity is cut to 35% every tick while vertical velocity is left alone, so a
     * staying servant still falls.
     */
    private static void tickStay(Mob mob) {
        mob.setTarget(null);
        mob.getNavigation().stop();
        mob.setDeltaMovement(mob.getDeltaMovement().multiply(0.35D, 1.0D, 0.35D));
    }

    /**
     * With the owner absent the servant just idles. Otherwise it searches with range +8 (24, or 30
     * for ranged) and leashes more loosely than follow: it teleports beyond 36 blocks, paths at
     * 1.25 beyond 9, and gets no order within 9.
     */
    private static void tickAggressive(Mob mob, ServerLevel level, ServerPlayer owner) {
        if (owner == null || owner.level() != level) {
            mob.setTarget(null);
            mob.getNavigation().stop();
            return;
        }

        acquireTarget(mob, level, mob.blockPosition(), roleRange(mob, true));
        moveZombieEvokerToTarget(mob);
        if (mob.getTarget() != null) return;

        double distance = mob.distanceTo(owner);
        if (distance > 36.0D) {
            mob.teleportTo(owner.getX() + 1.0D, owner.getY(), owner.getZ() + 1.0D);
        } else if (distance > 9.0D) {
            mob.getNavigation().moveTo(owner, 1.25D);
        }
    }

    /**
     * Mounts never keep a target. In guard mode they stay within 3 blocks of the anchor. When
     * following, they keep within 4 blocks of the owner, or 7 in aggressive mode.
     */
    private static void tickMount(Mob mount, ServerLevel level, ServerPlayer owner, String mode) {
        mount.setTarget(null);
        if (STAY_MODE.equals(mode)) {
            tickStay(mount);
            return;
        }
        if (GUARD_MODE.equals(mode)) {
            String dimension = mount.getPersistentData().getString(GUARD_DIMENSION);
            if (!dimension.equals(level.dimension().location().toString())) return;
            int x = mount.getPersistentData().getInt(GUARD_X);
            int y = mount.getPersistentData().getInt(GUARD_Y);
            int z = mount.getPersistentData().getInt(GUARD_Z);
            if (mount.distanceToSqr(x + 0.5D, y, z + 0.5D) > 9.0D) {
                mount.getNavigation().moveTo(x + 0.5D, y, z + 0.5D, 1.1D);
            } else {
                mount.getNavigation().stop();
            }
            return;
        }
        if (owner == null || owner.level() != level) {
            mount.getNavigation().stop();
            return;
        }
        // In aggressive mode the mount carries its rider toward the rider's live target, but only
        // when the first passenger is a Mob.
        if (AGGRESSIVE_MODE.equals(mode) && mount.getFirstPassenger() instanceof Mob rider && rider.getTarget() != null && rider.getTarget().isAlive()) {
            mount.getNavigation().moveTo(rider.getTarget(), 1.35D);
            return;
        }
        double distance = mount.distanceTo(owner);
        if (distance > 32.0D) {
            // The teleport offset is 1.5 blocks rather than 1, which gives the larger mount more
            // space beside the owner.
            mount.teleportTo(owner.getX() + 1.5D, owner.getY(), owner.getZ() + 1.5D);
            mount.getNavigation().stop();
        } else if (distance > (AGGRESSIVE_MODE.equals(mode) ? 7.0D : 4.0D)) {
            mount.getNavigation().moveTo(owner, AGGRESSIVE_MODE.equals(mode) ? 1.25D : 1.1D);
        } else {
            mount.getNavigation().stop();
        }
    }

    /**
     * The partner is the mob's vehicle if that is a Mob, otherwise its first passenger. It is
     * updated only if it is claimed by the same owner. Its guard anchor comes from its own
     * position, and no message or recursive sync follows.
     */
    private static void syncMountedPartner(Mob mob, ServerPlayer owner, String mode) {
        Entity partner = mob.getVehicle();
        if (!(partner instanceof Mob)) partner = mob.getFirstPassenger();
        if (!(partner instanceof Mob linked) || !linked.getPersistentData().getBoolean(CLAIMED) || !isOwnedBy(linked, owner.getUUID())) return;
        linked.getPersistentData().putString(MODE, mode);
        if (GUARD_MODE.equals(mode)) {
            BlockPos pos = linked.blockPosition();
            linked.getPersistentData().putInt(GUARD_X, pos.getX());
            linked.getPersistentData().putInt(GUARD_Y, pos.getY());
            linked.getPersistentData().putInt(GUARD_Z, pos.getZ());
            linked.getPersistentData().putString(GUARD_DIMENSION, linked.level().dimension().location().toString());
        }
        linked.setTarget(null);
        linked.getNavigation().stop();
    }

    /**
     * The first matching check decides the role, so the order of these checks sets the role of a
     * mob that matches more than one.
     */
    public static String roleName(Mob mob) {
        if (isUndeadMount(mob)) return "mount";
        if (mob instanceof ZombieEvokerEntity) return "caster";
        if (mob instanceof HuskVindicatorEntity) return "vanguard";
        if (mob instanceof SkeletonPillagerEntity || mob instanceof AbstractSkeleton) return "ranged";
        if (mob instanceof Zombie) return "bulwark";
        return "servant";
    }

    /**
     * For example, a ranged servant in aggressive mode gets 22 + 8 = 30, and any other role in
     * follow mode gets 16.
     */
    private static double roleRange(Mob mob, boolean aggressive) {
        double base = "ranged".equals(roleName(mob)) ? 22.0D : 16.0D;
        return aggressive ? base + 8.0D : base;
    }

    /**
     * Only called on ticks that are multiples of 40, so the caster's extra % 120 check makes its
     * heal run every 120 ticks. The heal goes to the claimed ally within 7 blocks with the lowest
     * health fraction (10/20 beats 15/20), and the caster itself can qualify.
     */
    private static void applyRoleTraits(Mob mob, ServerLevel level, UUID ownerId) {
        String role = roleName(mob);
        if ("bulwark".equals(role)) {
            mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 60, 0, false, false, true));
        } else if ("vanguard".equals(role)) {
            mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 60, 0, false, false, true));
        } else if ("ranged".equals(role)) {
            mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 60, 0, false, false, true));
        } else if ("caster".equals(role) && mob.tickCount % 120 == 0) {
            level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(7.0D), ally -> ally.isAlive()
                    && ally.getHealth() < ally.getMaxHealth()
                    && ally.getPersistentData().getBoolean(CLAIMED)
                    && isOwnedBy(ally, ownerId)).stream().min(Comparator.comparingDouble(ally -> ally.getHealth() / ally.getMaxHealth())).ifPresent(ally -> {
                ally.heal(2.0F);
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, ally.getX(), ally.getY() + ally.getBbHeight() * 0.6D, ally.getZ(), 5, 0.2D, 0.25D, 0.2D, 0.02D);
            });
        }
    }

    /**
     * Only acts when the target is a Mob. It holds still while summoning, and otherwise closes in
     * until it is within 3 blocks (squared distance 9).
     */
    private static void moveZombieEvokerToTarget(Mob mob) {
        if (!(mob instanceof ZombieEvokerEntity evoker) || !(mob.getTarget() instanceof Mob target)) return;
        if (evoker.isSummoning()) {
            mob.getNavigation().stop();
            return;
        }
        if (mob.distanceToSqr(target) > 9.0D) mob.getNavigation().moveTo(target, 1.1D);
        else mob.getNavigation().stop();
    }

    /**
     * A live, still-valid target is kept. Otherwise the cube around the center is filtered to a
     * sphere of the given radius, and the candidate nearest to the servant (not to the center) is
     * chosen. Mobs tagged risen_ally are never chosen.
     */
    private static void acquireTarget(Mob mob, ServerLevel level, BlockPos center, double radius) {
        clearInvalidTarget(mob, center, center.getX() + 0.5D, center.getY(), center.getZ() + 0.5D, radius);
        if (mob.getTarget() != null && mob.getTarget().isAlive()) return;

        AABB area = new AABB(center).inflate(radius);
        level.getEntitiesOfClass(Mob.class, area, candidate -> candidate != mob
                        && candidate.isAlive()
                        && isEnemy(candidate)
                        && !candidate.getPersistentData().getBoolean("moar_tools:risen_ally")
                        && candidate.distanceToSqr(center.getX() + 0.5D, center.getY(), center.getZ() + 0.5D) <= radius * radius)
                .stream().min(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(mob)))
                .ifPresent(mob::setTarget);
    }

    /**
     * A target that is not a Mob, such as a player, is always dropped. A null center skips the
     * distance check entirely.
     */
    private static void clearInvalidTarget(Mob mob, BlockPos center, double x, double y, double z, double radius) {
        if (!(mob.getTarget() instanceof Mob target)) {
            if (mob.getTarget() != null) mob.setTarget(null);
            return;
        }
        boolean outsideGuard = center != null && target.distanceToSqr(x, y, z) > radius * radius;
        if (!target.isAlive() || !isEnemy(target) || target.getPersistentData().getBoolean("moar_tools:risen_ally") || outsideGuard) {
            mob.setTarget(null);
        }
    }

    /**
     * A mob counts as an enemy if it implements Enemy or carries one of the two mod tags.
     */
    private static boolean isEnemy(Mob mob) {
        return mob instanceof Enemy
                || mob.getPersistentData().getBoolean("moar_tools:dungeon_mob")
                || mob.getPersistentData().getBoolean("moar_tools:end_fortress_mob");
    }

    /**
     * Applies only to claimed attackers with an owner, and the source entity can be the shooter
     * behind a projectile. The damage is cancelled for every player, for any non-enemy mob, and
     * for risen allies of the same owner.
     */
    @SubscribeEvent
    public static void preventFriendlyFire(LivingIncomingDamageEvent event) {
        if (!(event.getSource().getEntity() instanceof Mob attacker) || !attacker.getPersistentData().getBoolean(CLAIMED) || !attacker.getPersistentData().contains(OWNER)) return;
        UUID owner = attacker.getPersistentData().getUUID(OWNER);
        if (event.getEntity() instanceof Player) {
            event.setCanceled(true);
            return;
        }
        if (event.getEntity() instanceof Mob victim
                && (!isEnemy(victim) || (victim.getPersistentData().getBoolean("moar_tools:risen_ally") && isOwnedBy(victim, owner)))) {
            event.setCanceled(true);
        }
    }

    /**
     * Nothing happens if the owner is offline. With final_command, every living mob within 4.5
     * blocks that is not owned by this player, neutral mobs included, takes 7 magic damage. The
     * dying servant is skipped because it is owned.
     */
    @SubscribeEvent
    public static void removeDeadServantFromCapacity(LivingDeathEvent event) {
        if (event.getEntity() instanceof Mob mob
                && mob.getPersistentData().getBoolean(CLAIMED)
                && mob.getPersistentData().contains(OWNER)
                && mob.level() instanceof ServerLevel level) {
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(mob.getPersistentData().getUUID(OWNER));
            if (owner != null) {
                int finalCommand = ownedScytheEnchantment(owner, "final_command");
                if (finalCommand > 0) {
                    level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY() + 0.8D, mob.getZ(), 28, 0.7D, 0.6D, 0.7D, 0.08D);
                    level.playSound(null, mob.blockPosition(), SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 1.1F, 0.65F);
                    UUID ownerId = owner.getUUID();
                    for (Mob target : level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(4.5D), candidate -> candidate.isAlive() && !isOwnedBy(candidate, ownerId))) {
                        target.hurt(level.damageSources().magic(), 7.0F);
                    }
                }
                ReaperScytheItem.removeMinion(owner, mob.getUUID());
            }
        }
    }

    /**
     * If the original player had no list, the new player's data is left as it was.
     */
    @SubscribeEvent
    public static void preserveCapacityThroughPlayerDeath(PlayerEvent.Clone event) {
        // Carry the owner's bound servant list over to the respawned player.
        TagCopy.copy(event.getOriginal().getPersistentData(), event.getEntity().getPersistentData(), "moar_tools:necromancer_minions");
    }

    /**
     * Every 10 ticks the capacity limit is enforced and the servant HUD is resent to the player.
     */
    @SubscribeEvent
    public static void enforceEquippedArmorCapacity(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.tickCount % 10 == 0) {
            ReaperScytheItem.enforceCapacity(player);
            ServantHudPayload.send(player);
        }
    }

    private static final class TagCopy {
        /**
         * The tag is deep-copied so the two players do not share one mutable tag.
         */
        private static void copy(CompoundTag from, CompoundTag to, String key) {
            Tag value = from.get(key);
            if (value != null) to.put(key, value.copy());
        }
    }

    /**
     * Scans every inventory slot on each call and returns the highest enchantment level found on
     * any scythe, or 0 if there is none.
     */
    private static int ownedScytheEnchantment(ServerPlayer owner, String enchantment) {
        int best = 0;
        for (int slot = 0; slot < owner.getInventory().getContainerSize(); slot++) {
            ItemStack stack = owner.getInventory().getItem(slot);
            if (stack.getItem() instanceof ReaperScytheItem) {
                best = Math.max(best, CustomEnchantments.level(owner.level(), stack, enchantment));
            }
        }
        return best;
    }
}
