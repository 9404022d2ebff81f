/*
 * Aquatic mob with an optional spawn check that requires water at its own block and the block
 * above. On land-style interaction it trades a bowl for stew or a bucket for milk. On the server
 * it emits glow particles every 10 ticks, which are sent out to the watching clients. Its
 * behaviour comes from two goals: random swimming and looking at nearby players. It registers no
 * animation controllers and only holds the GeckoLib cache.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A mooshroom of the drowned glowing mushroom forest. It drifts through open water, glows, and
 * gives mushroom stew for a bowl or milk for a bucket like its land cousin.
 */
public class GlowingMooshroomEntity extends WaterAnimal implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GlowingMooshroomEntity(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * No controllers are registered, so GeckoLib plays no animations for this entity.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * 12 health and 0.25 movement speed, on top of the standard mob attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 12.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    /**
     * Needs two water blocks for its 1.4-high body and something other than air below, so it is
     * never placed at the surface edge of the water.
     */
    public static boolean checkSpawnRules(EntityType<GlowingMooshroomEntity> type, LevelAccessor level,
                                          MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Water below also counts as not air, so spots in open water pass. Only a spot with an air
        // block directly underneath is refused.
        return level.getFluidState(pos).is(FluidTags.WATER)
                && level.getFluidState(pos.above()).is(FluidTags.WATER)
                && !level.getBlockState(pos.below()).isAir();
    }

    @Override
    protected void registerGoals() {
        // Priority 4 comes before looking around; with interval 60 the goal starts about once
        // every 60 ticks, at 0.8 speed.
        this.goalSelector.addGoal(4, new RandomSwimmingGoal(this, 0.8D, 60));
        // Turns toward players within 6 blocks when nothing more urgent runs.
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
    }

    @Override
    public void tick() {
        super.tick();
        // The check is done server-side only; sendParticles sends 2 glow particles one block above
        // the feet, spread 0.4 by 0.5 by 0.4.
        if (this.tickCount % 10 == 0 && level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.GLOW, getX(), getY() + 1.0D, getZ(), 2, 0.4D, 0.5D, 0.4D, 0.0D);
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // A null result means the held item is neither a bowl nor a bucket.
        Item result = held.is(Items.BOWL) ? Items.MUSHROOM_STEW : held.is(Items.BUCKET) ? Items.MILK_BUCKET : null;
        // Any other item falls back to the default mob interaction.
        if (result == null) return super.mobInteract(player, hand);
        // In survival this uses up one bowl or bucket and hands over the filled item; in creative
        // the held stack is kept.
        player.setItemInHand(hand, ItemUtils.createFilledResult(held, player, new ItemStack(result)));
        playSound(held.is(Items.BOWL) ? SoundEvents.MOOSHROOM_MILK : SoundEvents.COW_MILK, 1.0F, 1.0F);
        // The client reports SUCCESS so the arm swings; the server reports CONSUME.
        return InteractionResult.sidedSuccess(level().isClientSide);
    }
}
