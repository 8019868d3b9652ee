/*
 * Builds one WhitelistedCommand per key of the given configuration section, and returns either the
 * whole list or the entries whose command starts with a typed prefix, ignoring case. A null
 * section leaves the list empty.
 */
package me.Entity303.AntiPluginLookUp.WhitelistedCommands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class WhitelistedCommandManager {

    private final List<WhitelistedCommand> whitelistedCommands = new ArrayList<>();

    // One entry a command, the command (with its leading slash) as the key.
    public WhitelistedCommandManager(ConfigurationSection commands) {
        if (commands == null) {
            return;
        }
        for (String command : commands.getKeys(false)) {
            whitelistedCommands.add(new WhitelistedCommand(command, commands.getString(command + ".permission"),
                    commands.getBoolean(command + ".permission-needed"), commands.getStringList(command + ".worlds")));
        }
    }

    public List<WhitelistedCommand> getWhitelistedCommands() {
        // Returns the list itself, so changes by callers reach the manager.
        return whitelistedCommands;
    }

    /**
     * For example "/HEL" matches "/help" and "/HelpOp" but not "/spawn"; an empty prefix matches
     * every entry.
     */
    public List<WhitelistedCommand> getWhitelistedCommands(String command) {
        List<WhitelistedCommand> commands = new ArrayList<>();
        for (WhitelistedCommand whitelistedCommand : whitelistedCommands) {
            if (whitelistedCommand.getCommand().toLowerCase().startsWith(command.toLowerCase())) {
                commands.add(whitelistedCommand);
            }
        }
        return commands;
    }
}
