/*
 * Marks a player's disconnect as a LEAVE broadcast source while onDisconnect runs, so any system
 * message it broadcasts is limited to joinLeaveDistance around that player. The context is set
 * only when limitJoinLeave is on, and is removed when onDisconnect returns.
 */
package dev.torvitia.nearby_chat.mixin;

import dev.torvitia.nearby_chat.NearbyChatConfig;

import net.minecraft.network.DisconnectionDetails;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {
    /**
     * The disconnecting player, whose position at that moment is the center of the broadcast.
     */
    @Shadow public ServerPlayer player;

    @Inject(method = "onDisconnect", at = @At("HEAD"))
    private void nearby_chat$disconnectHead(DisconnectionDetails details, CallbackInfo ci) {
        if (NearbyChatConfig.get().limitJoinLeave) {
            NearbyChatConfig.broadcastSource.set(new NearbyChatConfig.BroadcastContext(player, NearbyChatConfig.BroadcastType.LEAVE));
        }
    }

    @Inject(method = "onDisconnect", at = @At("RETURN"))
    private void nearby_chat$disconnectReturn(DisconnectionDetails details, CallbackInfo ci) {
        NearbyChatConfig.broadcastSource.remove();
    }
}
