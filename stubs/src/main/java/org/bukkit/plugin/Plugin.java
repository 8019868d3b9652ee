// Stand-in for the Bukkit API (no registry here serves it): only the members the plugin calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    Logger getLogger();

    Server getServer();

    PluginDescriptionFile getDescription();

    File getDataFolder();

    String getName();
}
