// Stand-in for Minecraft's PlayerChatMessage: its text, and whether the filter hides all of it.
package net.minecraft.network.chat;

public record PlayerChatMessage(String text, boolean fullyFiltered) {
    public boolean isFullyFiltered() {
        return fullyFiltered;
    }
}
