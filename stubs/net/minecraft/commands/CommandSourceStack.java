// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.commands;

import java.util.function.Supplier;


import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// Who runs a command: a player (entity set) or the console (entity null). Messages go to the
// player, or to the server's console list.
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final String textName;
    private final Entity entity;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, int permissionLevel,
                              String textName, Entity entity) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.entity = entity;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSystemMessage(Component message) {
        if (entity instanceof ServerPlayer player) {
            player.sendSystemMessage(message);
        } else if (entity == null) {
            server.getConsoleMessages().add(message);
        }
    }

    // With broadcast, the other operators (permission 2+) see "[name: message]".
    public void sendSuccess(Supplier<Component> supplier, boolean broadcast) {
        Component message = supplier.get();
        sendSystemMessage(message);
        // Unlike vanilla, game rules on command feedback and admin logging are ignored, ops are
        // picked by permission 2 rather than the op list, and the notice is unstyled plain text.
        if (broadcast) {
            Component notice = Component.literal("[" + textName + ": " + message.getString() + "]");
            for (ServerPlayer op : server.getPlayerList().getPlayers()) {
                if (op != entity && op.hasPermissions(2)) {
                    op.sendSystemMessage(notice);
                }
            }
        }
    }

    public void sendFailure(Component message) {
        // Sent unstyled; vanilla colors failures red.
        sendSystemMessage(message);
    }
}
