// Stand-in for Minecraft's ChatType: a bound one holds the sender's name.
package net.minecraft.network.chat;

public class ChatType {
    public record Bound(Component name) {}
}
