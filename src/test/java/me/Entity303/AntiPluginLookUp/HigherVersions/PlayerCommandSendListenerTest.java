/*
 * Enables the plugin on a 1.13 server, where the command-send listener is registered, and checks
 * which names remain in the command list a player receives. Five whitelisted commands mix global
 * and world-bound entries, with and without a required permission, and each event starts with pl,
 * version and help. The expectations show the list replaced by the whitelisted commands the player
 * may see in their world, each with one leading slash removed.
 */
package me.Entity303.AntiPluginLookUp.HigherVersions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.Entity303.AntiPluginLookUp.StandIn;

import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerCommandSendListenerTest {

    private static final String COMMANDS = "whitelisted-commands:\n"
            + "  /help:\n    permission: apl.help\n    permission-needed: false\n    worlds:\n    - all\n"
            + "  /warp:\n    permission: apl.warp\n    permission-needed: true\n    worlds:\n    - all\n"
            + "  /home:\n    permission: apl.home\n    permission-needed: false\n    worlds:\n    - world\n"
            + "  /spawn:\n    permission: apl.spawn\n    permission-needed: true\n    worlds:\n    - world\n"
            + "  //wand:\n    permission: apl.wand\n    permission-needed: false\n    worlds:\n    - all\n";

    @TempDir
    Path dir;

    private StandInServer server;

    private StandInPlayer enable(boolean whitelistActive, String world) throws Exception {
        // Writes fresh settings into the shared temp folder on each call, with the whitelist flag
        // chosen by the test.
        server = StandIn.enable(dir, "v1_13_R2", "whitelist-active: " + whitelistActive + "\nresource-id: ''\n" + COMMANDS);
        return server.join("Steve", world);
    }

    private Set<String> send(StandInPlayer player) {
        // The list is wrapped in an ArrayList because the listener changes its contents, which
        // List.of would refuse.
        PlayerCommandSendEvent event = new PlayerCommandSendEvent(player, new ArrayList<>(List.of("pl", "version", "help")));
        server.getPluginManager().callEvent(event);
        return new HashSet<>(event.getCommands());
    }

    @Test
    void theListHoldsExactlyTheWhitelistedCommandsOfThePlayersWorldWithoutTheSlash() throws Exception {
        StandInPlayer player = enable(true, "World");
        // The world is spelled "World" yet the world-bound /home still shows, so the world check
        // ignores case; "//wand" keeps one slash, and /warp and /spawn are absent without their
        // permissions.
        assertEquals(Set.of("help", "home", "/wand"), send(player));
        player.moveTo("nether");
        assertEquals(Set.of("help", "/wand"), send(player));
    }

    @Test
    void permissionNeededCommandsOnlyWithTheirPermission() throws Exception {
        StandInPlayer player = enable(true, "world");
        player.addPermission("apl.spawn");
        player.addPermission("apl.warp");
        // With their permissions /warp and /spawn appear; moving to the nether drops only the
        // world-bound /home and /spawn.
        assertEquals(Set.of("help", "warp", "home", "spawn", "/wand"), send(player));
        player.moveTo("nether");
        assertEquals(Set.of("help", "warp", "/wand"), send(player));
    }

    @Test
    void bypassPermissionLeavesTheListUntouched() throws Exception {
        StandInPlayer player = enable(true, "world");
        player.addPermission("antipluginlookup.bypass");
        // The bypass permission leaves the event's original three names.
        assertEquals(Set.of("pl", "version", "help"), send(player));
    }

    @Test
    void whitelistOffLeavesTheListEmpty() throws Exception {
        // With the whitelist off the list is emptied rather than left as sent.
        assertTrue(send(enable(false, "world")).isEmpty());
    }
}
