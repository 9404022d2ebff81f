/*
 * Handles using the key on a block. Any block other than a WaveSpawnerBlock passes the click on.
 * For a spawner, a server-side use lets the spawner's start decide whether the key is spent.
 */
package stein.diddy.moartools.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Used on a wave spawner, the key is spent to start the spawner's run of dungeon waves.
 */
public class DungeonKeyItem extends Item {
    public DungeonKeyItem() {
        super(new Item.Properties().stacksTo(16).rarity(Rarity.RARE));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // PASS leaves the click to other handling, on both sides.
        if (!(level.getBlockState(pos).getBlock() instanceof WaveSpawnerBlock spawner)) return InteractionResult.PASS;
        // Only a server-side use by a server player calls start; on the client a spawner click
        // goes straight to SUCCESS.
        if (level instanceof ServerLevel server && context.getPlayer() instanceof ServerPlayer player) {
            // A false result keeps the key and returns FAIL.
            if (!spawner.start(server, pos, player)) {
                // The true flag shows the message above the hotbar instead of in chat.
                player.displayClientMessage(Component.literal("\u00a77The spawner is already running."), true);
                return InteractionResult.FAIL;
            }
            // Creative players keep their key.
            if (!player.getAbilities().instabuild) context.getItemInHand().consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }
}
