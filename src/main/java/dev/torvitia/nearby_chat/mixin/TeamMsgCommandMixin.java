/*
 * Keeps the team message command from being registered when disablePrivateMessages is set, by
 * cancelling register before it adds anything to the dispatcher. The setting is read only at
 * registration, so a later change has no effect until register runs again.
 */
package dev.torvitia.nearby_chat.mixin;

import com.mojang.brigadier.CommandDispatcher;

import dev.torvitia.nearby_chat.NearbyChatConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.commands.TeamMsgCommand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TeamMsgCommand.class)
public abstract class TeamMsgCommandMixin {
    @Inject(method = "register", at = @At("HEAD"), cancellable = true)
    private static void nearby_chat$disableTeamMsg(CommandDispatcher<CommandSourceStack> dispatcher, CallbackInfo ci) {
        if (NearbyChatConfig.get().disablePrivateMessages) {
            ci.cancel();
        }
    }
}
