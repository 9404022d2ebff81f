// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * The example dedicated server: loads the mod, lays a stone floor, adds one operator player, then
 * runs each line of standard input as that player's command, ticks the server and prints what the
 * player and the console were sent.
 */
public final class Main {
    private static final int TICKS_PER_COMMAND = 20;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        server.start();
        ServerPlayer player = server.addPlayer("Dev", 4);
        System.out.println("moar_tools example server: operator 'Dev' on a stone floor. Type commands without the leading slash.");
        Map<ResourceLocation, CustomPacketPayload> lastPayloads = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            int seenPlayer = player.getReceivedMessages().size();
            int seenConsole = server.getConsoleMessages().size();
            int seenPayloads = NetworkRegistry.getSentPayloads(player).size();
            System.out.println("> " + line);
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            for (int i = 0; i < TICKS_PER_COMMAND; i++) server.tickServer();
            List<ServerPlayer.Message> messages = player.getReceivedMessages();
            for (ServerPlayer.Message m : messages.subList(seenPlayer, messages.size())) {
                System.out.println((m.overlay() ? "[Dev, action bar] " : "[Dev] ") + ChatFormatting.stripFormatting(m.component().getString()));
            }
            List<Component> console = server.getConsoleMessages();
            for (Component c : console.subList(seenConsole, console.size())) System.out.println("[console] " + ChatFormatting.stripFormatting(c.getString()));
            // Payloads sent to the player's client; one equal to the last of its type (a HUD refresh) is not repeated.
            List<CustomPacketPayload> payloads = NetworkRegistry.getSentPayloads(player);
            for (CustomPacketPayload p : payloads.subList(seenPayloads, payloads.size())) {
                if (!p.equals(lastPayloads.put(p.type().id(), p))) System.out.println("[Dev, payload " + p.type().id() + "] " + p);
            }
        }
    }
}
