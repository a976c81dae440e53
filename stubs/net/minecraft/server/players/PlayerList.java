// Stand-in for Minecraft's PlayerList: its broadcasts are logged and reach every player.
package net.minecraft.server.players;

import java.util.*;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.*;

public class PlayerList {
    /**
     * Literal English here, where Minecraft uses a translatable message.
     */
    public static final Component CHAT_FILTERED_FULL = Component.literal("Your message was hidden by the chat filter");
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<NameAndId> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        players.add(player);
        player.connection = new ServerGamePacketListenerImpl(player);
        // Minecraft also sends the world and player data on join and uses a translatable join
        // message.
        broadcastSystemMessage(Component.literal(player.nameAndId().name() + " joined the game"), false);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer player : players) {
            player.sendSystemMessage(message, overlay);
        }
    }

    public void broadcastChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound chatType) {
        server.logChatMessage(message.decoratedContent(), chatType, verifyChatTrusted(message) ? null : "Not Secure");
        OutgoingChatMessage outgoing = OutgoingChatMessage.create(message);
        boolean wasFullyFiltered = false;
        for (ServerPlayer target : players) {
            boolean filtered = sender.shouldFilterMessageTo(target);
            target.sendChatMessage(outgoing, filtered, chatType);
            wasFullyFiltered |= filtered && message.isFullyFiltered();
        }
        if (wasFullyFiltered) {
            sender.sendSystemMessage(CHAT_FILTERED_FULL);
        }
    }

    /**
     * Only the signature is checked, where Minecraft also rejects a message whose signature has
     * expired.
     */
    private boolean verifyChatTrusted(PlayerChatMessage message) {
        return message.hasSignature();
    }

    public void op(NameAndId player) {
        ops.add(player);
    }

    public boolean isOp(NameAndId player) {
        return ops.contains(player);
    }
}
