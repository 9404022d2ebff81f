/*
 * A diamond-tier hoe that binds undead raised by the player's own totem as servants and then
 * commands them. Two stores of state work together. The player's persistent data holds a string
 * list of servant UUIDs under MINION_LIST, in binding order. The scythe stack's custom data holds
 * the selected command and a selected rider UUID. interactLivingEntity either claims an eligible
 * mob (if the soul-bond capacity of 1 plus Soul armor pieces allows) or, for an already-claimed
 * mob, applies the selected mode or handles mounting. use and a sneaking useOn cycle the command
 * or send it to every loaded servant. The public removeMinion and enforceCapacity rewrite the
 * list, and enforceCapacity starts unbinding servants beyond capacity.
 */
package stein.diddy.moartools.item;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class ReaperScytheItem extends HoeItem {

    /**
     * Attack modifier 5 + diamond's 3 = 8, which is 9 damage with a player's base 1; speed 4 - 2.8
     * = 1.2.
     */
    public ReaperScytheItem() { super(Tiers.DIAMOND, new Item.Properties().rarity(Rarity.RARE).durability(1800).attributes(HoeItem.createAttributes(Tiers.DIAMOND, 5.0F, -2.8F))); }

    // TieredItem replaces the durability above with the tier's 1561, so the 1800 is given here.
    @Override
    public int getMaxDamage(ItemStack stack) { return 1800; }

    /**
     * Public key for the per-player UUID list; entry order matters because enforceCapacity keeps
     * the earliest entries.
     */
    public static final String MINION_LIST = "moar_tools:necromancer_minions";
    private static final String SELECTED_MODE = "moar_tools:selected_servant_command";
    private static final String SELECTED_RIDER = "moar_tools:selected_servant_rider";
    /**
     * The cycling order used by cycleSelectedMode, and the only values isCommand accepts.
     */
    private static final String[] COMMANDS = {"follow", "guard", "stay", "aggressive"};

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Living entities that aren't mobs, such as players or armor stands, fall through to
        // default handling.
        if (!(target instanceof Mob mob)) return InteractionResult.PASS;
        // The client reports success so the hand swings; the server alone decides the outcome.
        if (player.level().isClientSide) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;

        CompoundTag data = mob.getPersistentData();
        UUID owner = player.getUUID();
        // An already-claimed mob is handled only for its owner. Sneaking starts mount handling;
        // otherwise the scythe's selected mode is applied to this one mob.
        if (data.getBoolean("moar_tools:necromancer_claimed")) {
            if (!NecromancerMinionHandler.isOwnedBy(mob, owner)) {
                player.displayClientMessage(Component.literal("§cThat servant answers to another necromancer."), true);
                return InteractionResult.FAIL;
            }
            if (player.isShiftKeyDown()) {
                handleMountInteraction(stack, serverPlayer, mob);
            } else {
                NecromancerMinionHandler.setMode(mob, serverPlayer, getSelectedMode(stack));
            }
            return InteractionResult.SUCCESS;
        }

        // An unclaimed mob qualifies only if it is flagged as risen and its stored risen owner is
        // this player.
        if (!data.getBoolean("moar_tools:risen_ally")) {
            player.displayClientMessage(Component.literal("§7The scythe can only bind undead raised by a Totem of Dying."), true);
            return InteractionResult.FAIL;
        }
        if (!data.contains("moar_tools:risen_owner") || !data.getUUID("moar_tools:risen_owner").equals(owner)) {
            player.displayClientMessage(Component.literal("§cYou can only bind undead raised by your own totem."), true);
            return InteractionResult.FAIL;
        }

        // For example, two Soul armor pieces give a capacity of 3. The list is pruned first, so
        // dead or reassigned servants free their slot, while unloaded ones still count.
        int capacity = 1 + SoulItems.piecesWorn(player);
        int count = cleanAndCountMinions(serverPlayer);
        if (count >= capacity) {
            player.displayClientMessage(Component.literal("§cYour soul bond is full: " + count + "/" + capacity + " servants. Equip more Soul Armor."), true);
            return InteractionResult.FAIL;
        }

        // Claiming marks the mob and stores its starting mode. risen_until is pushed to the
        // largest long value, and the mob is made persistent so it won't naturally despawn.
        data.putBoolean("moar_tools:necromancer_claimed", true);
        data.putString("moar_tools:necromancer_mode", getSelectedMode(stack));
        data.putLong("moar_tools:risen_until", Long.MAX_VALUE);
        mob.setPersistenceRequired();
        addMinion(serverPlayer, mob.getUUID());

        ServerLevel level = serverPlayer.serverLevel();
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY() + mob.getBbHeight() * 0.6, mob.getZ(), 24, 0.45, 0.55, 0.45, 0.05);
        level.playSound(null, mob.blockPosition(), SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 1.0F, 0.75F);
        player.displayClientMessage(Component.literal("§5§lSoul bound! §d" + (count + 1) + "/" + capacity + " servants"), true);
        // Costs one durability from the hand actually holding the scythe, and only on a successful
        // binding.
        stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Sneaking with use cycles the command; a plain use sends the current command to every
        // loaded servant.
        if (level.isClientSide) return InteractionResultHolder.success(stack);
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.pass(stack);
        if (player.isShiftKeyDown()) {
            cycleSelectedMode(stack, serverPlayer);
        } else {
            commandAllLoadedServants(serverPlayer, getSelectedMode(stack));
        }
        return InteractionResultHolder.success(stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // A sneaking click on a block cycles the command instead of tilling. A non-sneaking click,
        // or one with no player, keeps normal hoe behaviour.
        if (player != null && player.isShiftKeyDown()) {
            if (!context.getLevel().isClientSide && player instanceof ServerPlayer serverPlayer) {
                cycleSelectedMode(context.getItemInHand(), serverPlayer);
            }
            return InteractionResult.SUCCESS;
        }
        return super.useOn(context);
    }

    /**
     * Missing custom data or key yields an empty string, and any unknown value also falls back to
     * "follow".
     */
    public static String getSelectedMode(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        String mode = customData.copyTag().getString(SELECTED_MODE);
        return isCommand(mode) ? mode : "follow";
    }

    private static void cycleSelectedMode(ItemStack stack, ServerPlayer player) {
        String current = getSelectedMode(stack);
        int index = 0;
        // For example, "stay" at index 2 becomes "aggressive" at index 3, and "aggressive" wraps
        // to (3 + 1) % 4 = 0, "follow". Since getSelectedMode only returns known commands, the
        // match is always found.
        for (int i = 0; i < COMMANDS.length; i++) if (COMMANDS[i].equals(current)) { index = (i + 1) % COMMANDS.length; break; }
        String next = COMMANDS[index];
        // CustomData.update writes the changed tag back into the stack's component.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString(SELECTED_MODE, next));
        player.displayClientMessage(Component.translatable("message.moar_tools.servant_command_selected", Component.translatable("command.moar_tools.servant." + next)), true);
    }

    private static void commandAllLoadedServants(ServerPlayer player, String mode) {
        // The list isn't pruned here. Entries that are unloaded, dead, malformed or no longer
        // owned are simply skipped and don't count toward the reported total.
        ListTag list = player.getPersistentData().getList(MINION_LIST, Tag.TAG_STRING);
        int commanded = 0;
        for (int i = 0; i < list.size(); i++) {
            // A malformed UUID string throws IllegalArgumentException and is skipped, so one bad
            // entry doesn't stop the loop.
            try {
                UUID id = UUID.fromString(list.getString(i));
                Entity entity = findEntity(player, id);
                if (entity instanceof Mob mob && mob.isAlive() && isOwnedByPlayer(mob, player)) {
                    NecromancerMinionHandler.setMode(mob, player, mode, false);
                    commanded++;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        player.displayClientMessage(Component.translatable("message.moar_tools.servants_commanded", commanded, Component.translatable("command.moar_tools.servant." + mode)), true);
    }

    private static boolean isOwnedByPlayer(Mob mob, ServerPlayer player) {
        return mob.getPersistentData().getBoolean("moar_tools:necromancer_claimed") && NecromancerMinionHandler.isOwnedBy(mob, player.getUUID());
    }

    private static boolean isCommand(String mode) {
        for (String command : COMMANDS) if (command.equals(mode)) return true;
        return false;
    }

    /**
     * Mounting takes two sneaking clicks on claimed mobs. Clicking a non-mount either dismounts it
     * from an undead mount or selects it as the rider. Clicking an undead mount then seats the
     * selected rider on it.
     */
    private static void handleMountInteraction(ItemStack stack, ServerPlayer player, Mob clicked) {
        if (!NecromancerMinionHandler.isUndeadMount(clicked)) {
            if (clicked.isPassenger() && clicked.getVehicle() instanceof Mob mount && NecromancerMinionHandler.isUndeadMount(mount)) {
                clicked.stopRiding();
                clearSelectedRider(stack);
                player.displayClientMessage(Component.translatable("message.moar_tools.servant_dismounted", clicked.getDisplayName()), true);
                return;
            }
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putUUID(SELECTED_RIDER, clicked.getUUID()));
            player.displayClientMessage(Component.translatable("message.moar_tools.servant_rider_selected", clicked.getDisplayName()), true);
            return;
        }

        // This is a copy for reading only; any changes go through CustomData.update.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!tag.hasUUID(SELECTED_RIDER)) {
            player.displayClientMessage(Component.translatable("message.moar_tools.select_servant_rider"), true);
            return;
        }
        Entity rider = findEntity(player, tag.getUUID(SELECTED_RIDER));
        // A stale selection (gone, dead, itself a mount, or no longer owned) is cleared so the
        // next click starts fresh.
        if (!(rider instanceof Mob riderMob) || !riderMob.isAlive() || NecromancerMinionHandler.isUndeadMount(riderMob) || !isOwnedByPlayer(riderMob, player)) {
            clearSelectedRider(stack);
            player.displayClientMessage(Component.translatable("message.moar_tools.servant_rider_missing"), true);
            return;
        }
        // Detaching first frees a rider that sits on another vehicle; startRiding's true argument
        // forces the mount.
        riderMob.stopRiding();
        if (riderMob.startRiding(clicked, true)) {
            String mode = riderMob.getPersistentData().getString("moar_tools:necromancer_mode");
            // The mount takes the rider's mode, or "follow" when the rider has none stored.
            NecromancerMinionHandler.setMode(clicked, player, mode.isEmpty() ? "follow" : mode, false);
            player.displayClientMessage(Component.translatable("message.moar_tools.servant_mounted", riderMob.getDisplayName(), clicked.getDisplayName()), true);
        } else {
            player.displayClientMessage(Component.translatable("message.moar_tools.servant_mount_failed"), true);
        }
        // The selection is cleared after both success and failure.
        clearSelectedRider(stack);
    }

    private static void clearSelectedRider(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(SELECTED_RIDER));
    }

    private static void addMinion(ServerPlayer player, UUID id) {
        CompoundTag data = player.getPersistentData();
        // When the key is missing, getList returns a detached empty list, so the put below is what
        // stores it.
        ListTag list = data.getList(MINION_LIST, Tag.TAG_STRING);
        // A UUID already in the list is not added again, so each mob holds at most one slot.
        for (int i = 0; i < list.size(); i++) if (list.getString(i).equals(id.toString())) return;
        list.add(StringTag.valueOf(id.toString()));
        data.put(MINION_LIST, list);
    }

    // Unloaded minions are kept; loaded ones only while alive, claimed and owned by this player.
    private static int cleanAndCountMinions(ServerPlayer player) {
        // Rebuilds the list, keeping first occurrences in order and dropping duplicates and
        // malformed strings. For example, [A, A, B dead, C unloaded] becomes [A, C] with a count
        // of 2, if A is loaded and owned.
        CompoundTag data = player.getPersistentData();
        ListTag old = data.getList(MINION_LIST, Tag.TAG_STRING);
        ListTag clean = new ListTag();
        Set<UUID> seen = new HashSet<>();
        for (int i = 0; i < old.size(); i++) {
            try {
                UUID id = UUID.fromString(old.getString(i));
                if (!seen.add(id)) continue;
                Entity entity = findEntity(player, id);
                if (entity == null) { clean.add(StringTag.valueOf(id.toString())); continue; }
                if (entity instanceof Mob mob && mob.isAlive() && mob.getPersistentData().getBoolean("moar_tools:necromancer_claimed") && NecromancerMinionHandler.isOwnedBy(mob, player.getUUID())) {
                    clean.add(StringTag.valueOf(id.toString()));
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        data.put(MINION_LIST, clean);
        return clean.size();
    }

    /**
     * Drops every entry equal to the id and copies all others unchanged, malformed ones included.
     */
    public static void removeMinion(ServerPlayer player, UUID id) {
        CompoundTag data = player.getPersistentData();
        ListTag old = data.getList(MINION_LIST, Tag.TAG_STRING);
        ListTag clean = new ListTag();
        for (int i = 0; i < old.size(); i++) if (!old.getString(i).equals(id.toString())) clean.add(StringTag.valueOf(old.getString(i)));
        data.put(MINION_LIST, clean);
    }

    public static void enforceCapacity(ServerPlayer player) {
        // Pruning first makes list positions match valid entries. Unloaded servants still keep
        // their position, so they use up capacity slots.
        cleanAndCountMinions(player);
        int capacity = 1 + SoulItems.piecesWorn(player);
        ListTag list = player.getPersistentData().getList(MINION_LIST, Tag.TAG_STRING);
        int removed = 0;
        for (int i = 0; i < list.size(); i++) {
            UUID id;
            try {
                id = UUID.fromString(list.getString(i));
            } catch (IllegalArgumentException ignored) {
                continue;
            }
            Entity entity = findEntity(player, id);
            if (!(entity instanceof Mob mob) || !mob.isAlive() || !NecromancerMinionHandler.isOwnedBy(mob, player.getUUID())) {
                continue;
            }
            // The oldest bindings keep their place; those past capacity start unbinding.
            if (i < capacity) {
                NecromancerMinionHandler.cancelUnbinding(mob);
            } else if (NecromancerMinionHandler.beginUnbinding(mob)) {
                removed++;
            }
        }
        if (removed > 0) {
            player.displayClientMessage(Component.literal("§5Your weakened soul bond can no longer hold " + removed + (removed == 1 ? " servant." : " servants.")), true);
        }
    }

    /**
     * Searches every dimension on the server and returns null when the entity is loaded nowhere,
     * which cleanAndCountMinions treats as unloaded and keeps.
     */
    private static Entity findEntity(ServerPlayer player, UUID id) {
        for (ServerLevel level : player.getServer().getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null) return entity;
        }
        return null;
    }
}
