/*
 * Puts the server's broadcasts through distance checks. Player chat is fully replaced when
 * limitChat is on. System broadcasts are replaced only while a mixin has put a BroadcastContext in
 * the thread-local, and join broadcasts are marked here around placeNewPlayer. Recipients come
 * from the shadowed player list, and each one is tested with shouldPlayerReceive.
 */
package dev.torvitia.nearby_chat.mixin;

import dev.torvitia.nearby_chat.NearbyChatConfig;

import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.OutgoingChatMessage;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerList.class)
public abstract class PlayerListMixin {
    @Shadow @Final private MinecraftServer server;
    @Shadow @Final private List<ServerPlayer> players;
    @Shadow protected abstract boolean verifyChatTrusted(PlayerChatMessage message);
    /**
     * When limitChat is on, this replaces the vanilla broadcast, logging the message as it does, and
     * sends only to players within chatDistance of the sender.
     */
    @Inject(method = "broadcastChatMessage(Lnet/minecraft/network/chat/PlayerChatMessage;Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/network/chat/ChatType$Bound;)V", at = @At("HEAD"), cancellable = true)
    private void nearby_chat$limitChatToRadius(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound chatType, CallbackInfo ci) {
        NearbyChatConfig.NearbyChatConfigData config = NearbyChatConfig.get();
        if (!config.limitChat) return;
        // Cancelling skips the vanilla send to every player, so the logging and the per-target
        // send below must redo that work.
        ci.cancel();
        // A null tag logs the message as trusted; otherwise it is logged as Not Secure.
        server.logChatMessage(message.decoratedContent(), chatType, verifyChatTrusted(message) ? null : "Not Secure");
        OutgoingChatMessage outgoing = OutgoingChatMessage.create(message);
        // Becomes true if any recipient received a filtered copy of a fully filtered message; the
        // sender is then told once, after the loop, rather than once per recipient.
        boolean wasFullyFiltered = false;
        // The sender is also in players and, with a non-negative chatDistance, passes its own
        // test, so it still sees its own message.
        for(ServerPlayer target : players) {
            if (!config.shouldPlayerReceive(sender, target, config.chatDistance)) continue;
            boolean filtered = sender.shouldFilterMessageTo(target);
            target.sendChatMessage(outgoing, filtered, chatType);
            wasFullyFiltered |= filtered && message.isFullyFiltered();
        }
        if (wasFullyFiltered) {
            sender.sendSystemMessage(PlayerList.CHAT_FILTERED_FULL);
        }
    }

    @Inject(method = "broadcastSystemMessage(Lnet/minecraft/network/chat/Component;Z)V", at = @At("HEAD"), cancellable = true)
    private void nearby_chat$filterSystemBroadcast(Component message, boolean overlay, CallbackInfo ci) {
        NearbyChatConfig.BroadcastContext ctx = NearbyChatConfig.broadcastSource.get();
        // No context means this broadcast did not come from a marked death, advancement, join or
        // leave, so vanilla handles it unchanged.
        if (ctx == null) {
            return;
        }
        ci.cancel();
        // Logged as the vanilla broadcast does.
        server.sendSystemMessage(message);
        NearbyChatConfig.NearbyChatConfigData config = NearbyChatConfig.get();
        int distance = config.getDistance(ctx.type());
        for (ServerPlayer target : players) {
            if (config.shouldPlayerReceive(ctx.player(), target, distance)) {
                target.sendSystemMessage(message, overlay);
            }
        }
    }

    /**
     * Any system broadcast that placeNewPlayer makes while this is set is limited to
     * joinLeaveDistance around the joining player.
     */
    @Inject(method = "placeNewPlayer", at = @At("HEAD"))
    private void nearby_chat$joinHead(Connection connection, ServerPlayer player, CommonListenerCookie cookie, CallbackInfo ci) {
        if (NearbyChatConfig.get().limitJoinLeave) {
            NearbyChatConfig.broadcastSource.set(new NearbyChatConfig.BroadcastContext(player, NearbyChatConfig.BroadcastType.JOIN));
        }
    }

    /**
     * Removed even when nothing was set, so a context cannot carry over to later broadcasts on the
     * same thread.
     */
    @Inject(method = "placeNewPlayer", at = @At("RETURN"))
    private void nearby_chat$joinReturn(Connection connection, ServerPlayer player, CommonListenerCookie cookie, CallbackInfo ci) {
        NearbyChatConfig.broadcastSource.remove();
    }
}
