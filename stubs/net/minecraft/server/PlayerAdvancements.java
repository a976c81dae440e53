// Stand-in for Minecraft's PlayerAdvancements: an award is announced to every player.
package net.minecraft.server;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private ServerPlayer player;

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Always announces and returns true, where Minecraft checks the criterion, the advancement's
     * display and the announce game rule.
     */
    public boolean award(AdvancementHolder advancement, String criterion) {
        String text = player.nameAndId().name() + " has made the advancement [" + advancement.title() + "]";
        player.level().getServer().getPlayerList().broadcastSystemMessage(Component.literal(text), false);
        return true;
    }
}
