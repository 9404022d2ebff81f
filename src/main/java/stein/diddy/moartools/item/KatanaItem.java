/*
 * Turns a held use into a charged ranged slash. use starts the hold unless the item is on
 * cooldown. releaseUsing measures how long the hold lasted and turns that into an echo level. On
 * the server only, it then launches a KatanaWaveProjectileEntity, plays a sweep sound, wears the
 * blade by one point and starts a 30-tick cooldown.
 */
package stein.diddy.moartools.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Endonium katana. Holding use charges a slash; releasing it sends a wave projectile along the
 * look direction. Every 10 ticks of charge add one rift echo level (0 to 3), which makes the wave
 * fly longer and hit harder.
 */
public class KatanaItem extends SwordItem {
    /**
     * Charge needed before a release fires anything; it is also taken off before echo levels are
     * counted.
     */
    private static final int MIN_CHARGE_TICKS = 6;
    private static final int TICKS_PER_ECHO = 10;

    public KatanaItem() {
        super(EndoniumItems.ENDONIUM_TIER, new Item.Properties().rarity(Rarity.EPIC).fireResistant()
                .attributes(SwordItem.createAttributes(EndoniumItems.ENDONIUM_TIER, 3, -2.2F)));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(this)) {
            return InteractionResultHolder.fail(stack);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        // Use duration minus the ticks left gives the ticks held; with the 72000 duration,
        // releasing at timeLeft 71974 gives 26 ticks.
        int charged = getUseDuration(stack, entity) - timeLeft;
        // A tap shorter than the minimum charge does nothing.
        if (charged < MIN_CHARGE_TICKS) return;
        // Example: 26 ticks gives (26 - 6) / 10 = 2; anything from 36 ticks up is capped at 3.
        int echo = Mth.clamp((charged - MIN_CHARGE_TICKS) / TICKS_PER_ECHO, 0, 3);
        if (!level.isClientSide) {
            KatanaWaveProjectileEntity wave = new KatanaWaveProjectileEntity(level, player);
            wave.setEchoLevel(echo);
            // No roll offset, speed 1.4 and zero inaccuracy, so the wave flies straight along the
            // look direction.
            wave.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.4F, 0.0F);
            level.addFreshEntity(wave);
            // Pitch rises 0.1 per echo level, from 0.8 at level 0 to 1.1 at level 3.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP,
                    SoundSource.PLAYERS, 1.0F, 0.8F + echo * 0.1F);
            // The durability loss goes to whichever hand holds this stack.
            stack.hurtAndBreak(1, player, player.getMainHandItem() == stack ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            player.getCooldowns().addCooldown(this, 30);
            player.awardStat(Stats.ITEM_USED.get(this));
        }
    }

    /**
     * Long enough that the hold never ends on its own; the charge count in releaseUsing is
     * measured against this value.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.SPEAR; }
}
