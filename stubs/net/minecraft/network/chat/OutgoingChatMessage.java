// Stand-in for Minecraft's OutgoingChatMessage.
package net.minecraft.network.chat;

public record OutgoingChatMessage(PlayerChatMessage content) {
    /**
     * Always wraps the message, where Minecraft gives system messages a separate unsigned form.
     */
    public static OutgoingChatMessage create(PlayerChatMessage message) {
        return new OutgoingChatMessage(message);
    }
}
