package stein.diddy.moartools.item;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import stein.diddy.moartools.MoarToolsMod;

/**
 * Server-to-client message that opens the bundled-library information screen on one player's
 * client. It carries no data.
 */
public record DependencyWarningPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<DependencyWarningPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("moar_tools", "dependency_warning"));
    public static final StreamCodec<FriendlyByteBuf, DependencyWarningPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public DependencyWarningPayload decode(FriendlyByteBuf buffer) {
            return new DependencyWarningPayload();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, DependencyWarningPayload value) {
            // Nothing to write: the message itself is the whole request.
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register() {
        MoarToolsMod.addNetworkMessage(TYPE, STREAM_CODEC, DependencyWarningPayload::handle);
    }

    private static void handle(DependencyWarningPayload payload, IPayloadContext context) {
        // A copy that arrives on the server is ignored; only the client opens the screen.
        if (context.flow() != PacketFlow.CLIENTBOUND) {
            return;
        }
        context.enqueueWork(ClientScreen::open);
    }

    public static void send(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new DependencyWarningPayload());
    }

    // Kept in its own class so a dedicated server, which has no screen classes, never loads them.
    private static final class ClientScreen {
        private static void open() {
            Minecraft minecraft = Minecraft.getInstance();
            // The screen's button closes it again.
            minecraft.setScreen(new AlertScreen(() -> minecraft.setScreen(null),
                    Component.literal("MOAR Tools: bundled libraries"),
                    Component.literal("MOAR Tools ships with GeckoLib (entity models and animations) and TerraBlender (biomes).")));
        }
    }
}
