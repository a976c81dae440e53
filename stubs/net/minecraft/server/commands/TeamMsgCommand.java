// Stand-in for Minecraft's team message command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;

public class TeamMsgCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only names are kept here; Minecraft registers full command trees with arguments.
        dispatcher.register("teammsg");
        dispatcher.register("tm");
    }
}
