/*
 * Holds the mod's settings, read lazily from nearby_chat.json in the Fabric config directory on
 * the first get(), with the file written out holding the defaults when it is absent. The settings
 * are plain public fields on NearbyChatConfigData: sanitized() clamps negative distances,
 * getDistance maps a broadcast kind to its radius, and shouldPlayerReceive decides for each
 * target. The thread-local broadcastSource carries the player and kind of a pending system
 * broadcast from the mixins that set it to the one that filters it. get, load and save all
 * synchronize on the class.
 */
package dev.torvitia.nearby_chat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NearbyChatConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("NearbyChat");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("nearby_chat.json");

    private static NearbyChatConfigData data = new NearbyChatConfigData();
    private static boolean loaded;

    private NearbyChatConfig() {}

    public synchronized static NearbyChatConfigData get() {
        if (!loaded) {
            load();
        }
        return data;
    }

    public synchronized static void load() {
        // Set before reading so a failed load is not retried on every get(); the defaults stay in
        // use until load() is called again.
        loaded = true;
        data = new NearbyChatConfigData();
        try {
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                    // Gson returns null for an empty file, in which case the defaults are kept.
                    NearbyChatConfigData parsed = GSON.fromJson(reader, NearbyChatConfigData.class);
                    if (parsed != null) {
                        data = parsed.sanitized();
                    }
                }
            } else save();
        } catch (IOException | JsonParseException e) {
            LOGGER.warn("Failed to load nearby chat config, using defaults.", e);
            data = new NearbyChatConfigData();
        }
    }

    public enum BroadcastType { DEATH, ADVANCEMENT, JOIN, LEAVE }
    public record BroadcastContext(ServerPlayer player, BroadcastType type) {}

    // Set by the mixins around the vanilla code that broadcasts a system message, so the broadcast can be limited by distance.
    public static final ThreadLocal<BroadcastContext> broadcastSource = new ThreadLocal<>();

    public synchronized static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            // TRUNCATE_EXISTING keeps a shorter new JSON from leaving the tail of the old file
            // behind.
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            LOGGER.warn("Failed to save nearby chat config.", e);
        }
    }

    public static final class NearbyChatConfigData {
        public boolean perDimensionFilter = true;
        public boolean opsBypassDistance = false;
        public boolean limitChat = true;
        public int chatDistance = 1000;
        public boolean limitDeathMessages = true;
        public int deathMessageDistance = 1000;
        public boolean limitAdvancements = true;
        public int advancementDistance = 1000;
        public boolean limitJoinLeave = true;
        public int joinLeaveDistance = 1000;
        public boolean disablePrivateMessages = false;

        /**
         * Clamps each negative distance to 0 in place and returns the same object; a distance of 0
         * still reaches a target at exactly the sender's position, including the sender itself.
         */
        public NearbyChatConfigData sanitized() {
            if (chatDistance < 0) chatDistance = 0;
            if (deathMessageDistance < 0) deathMessageDistance = 0;
            if (advancementDistance < 0) advancementDistance = 0;
            if (joinLeaveDistance < 0) joinLeaveDistance = 0;
            return this;
        }

        /**
         * JOIN and LEAVE share one radius.
         */
        public int getDistance(BroadcastType type) {
            return switch (type) {
                case DEATH -> deathMessageDistance;
                case ADVANCEMENT -> advancementDistance;
                case JOIN, LEAVE -> joinLeaveDistance;
            };
        }
        /**
         * The op bypass is checked first, so it also overrides the dimension check. The distance
         * test compares squares, which avoids a square root; the cast to double keeps distance
         * times distance from overflowing int, for example 1000 gives 1,000,000 while 50000 gives
         * 2.5e9, past the int range.
         */
        public boolean shouldPlayerReceive(ServerPlayer sender, ServerPlayer target, int distance) {
            if (opsBypassDistance && target.level().getServer().getPlayerList().isOp(target.nameAndId())) {
                return true;
            }
            if (perDimensionFilter && target.level() != sender.level()) {
                return false;
            }
            double maxDistanceSq = (double) distance * distance;
            return target.distanceToSqr(sender) <= maxDistanceSq;
        }
    }
}
