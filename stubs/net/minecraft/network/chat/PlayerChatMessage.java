// Stand-in for Minecraft's PlayerChatMessage: text, whether the filter hides all of it, signed or not.
package net.minecraft.network.chat;

public record PlayerChatMessage(Component decoratedContent, boolean fullyFiltered, boolean hasSignature) {
    public boolean isFullyFiltered() {
        return fullyFiltered;
    }
}
