// Stand-in for Minecraft's server: two levels, the players, and the commands, registered on start.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.commands.TeamMsgCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    public final ServerLevel overworld = new ServerLevel(this);
    public final ServerLevel nether = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        TeamMsgCommand.register(dispatcher);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
