/*
 * Mod entry point whose initialization does nothing; it only defines the mod id and a logger named
 * after it.
 */
package dev.torvitia.nearby_chat;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NearbyChat implements ModInitializer {
    public static final String MOD_ID = "nearby_chat";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {}
}
