/*
 * For each 1.13 to 1.15 version, enables the plugin, confirms that the sender picked is named
 * after the version, then calls the three send methods and reads the packets off the player's
 * connection. Each packet holds an id and a set of suggestions, which are sorted before comparing
 * so their order does not matter.
 */
package me.Entity303.AntiPluginLookUp.Utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import com.mojang.brigadier.suggestion.Suggestions;

import me.Entity303.AntiPluginLookUp.AntiPluginLookUp;
import me.Entity303.AntiPluginLookUp.StandIn;

import org.bukkit.craftbukkit.StandInPlayer;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

// The 1.13+ senders (TabCompleteSender_v1_13_R1, _v1_13_R2, _v1_14_R1, _v1_15_R1) as the start picks them.
class BrigadierTabCompleteSenderTest {
    /**
     * All three commands are global and need no permission, so the player's full list has three
     * entries.
     */
    private static final String SETTINGS = "whitelist-active: true\nresource-id: ''\nwhitelisted-commands:\n"
            + "  /help:\n    permission: apl.help\n    permission-needed: false\n    worlds: [all]\n"
            + "  /helpop:\n    permission: apl.helpop\n    permission-needed: false\n    worlds: [all]\n"
            + "  /spawn:\n    permission: apl.spawn\n    permission-needed: false\n    worlds: [all]\n";

    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(strings = {"v1_13_R1", "v1_13_R2", "v1_14_R1", "v1_15_R1"})
    void sendsTheSuggestionsToThePlayersConnection(String version) throws Exception {
        StandInPlayer player = StandIn.enable(dir, version, SETTINGS).join("alex", "world");
        TabCompleteSender sender = AntiPluginLookUp.getTabCompleteSender();
        // The simple name shows that onEnable chose the class named after the running version.
        assertEquals("TabCompleteSender_" + version, sender.getClass().getSimpleName());

        sender.sendTabComplete(player);
        sender.sendTabComplete(player, "/he");
        sender.sendCustomTabComplete(player, new String[] {"/a", "/b"});

        // The connection keeps packets in send order, so entries 0 to 2 follow the three calls
        // above.
        List<?> sent = StandIn.sent(player);
        assertEquals(3, sent.size());
        assertPacket(sent.get(0), 3, "/help", "/helpop", "/spawn");
        // The number is the length of the player's whole list, not of the narrowed one.
        assertPacket(sent.get(1), 3, "/help", "/helpop");
        // A custom list gets its own length, 2, as the number.
        assertPacket(sent.get(2), 2, "/a", "/b");
    }

    /**
     * Fields are read by reflection since the packet class lives in a different package for each
     * version.
     */
    private static void assertPacket(Object packet, int id, String... commands) throws ReflectiveOperationException {
        assertEquals("PacketPlayOutTabComplete", packet.getClass().getSimpleName());
        assertEquals(id, packet.getClass().getField("id").getInt(packet));
        Suggestions suggestions = (Suggestions) packet.getClass().getField("suggestions").get(packet);
        assertEquals(List.of(commands), suggestions.getList().stream().sorted().toList());
    }
}
