// Stand-in for the Minecraft server's start, which is not rebuilt here: it does the host's part only.
// It starts the stand-in server of a version, loads the plugin that plugin.yml names from the built
// plugin jar with a data folder under target/, enables it, then reads lines from standard input as what
// one player does and prints what comes back:
//   /command ...        the command, through PlayerCommandPreprocessEvent
//   world NAME          moves the player to another world
//   give PERMISSION     gives the player a permission; take PERMISSION takes it
//   commands            (1.13+) the server's command list, through PlayerCommandSendEvent
// Usage: java -jar stubs/target/stubs-1.0.jar VERSION [PLUGIN_JAR]
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;

public final class Main {
    // The commands the stand-in server knows, as its command list gives them to a player.
    private static final List<String> KNOWN_COMMANDS = List.of("help", "plugins", "pl", "version", "ver", "spawn",
            "tell", "bukkit:plugins", "bukkit:pl", "bukkit:version", "minecraft:help", "minecraft:tell");

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java -jar stubs/target/stubs-1.0.jar VERSION [PLUGIN_JAR]");
            System.exit(2);
        }
        File jar = new File(args.length > 1 ? args[1] : "target/AntiPluginLookUp-1.0.jar");
        StandInServer server = StandInServer.start(args[0]);
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Main.class.getClassLoader());
        server.loadPlugin(loader, new File("target/server/plugins/AntiPluginLookUp"));
        StandInPlayer player = server.join("Player", "world");
        System.out.println("Server " + server.getVersion() + " started; Player joined world 'world'.");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            int before = player.getMessages().size();
            if (line.startsWith("/")) {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
                server.getPluginManager().callEvent(event);
                System.out.println((event.isCancelled() ? "blocked: " : "ran: ") + line);
            } else if (line.startsWith("world ")) {
                player.moveTo(line.substring(6).trim());
                System.out.println("Player is now in world '" + player.getWorld().getName() + "'");
            } else if (line.startsWith("give ")) {
                player.addPermission(line.substring(5).trim());
                System.out.println("Player has " + line.substring(5).trim());
            } else if (line.startsWith("take ")) {
                player.removePermission(line.substring(5).trim());
                System.out.println("Player lost " + line.substring(5).trim());
            } else if (line.equals("commands")) {
                if (Integer.parseInt(server.getVersion().split("_")[1]) < 13) {
                    System.out.println("The command list is sent from 1.13 on.");
                    continue;
                }
                PlayerCommandSendEvent event = new PlayerCommandSendEvent(player, new ArrayList<>(KNOWN_COMMANDS));
                server.getPluginManager().callEvent(event);
                System.out.println("command list: " + event.getCommands());
            } else if (!line.isEmpty()) {
                System.out.println("unknown line; try /command, world NAME, give PERMISSION, take PERMISSION, commands");
            }
            for (String message : player.getMessages().subList(before, player.getMessages().size())) {
                System.out.println("message: " + message);
            }
        }
    }
}
