/*
 * For each version from 1.8 to 1.12, enables the plugin, checks that the sender is named after it,
 * and calls the three send methods, then reads the completions arrays from the packets on the
 * player's connection. /help and /home are global and free, while /spawn needs a permission the
 * player lacks.
 */
package me.Entity303.AntiPluginLookUp.Utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import me.Entity303.AntiPluginLookUp.AntiPluginLookUp;
import me.Entity303.AntiPluginLookUp.StandIn;

import org.bukkit.craftbukkit.StandInPlayer;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

// The 1.8-1.12 senders, picked by the start for the running version, answer on the player's connection.
class TabCompleteSenderVersionsTest {
    private static final String SETTINGS = "whitelist-active: true\nresource-id: ''\nwhitelisted-commands:\n"
            + "  /help:\n    permission: apl.help\n    permission-needed: false\n    worlds: [all]\n"
            + "  /home:\n    permission: apl.home\n    permission-needed: false\n    worlds: [all]\n"
            + "  /spawn:\n    permission: apl.spawn\n    permission-needed: true\n    worlds: [all]\n";

    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(strings = {"v1_8_R3", "v1_9_R1", "v1_10_R1", "v1_11_R1", "v1_12_R1"})
    void sendsCompletionsToThePlayersConnection(String version) throws Exception {
        StandInPlayer player = StandIn.enable(dir, version, SETTINGS).join("alex", "world");
        TabCompleteSender sender = AntiPluginLookUp.getTabCompleteSender();
        assertEquals("TabCompleteSender_" + version, sender.getClass().getSimpleName());

        sender.sendTabComplete(player);
        sender.sendTabComplete(player, "/he");
        String[] custom = {"/b", "/a"};
        sender.sendCustomTabComplete(player, custom);

        List<?> sent = StandIn.sent(player);
        assertEquals(3, sent.size());
        // The full list is compared as a set because its order is not asserted.
        assertEquals(Set.of("/help", "/home"), Set.of(completions(sent.get(0))));
        // "/he" narrows to /help alone, since /home does not start with it.
        assertArrayEquals(new String[] {"/help"}, completions(sent.get(1)));
        // The custom array arrives in the given order, /b before /a, unsorted.
        assertArrayEquals(custom, completions(sent.get(2)));
    }

    private static String[] completions(Object packet) throws ReflectiveOperationException {
        return (String[]) packet.getClass().getField("completions").get(packet);
    }
}
