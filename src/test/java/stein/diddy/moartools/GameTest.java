package stein.diddy.moartools;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod through the stand-in loader (client dist, so client jobs run too), then gives each
 * test a fresh server with a stone floor at y 63 and one operator player standing on it.
 */
public abstract class GameTest {
    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeEach
    void newWorld() {
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        level = server.overworld();
        fill(Blocks.STONE.defaultBlockState(), -24, 63, -24, 24, 63, 24);
        server.start();
        player = server.addPlayer("Dev", 4);
    }

    /** Runs a command as the player and returns the texts the player was sent by it. */
    protected List<String> run(String command) {
        int seen = player.getReceivedTexts().size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        List<String> texts = player.getReceivedTexts();
        return texts.subList(seen, texts.size());
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    protected void fill(BlockState state, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2))) {
            level.setBlock(pos, state, Block.UPDATE_ALL);
        }
    }
}
