// Stand-in for Minecraft's ServerPlayer: it keeps as text what it is sent.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.network.chat.*;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    public final List<String> received = new ArrayList<>();
    public ServerGamePacketListenerImpl connection;
    public boolean textFilteringEnabled;
    private final ServerLevel level;
    private final NameAndId nameAndId;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(ServerLevel level, String name, double x, double y, double z) {
        super(x, y, z);
        this.level = level;
        this.nameAndId = new NameAndId(UUID.randomUUID(), name);
    }

    public NameAndId nameAndId() {
        return nameAndId;
    }

    public ServerLevel level() {
        return level;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public boolean shouldFilterMessageTo(ServerPlayer target) {
        return target != this && (textFilteringEnabled || target.textFilteringEnabled);
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /**
     * The overlay flag is ignored, where Minecraft shows overlay messages above the hotbar instead
     * of in chat.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        received.add(message.getString());
    }

    public void sendChatMessage(OutgoingChatMessage message, boolean filtered, ChatType.Bound chatType) {
        // Filtered, a fully filtered message has nothing left to show.
        if (!filtered || !message.content().isFullyFiltered()) {
            received.add("<" + chatType.name().getString() + "> " + message.content().decoratedContent().getString());
        }
    }

    /**
     * Always broadcasts to every player, where Minecraft checks the death message game rule and
     * team visibility first.
     */
    public void die(DamageSource source) {
        level.getServer().getPlayerList().broadcastSystemMessage(Component.literal(nameAndId.name() + " " + source.deathMessage()), false);
    }
}
