// Stand-in for Minecraft's server: two levels, the players, the commands, and its console log.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.*;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.*;
import net.minecraft.server.commands.TeamMsgCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    public final ServerLevel overworld = new ServerLevel(this);
    public final ServerLevel nether = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final List<String> log = new ArrayList<>();

    /**
     * Minecraft fills its dispatcher with every command through its Commands class; this stub
     * registers only the team message names.
     */
    public MinecraftServer() {
        TeamMsgCommand.register(dispatcher);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void sendSystemMessage(Component message) {
        log.add(message.getString());
    }

    public void logChatMessage(Component message, ChatType.Bound chatType, String header) {
        log.add((header == null ? "" : "[" + header + "] ") + "<" + chatType.name().getString() + "> " + message.getString());
    }
}
