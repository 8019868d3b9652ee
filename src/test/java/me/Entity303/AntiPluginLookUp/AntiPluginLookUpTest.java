/*
 * Enables the plugin on a v1_12_R1 test server with two blocked commands and fires command events
 * for one player, checking which are cancelled and what messages arrive. /pl is global with the
 * minecraft form and both messages on; /version is bound to the nether with the bukkit form and no
 * messages.
 */
package me.Entity303.AntiPluginLookUp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntiPluginLookUpTest {

    private static final String SETTINGS = """
            whitelist-active: true
            resource-id: ''
            blocked-commands:
              /pl:
                permission: test.pl
                message: '&cNo plugins for you.'
                send-message: true
                minecraft: true
                advertisement: true
                bukkit: false
                worlds: [all]
              /version:
                permission: test.version
                message: 'unseen'
                send-message: false
                minecraft: false
                advertisement: false
                bukkit: true
                worlds: [nether]
            """;

    private StandInServer server;
    private StandInPlayer player;

    /**
     * Each test gets a new temp folder and server, so permissions and messages do not carry over.
     */
    @BeforeEach
    void enable(@TempDir Path dir) throws Exception {
        server = StandIn.enable(dir, "v1_12_R1", SETTINGS);
        player = server.join("Steve", "world");
    }

    /**
     * Returns whether the plugin's handler cancelled the command.
     */
    private boolean blocked(String command) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, command);
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    void blockedCommandIsCancelledWithItsMessageUnlessThePlayerHasItsPermission() {
        assertTrue(blocked("/pl"));
        // The ampersand codes come back as section signs; the second line takes its name and
        // author from the plugin description.
        assertEquals(List.of("\u00A7cNo plugins for you.", "\u00A77This server uses \u00A7aAntiPluginLookUp \u00A77by \u00A7aEntity303"),
                player.getMessages());

        player.addPermission("test.pl");
        // Holding the entry's permission lets the command through.
        assertFalse(blocked("/pl"));
    }

    @Test
    void prefixesAndWorldsDecideWhetherACommandIsBlocked() {
        // Only the first word is checked, and /pl allows its minecraft form; its bukkit flag is
        // false, so "/bukkit:pl" passes.
        assertTrue(blocked("/minecraft:pl extra"));
        assertFalse(blocked("/bukkit:pl"));
        // The player's world is not listed for /version, so it passes until the move to the
        // nether.
        assertFalse(blocked("/version"));

        player.moveTo("nether");
        player.getMessages().clear();
        assertTrue(blocked("/version"));
        assertTrue(blocked("/bukkit:version"));
        // /version has minecraft false, so only its plain and bukkit forms are blocked, and with
        // both message flags off nothing is sent.
        assertFalse(blocked("/minecraft:version"));
        assertEquals(List.of(), player.getMessages());
    }
}
