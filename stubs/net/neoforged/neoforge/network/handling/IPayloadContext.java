// Stand-in for NeoForge 21.1 (host): only what moar_tools calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    // The direction the payload travelled.
    PacketFlow flow();

    // On the client, the client's own player; on the server, the sender.
    Player player();

    // Runs the work on the receiving side's main thread (here: at once).
    CompletableFuture<Void> enqueueWork(Runnable work);
}
