// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void onDisconnect(DisconnectionDetails details) {
        PlayerList players = player.level().getServer().getPlayerList();
        // Literal English here, where Minecraft sends a translatable message.
        players.broadcastSystemMessage(Component.literal(player.nameAndId().name() + " left the game"), false);
        players.remove(player);
    }
}
