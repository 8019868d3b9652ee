package me.Entity303.AntiPluginLookUp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;

// Starts the stand-in server of a version and enables the plugin on it with the given settings.
public final class StandIn {
    private StandIn() {
    }

    public static StandInServer enable(Path dataFolder, String version, String settings) throws Exception {
        // Written before loading, so saveDefaultConfig finds the file and keeps these settings.
        Files.writeString(dataFolder.resolve("config.yml"), settings);
        StandInServer server = StandInServer.start(version);
        server.loadPlugin(StandIn.class.getClassLoader(), dataFolder.toFile());
        return server;
    }

    // ((CraftPlayer) player).getHandle().playerConnection.sent of the player's own version: its client.
    public static List<?> sent(StandInPlayer player) throws ReflectiveOperationException {
        Object handle = player.getClass().getMethod("getHandle").invoke(player);
        Object connection = handle.getClass().getField("playerConnection").get(handle);
        return (List<?>) connection.getClass().getField("sent").get(connection);
    }
}
