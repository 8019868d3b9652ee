/*
 * Tests the v1_11_R1 sender's getCommands and isCommand against four whitelisted commands: /help
 * global and free, /helpop global needing its permission, /home bound to world and free, and
 * /spawn bound to world needing its permission. The player joins in "World", and the capital
 * letter does not hide the world-bound entries.
 */
package me.Entity303.AntiPluginLookUp.Utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import me.Entity303.AntiPluginLookUp.AntiPluginLookUp;
import me.Entity303.AntiPluginLookUp.StandIn;

import org.bukkit.craftbukkit.StandInPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabCompleteSenderTest {
    private static final String SETTINGS = "whitelist-active: true\nresource-id: ''\nwhitelisted-commands:\n"
            + "  /help:\n    permission: apl.help\n    permission-needed: false\n    worlds: [all]\n"
            + "  /helpop:\n    permission: apl.helpop\n    permission-needed: true\n    worlds: [all]\n"
            + "  /home:\n    permission: apl.home\n    permission-needed: false\n    worlds: [world]\n"
            + "  /spawn:\n    permission: apl.spawn\n    permission-needed: true\n    worlds: [world]\n";

    @TempDir
    Path dir;

    private TabCompleteSender sender;
    private StandInPlayer player;

    @BeforeEach
    void enable() throws Exception {
        // Each test re-enables in a fresh folder, so the static sender read next belongs to this
        // server.
        player = StandIn.enable(dir, "v1_11_R1", SETTINGS).join("alex", "World");
        sender = AntiPluginLookUp.getTabCompleteSender();
    }

    @Test
    void showsGlobalEverywhereListedWorldsOnlyThereAndPermissionNeededOnlyWithIt() {
        // Without permissions only the free entries show, /home included because the player's
        // world matches.
        assertEquals(Set.of("/help", "/home"), Set.of(sender.getCommands(player)));
        player.addPermission("apl.helpop");
        player.addPermission("apl.spawn");
        assertEquals(Set.of("/help", "/helpop", "/home", "/spawn"), Set.of(sender.getCommands(player)));
        player.moveTo("nether");
        assertEquals(Set.of("/help", "/helpop"), Set.of(sender.getCommands(player)));
    }

    @Test
    void narrowsToTheTypedStartUnderTheSameRules() {
        // "/HE" matches /help and /helpop whatever the case, but /helpop stays hidden until its
        // permission is added.
        assertEquals(Set.of("/help"), Set.of(sender.getCommands(player, "/HE")));
        player.addPermission("apl.helpop");
        assertEquals(Set.of("/help", "/helpop"), Set.of(sender.getCommands(player, "/he")));
    }

    @Test
    void fallsBackToThePlayersWholeListWhenNothingVisibleMatches() {
        // "/x" matches nothing, so the whole visible list comes back; in the nether "/ho" matches
        // only the world-bound /home, so again the whole list, now just /help.
        assertEquals(Set.of("/help", "/home"), Set.of(sender.getCommands(player, "/x")));
        player.moveTo("nether");
        assertEquals(Set.of("/help"), Set.of(sender.getCommands(player, "/ho")));
    }

    @Test
    void knowsWhitelistedNamesInAnyCase() {
        // isCommand takes no player and compares whole names ignoring case, so /spawn counts
        // without its permission, while a prefix such as "/hel" or an unlisted name does not.
        assertTrue(sender.isCommand("/HeLp"));
        assertTrue(sender.isCommand("/spawn"));
        assertFalse(sender.isCommand("/hel"));
        assertFalse(sender.isCommand("/pl"));
    }
}
