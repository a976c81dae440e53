// Stand-in for Minecraft's server start: the entrypoints, then a session that prints what came of it.
package net.minecraft.server;

import java.util.List;

import net.fabricmc.api.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.damagesource.DamageSource;

/**
 * Unlike Minecraft's Main, which reads options and starts a real server, this one builds four
 * players in two levels and runs a fixed join, chat, death, advancement and leave sequence.
 */
public class Main {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer near = new ServerPlayer(server.overworld, "Near", 100, 64, 0);
    public final ServerPlayer far = new ServerPlayer(server.overworld, "Far", 5000, 64, 0);
    public final ServerPlayer nether = new ServerPlayer(server.nether, "Nether", 0, 64, 0);
    public final ServerPlayer alex = new ServerPlayer(server.overworld, "Alex", 0, 64, 0);
    public final List<ServerPlayer> players = List.of(near, far, nether, alex);

    // Alex joins last, so that the others hear it.
    public void join() {
        for (ServerPlayer player : players) {
            server.getPlayerList().placeNewPlayer(new Connection(), player, new CommonListenerCookie());
        }
    }

    public void chat() {
        server.getPlayerList().broadcastChatMessage(new PlayerChatMessage(Component.literal("Hello!"), false, true), alex, new ChatType.Bound(Component.literal("Alex")));
    }

    public void die() {
        alex.die(new DamageSource("fell from a high place"));
    }

    public void award() {
        alex.getAdvancements().award(new AdvancementHolder("story/mine_stone", "Stone Age"), "get_stone");
    }

    public void leave() {
        alex.connection.onDisconnect(new DisconnectionDetails());
    }

    public static void main(String[] args) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        // A client runs its own server, so it calls both.
        if (List.of(args).contains("client")) {
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
        Main session = new Main();
        session.join();
        session.chat();
        session.die();
        session.award();
        session.leave();
        System.out.println("Commands: " + session.server.dispatcher.commands);
        System.out.println("Server log: " + session.server.log);
        for (ServerPlayer player : session.players) {
            System.out.println(player.nameAndId().name() + " received: " + player.received);
        }
    }
}
