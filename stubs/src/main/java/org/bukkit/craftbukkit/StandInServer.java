// Stand-in for the Minecraft server (CraftBukkit), which is not rebuilt here: the host's part only.
// One subclass per version, org.bukkit.craftbukkit.<version>.CraftServer, so that the server's package
// names the running version as on a real server.
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public abstract class StandInServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Logger logger = Logger.getLogger("Minecraft");

    /** Starts the stand-in server of a version such as v1_13_R2 and makes it Bukkit's server. */
    public static StandInServer start(String version) throws ReflectiveOperationException {
        StandInServer server = (StandInServer) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer")
                .getConstructor().newInstance();
        Bukkit.setServer(server);
        return server;
    }

    /**
     * Gives the package's last part, such as v1_13_R2, unlike Bukkit's getVersion, which gives the
     * implementation's version string.
     */
    public String getVersion() {
        String name = getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Loads the plugin that the loader's plugin.yml names, with the given data folder, and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader, File dataFolder) throws ReflectiveOperationException, IOException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml not found");
            }
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getConstructor().newInstance();
        plugin.init(this, description, dataFolder, loader);
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** A player of this server's version, in the named world. */
    public StandInPlayer join(String name, String world) throws ReflectiveOperationException {
        return (StandInPlayer) Class.forName("org.bukkit.craftbukkit." + getVersion() + ".entity.CraftPlayer")
                .getConstructor(String.class, World.class).newInstance(name, (World) () -> world);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return logger;
    }
}
