package stein.diddy.moartools.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * A fruit too cursed to eat: using it throws it as a cursed fruit entity, which does its work
 * where it lands.
 */
public class CursedFruitItem extends Item {
    public CursedFruitItem() {
        super(new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SNOWBALL_THROW,
                SoundSource.PLAYERS, 0.5F, 0.6F);
        if (!level.isClientSide) {
            // Built through its registered type, so only the entity's name is shared with it.
            CursedFruitEntity fruit = MoarToolsModEntities.CURSED_FRUIT_ENTITY.get().create(level);
            if (fruit != null) {
                fruit.setOwner(player);
                fruit.setPos(player.getX(), player.getEyeY() - 0.1D, player.getZ());
                fruit.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
                level.addFreshEntity(fruit);
            }
        }
        player.getCooldowns().addCooldown(this, 20);
        player.awardStat(Stats.ITEM_USED.get(this));
        if (!player.getAbilities().instabuild) stack.consume(1, player);
        return InteractionResultHolder.success(stack);
    }
}
