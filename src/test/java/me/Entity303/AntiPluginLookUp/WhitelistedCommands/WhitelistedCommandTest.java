/*
 * Loads YAML sections straight into WhitelistedCommandManager, with no server, and checks the
 * parsed fields of each entry and the prefix search over them.
 */
package me.Entity303.AntiPluginLookUp.WhitelistedCommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WhitelistedCommandTest {

    @TempDir
    Path dir;

    private WhitelistedCommandManager load(String yaml) throws Exception {
        // The file is written to the temp folder so YamlConfiguration parses it as it would a real
        // config.yml.
        Path file = Files.writeString(dir.resolve("config.yml"), yaml);
        return new WhitelistedCommandManager(YamlConfiguration.loadConfiguration(file.toFile())
                .getConfigurationSection("whitelisted-commands"));
    }

    private static WhitelistedCommand find(List<WhitelistedCommand> commands, String command) {
        // Throws when the command is missing, so a failed parse fails the test.
        return commands.stream().filter(c -> c.getCommand().equals(command)).findFirst().orElseThrow();
    }

    @Test
    void settingsComeBackAsWrittenAndOnlyTheKeywordIsGlobal() throws Exception {
        List<WhitelistedCommand> commands = load("whitelisted-commands:\n"
                + "  /help:\n    permission: apl.help\n    permission-needed: false\n    worlds:\n    - all\n"
                + "  /spawn:\n    permission: apl.spawn\n    permission-needed: true\n    worlds:\n    - world\n    - world_nether\n")
                .getWhitelistedCommands();
        assertEquals(2, commands.size());

        WhitelistedCommand help = find(commands, "/help");
        assertEquals("apl.help", help.getPermission());
        assertFalse(help.isPermissionNeeded());
        assertEquals(List.of("all"), help.getWorlds());
        // The "all" keyword makes /help global, while the two named worlds of /spawn do not.
        assertTrue(help.isGlobal());

        WhitelistedCommand spawn = find(commands, "/spawn");
        assertEquals("apl.spawn", spawn.getPermission());
        assertTrue(spawn.isPermissionNeeded());
        assertEquals(List.of("world", "world_nether"), spawn.getWorlds());
        assertFalse(spawn.isGlobal());
    }

    @Test
    void narrowsByTheTypedStartIgnoringCase() throws Exception {
        WhitelistedCommandManager manager = load("whitelisted-commands:\n"
                + "  /help:\n    worlds: [all]\n  /HelpOp:\n    worlds: [all]\n  /spawn:\n    worlds: [all]\n");
        // Sorting puts "/HelpOp" before "/help" because capitals sort first; the keys keep their
        // case while matching ignores it.
        assertEquals(List.of("/HelpOp", "/help"), commands(manager.getWhitelistedCommands("/HEL")));
        assertEquals(List.of("/spawn"), commands(manager.getWhitelistedCommands("/Sp")));
        // A prefix matching nothing gives an empty list.
        assertEquals(List.of(), commands(manager.getWhitelistedCommands("/x")));
    }

    private static List<String> commands(List<WhitelistedCommand> commands) {
        return commands.stream().map(WhitelistedCommand::getCommand).sorted().collect(Collectors.toList());
    }
}
