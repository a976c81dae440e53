/*
 * Runs Main's stub session against the mod's settings and checks which of the four players got
 * each resulting text. Alex speaks, dies, earns an advancement and leaves. Before each test the
 * settings file is deleted and reloaded, so the defaults apply, and join then places all four
 * players. Tests switch options by writing straight into the object that get returns, before
 * triggering a message. assertHeard then compares every player's received list with the expected
 * hearers.
 */
package dev.torvitia.nearby_chat;

import static org.junit.jupiter.api.Assertions.*;

import dev.torvitia.nearby_chat.client.NearbyChatClient;

import java.io.IOException;
import java.nio.file.*;
import java.util.List;

import net.fabricmc.api.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.junit.jupiter.api.*;

// Drives the start's session: Alex at 0, Near at 100, Far at 5000, Nether at 0 in the other level.
class NearbyChatTest extends Main {
    private static final Path FILE = Path.of("config", "nearby_chat.json");
    private static final String CHAT = "<Alex> Hello!";
    private static final String DEATH = "Alex fell from a high place";
    private static final String ADVANCEMENT = "Alex has made the advancement [Stone Age]";
    private static final String LEAVE = "Alex left the game";
    private NearbyChatConfig.NearbyChatConfigData config;

    @BeforeEach
    void setUp() throws IOException {
        // Deleting first makes load start from a missing file, which the settings test expects to
        // find written with defaults.
        Files.deleteIfExists(FILE);
        NearbyChatConfig.load();
        config = NearbyChatConfig.get();
        // Joining after the reload means the join messages already go out under the default
        // settings.
        join();
    }

    /**
     * Passes for a player only when it both received the message and is among the hearers, or
     * neither; a failure names that player. Join lines stay in every list, so only the given text
     * matters.
     */
    private void assertHeard(String message, ServerPlayer... hearers) {
        for (ServerPlayer player : players) {
            assertEquals(List.of(hearers).contains(player), player.received.contains(message), player.nameAndId().name());
        }
    }

    @Test
    void loadingCallsTheEntrypoints() {
        assertInstanceOf(NearbyChat.class, FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).get(0));
        assertInstanceOf(NearbyChatClient.class, FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).get(0));
    }

    @Test
    void settingsFileIsWrittenWhenMissingAndReadWithDistancesClampedAndBrokenFilesIgnored() throws IOException {
        // The written default of 1000 lies between Near at 100 blocks and Far at 5000, which the
        // reach tests below rely on.
        assertTrue(Files.readString(FILE).contains("\n  \"chatDistance\": 1000,\n"));
        Files.writeString(FILE, "{\"chatDistance\": -5}");
        NearbyChatConfig.load();
        // A negative distance reads back as 0 rather than failing.
        assertEquals(0, NearbyChatConfig.get().chatDistance);
        // An empty file and a cut-off object both leave the default of 1000 in place.
        for (String text : List.of("", "{\"chatDistance\": 5,")) {
            Files.writeString(FILE, text);
            NearbyChatConfig.load();
            assertEquals(1000, NearbyChatConfig.get().chatDistance);
        }
    }

    @Test
    void chatReachesNearPlayersInTheSameLevel() {
        chat();
        // Near's squared distance, 100 × 100 = 10000, is within 1000 × 1000, while Far's 5000 is
        // not, and Nether is in the other level.
        assertHeard(CHAT, near, alex);
    }

    @Test
    void deathMessageReachesNearPlayers() {
        die();
        assertHeard(DEATH, near, alex);
    }

    @Test
    void advancementReachesNearPlayers() {
        award();
        assertHeard(ADVANCEMENT, near, alex);
    }

    @Test
    void joinMessageReachesNearPlayers() {
        // Alex joins last, so all four players are listed when this goes out, yet only Near and
        // Alex may get it.
        assertHeard("Alex joined the game", near, alex);
    }

    @Test
    void leaveMessageReachesNearPlayers() {
        leave();
        assertHeard(LEAVE, near, alex);
    }

    // The first notice follows Alex's join.
    @Test
    void otherBroadcastsReachEveryoneAlsoRightAfterALimitedOne() {
        // The no-op turn checks the notice right after the join; each other turn checks it after
        // one limited message.
        for (Runnable limited : List.<Runnable>of(() -> {}, this::die, this::award, this::leave)) {
            limited.run();
            server.getPlayerList().broadcastSystemMessage(Component.literal("notice"), false);
            // Removing Far's newest line keeps the list short for the next turn, and it fails if a
            // limited broadcast kept the notice from Far or left Far something after it.
            assertEquals("notice", far.received.remove(far.received.size() - 1));
        }
    }

    @Test
    void teamMessageCommandIsLeftOutWhenDisabled() {
        // A new server is built each time because the team commands are registered in its
        // constructor, so the switch shows only on a server made after it is set.
        assertEquals(List.of("teammsg", "tm"), new MinecraftServer().dispatcher.commands);
        config.disablePrivateMessages = true;
        assertEquals(List.of(), new MinecraftServer().dispatcher.commands);
    }

    @Test
    void dimensionFilterSwitchedOffComparesPositionsAcrossLevels() {
        config.perDimensionFilter = false;
        chat();
        // Nether stands at Alex's coordinates, distance 0, so it hears once levels are ignored;
        // Far, 5000 away, still does not.
        assertHeard(CHAT, near, nether, alex);
    }

    @Test
    void opsReceiveFromBeyondTheDistanceAndOtherLevels() {
        config.opsBypassDistance = true;
        server.getPlayerList().op(far.nameAndId());
        server.getPlayerList().op(nether.nameAndId());
        chat();
        // Far is beyond the distance and Nether in another level, but both are opped, so both
        // hear.
        assertHeard(CHAT, near, far, nether, alex);
    }

    @Test
    void limitsSwitchedOffLetTheGameBroadcastToEveryone() {
        config.limitChat = false;
        config.limitDeathMessages = false;
        config.limitAdvancements = false;
        config.limitJoinLeave = false;
        chat();
        die();
        award();
        leave();
        // With every limit off, Far and Nether get all four messages as well.
        for (String message : List.of(CHAT, DEATH, ADVANCEMENT, LEAVE)) {
            assertHeard(message, near, far, nether, alex);
        }
    }

    @Test
    void senderIsToldWhenAFullyFilteredMessageWentOutFiltered() {
        // This makes shouldFilterMessageTo true for every target but Alex. The message below is
        // fully filtered, so the stub player drops it for Near, Far and Nether, and only Alex sees
        // his text, followed by the filter notice.
        alex.textFilteringEnabled = true;
        server.getPlayerList().broadcastChatMessage(new PlayerChatMessage(Component.literal("hi"), true, true), alex, new ChatType.Bound(Component.literal("Alex")));
        assertHeard("<Alex> hi", alex);
        assertHeard(PlayerList.CHAT_FILTERED_FULL.getString(), alex);
    }
}
