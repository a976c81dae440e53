/*
 * Client entry point whose initialization hook is empty.
 */
package dev.torvitia.nearby_chat.client;

import net.fabricmc.api.ClientModInitializer;

public class NearbyChatClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
