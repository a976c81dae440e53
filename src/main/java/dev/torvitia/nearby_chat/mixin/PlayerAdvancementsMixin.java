/*
 * Marks an advancement award as the source of any system broadcast made while award runs, so
 * PlayerListMixin limits that message to advancementDistance around the player. The context is set
 * at the start of award only when limitAdvancements is on, and is cleared when award returns.
 */
package dev.torvitia.nearby_chat.mixin;

import dev.torvitia.nearby_chat.NearbyChatConfig;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerAdvancements.class)
public abstract class PlayerAdvancementsMixin {
    /**
     * The player this advancement tracker belongs to, used as the center of the broadcast.
     */
    @Shadow private ServerPlayer player;

    @Inject(method = "award", at = @At("HEAD"))
    private void nearby_chat$awardHead(AdvancementHolder holder, String criterion, CallbackInfoReturnable<Boolean> cir) {
        if (NearbyChatConfig.get().limitAdvancements) {
            NearbyChatConfig.broadcastSource.set(new NearbyChatConfig.BroadcastContext(player, NearbyChatConfig.BroadcastType.ADVANCEMENT));
        }
    }

    @Inject(method = "award", at = @At("RETURN"))
    private void nearby_chat$awardReturn(AdvancementHolder holder, String criterion, CallbackInfoReturnable<Boolean> cir) {
        NearbyChatConfig.broadcastSource.remove();
    }
}
