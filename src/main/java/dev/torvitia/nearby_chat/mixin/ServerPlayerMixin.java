/*
 * Marks a player's death as a DEATH broadcast source while die runs, so a death message broadcast
 * during that call reaches only players within deathMessageDistance. The context is set only when
 * limitDeathMessages is on, and is cleared when die returns.
 */
package dev.torvitia.nearby_chat.mixin;

import dev.torvitia.nearby_chat.NearbyChatConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {
    @Inject(method = "die", at = @At("HEAD"))
    private void nearby_chat$dieHead(DamageSource source, CallbackInfo ci) {
        if (NearbyChatConfig.get().limitDeathMessages) {
            // The double cast turns the mixin's this into the target ServerPlayer.
            NearbyChatConfig.broadcastSource.set(new NearbyChatConfig.BroadcastContext((ServerPlayer)(Object)this, NearbyChatConfig.BroadcastType.DEATH));
        }
    }

    @Inject(method = "die", at = @At("RETURN"))
    private void nearby_chat$dieReturn(DamageSource source, CallbackInfo ci) {
        NearbyChatConfig.broadcastSource.remove();
    }
}
