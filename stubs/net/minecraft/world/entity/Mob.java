// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Goal and target selectors (ticked each tick on the server), navigation, look control, target,
 * equipment drop chances, persistence and despawning when far from every player.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean aggressive;
    private boolean noAi;
    private boolean canPickUpLoot;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = createNavigation(level);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            dropChances.put(slot, 0.085F);
        }
        if (level != null && !level.isClientSide) {
            registerGoals();
        }
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE, 16.0)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    /** Selection runs every other tick; goals that ask for it tick every tick, as in the host. */
    @Override
    protected void serverAiStep() {
        if (noAi) return;
        // Minecraft adds the entity id to tickCount for this parity, which spreads mobs across
        // alternate ticks; here every mob selects on even ticks.
        if (tickCount % 2 == 0) {
            targetSelector.tick();
            goalSelector.tick();
        } else {
            targetSelector.tickRunningGoals(false);
            goalSelector.tickRunningGoals(false);
        }
        navigation.tick();
        lookControl.tick();
        // Minecraft rolls the ambient sound in baseTick, not after the NoAI return above.
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            playSound(getAmbientSound(), 1.0F, 1.0F);
        }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (!level().isClientSide && isAlive()) {
            checkDespawn();
        }
    }

    /** Removed when the nearest player is over 128 blocks away, unless persistent. */
    public void checkDespawn() {
        if (persistenceRequired || requiresCustomPersistence()) return;
        Player nearest = level().getNearestPlayer(this, -1.0);
        if (nearest != null) {
            double distSqr = nearest.distanceToSqr(this);
            // Minecraft takes this limit from the mob category, and also despawns idle mobs past
            // 32 blocks at random.
            if (distSqr > 128.0 * 128.0 && removeWhenFarAway(distSqr)) {
                discard();
            }
        }
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    public boolean requiresCustomPersistence() {
        return isPassenger();
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    /** Fills the default equipment; callers add their own afterwards. */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnGroupData) {
        // Minecraft's Mob.finalizeSpawn leaves equipment to subclasses, and instead randomizes
        // follow range and handedness.
        populateDefaultEquipmentSlots(random, difficulty);
        return spawnGroupData;
    }

    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
    }

    @Override
    public net.minecraft.world.InteractionResult interact(Player player, net.minecraft.world.InteractionHand hand) {
        if (!isAlive()) return net.minecraft.world.InteractionResult.PASS;
        return mobInteract(player, hand);
    }

    protected net.minecraft.world.InteractionResult mobInteract(Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        if (!NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target)).isCanceled()) this.target = target;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean canPickUpLoot() {
        return canPickUpLoot;
    }

    public void setBaby(boolean baby) {
    }

    public boolean isSunBurnTick() {
        if (level().isClientSide || !level().isDay() || isInWaterRainOrBubble()) return false;
        // Minecraft also needs brightness above 0.5 plus a random roll; here any daytime view of
        // the sky burns.
        return canSeeSky(net.minecraft.core.BlockPos.containing(getX(), getEyeY(), getZ()));
    }

    public SoundEvent getAmbientSound() {
        return null;
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** Each piece of equipment drops by its chance (above 1 always). */
    @Override
    protected void dropAllDeathLoot(DamageSource source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = dropChances.get(slot);
            // Minecraft drops equipment in dropCustomDeathLoot, where enchantments can change the
            // chance; this override skips the loot-table drops of the full death-loot step.
            if (!stack.isEmpty() && (chance > 1.0F || random.nextFloat() < chance)) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        tag.putBoolean("NoAI", noAi);
        tag.putBoolean("CanPickUpLoot", canPickUpLoot);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        noAi = tag.getBoolean("NoAI");
        canPickUpLoot = tag.getBoolean("CanPickUpLoot");
    }
}
