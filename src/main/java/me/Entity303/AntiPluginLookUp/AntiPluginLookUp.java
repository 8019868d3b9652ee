/*
 * Reads the configuration at enable into shared state: the whitelist flag, a manager of
 * whitelisted commands and a list of blocked commands. It then picks a version-named tab-complete
 * sender by reflection and registers its listeners. Typed commands pass through
 * onPlayerCommandPreprocess, which cancels for the first blocked entry that matches and does not
 * exempt the player. When ProtocolLib is present, slash tab-complete requests are caught and
 * answered from the sender instead of the server. The static fields are written only in onEnable,
 * so their getters return null before it has run.
 */
package me.Entity303.AntiPluginLookUp;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import me.Entity303.AntiPluginLookUp.Commands.BlockedCommand;
import me.Entity303.AntiPluginLookUp.HigherVersions.PlayerCommandSendListener;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender;
import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommandManager;
import me.Entity303.UpdateChecker.UpdateChecker;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiPluginLookUp extends JavaPlugin implements Listener {

    // Leaves a player's tab completion and command list as the server gives them.
    private static final String BYPASS_PERMISSION = "antipluginlookup.bypass";

    /**
     * Static so that other classes can reach it through the static getters; replaced on each
     * enable.
     */
    private static WhitelistedCommandManager whitelistedCommandManager;
    private static boolean whitelistActive;
    private static TabCompleteSender tabCompleteSender;
    /**
     * Filled in configuration key order by onEnable, and the command handler walks it in that
     * order.
     */
    private final List<BlockedCommand> blockedCommands = new ArrayList<>();

    public static WhitelistedCommandManager getWhitelistedCommandManager() {
        return whitelistedCommandManager;
    }

    public static boolean isWhitelistActive() {
        return whitelistActive;
    }

    public static TabCompleteSender getTabCompleteSender() {
        return tabCompleteSender;
    }

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so the reads below see either the
        // file on disk or the defaults.
        saveDefaultConfig();
        whitelistActive = getConfig().getBoolean("whitelist-active");
        // A missing section passes null, which the manager accepts and leaves empty.
        whitelistedCommandManager = new WhitelistedCommandManager(getConfig().getConfigurationSection("whitelisted-commands"));
        ConfigurationSection blocked = getConfig().getConfigurationSection("blocked-commands");
        if (blocked != null) {
            for (String command : blocked.getKeys(false)) {
                // Each key is the command with its leading slash; an absent boolean reads as false
                // and an absent string as null.
                blockedCommands.add(new BlockedCommand(command, blocked.getString(command + ".permission"),
                        blocked.getString(command + ".message"), blocked.getBoolean(command + ".send-message"),
                        blocked.getBoolean(command + ".minecraft"), blocked.getBoolean(command + ".advertisement"),
                        blocked.getBoolean(command + ".bukkit"), blocked.getStringList(command + ".worlds")));
            }
        }

        String serverPackage = getServer().getClass().getPackage().getName();
        // Keeps the last segment of the package name, so a package "a.b.v1_12_R1" gives
        // "v1_12_R1".
        String version = serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
        try {
            // The class name is TabCompleteSender's own name plus the version, e.g.
            // TabCompleteSender_v1_12_R1; a version without such a class stops enable with
            // IllegalStateException.
            tabCompleteSender = (TabCompleteSender) Class.forName(TabCompleteSender.class.getName() + "_" + version)
                    .getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unsupported server version " + version, e);
        }

        // Reads the minor version from the second underscore field: "v1_13_R2" splits into v1, 13
        // and R2, so 13 registers the listener and "v1_12_R1" does not.
        if (Integer.parseInt(version.split("_")[1]) >= 13) {
            getServer().getPluginManager().registerEvents(new PlayerCommandSendListener(), this);
        }
        getServer().getPluginManager().registerEvents(this, this);
        // Testing for the plugin first keeps TabCompleteListener, which uses ProtocolLib types,
        // from loading when ProtocolLib is absent.
        if (getServer().getPluginManager().getPlugin("ProtocolLib") != null) {
            TabCompleteListener.register(this);
        }

        String resourceId = getConfig().getString("resource-id");
        // An empty resource-id, as the tests set, skips the update check.
        if (resourceId != null && !resourceId.isEmpty()) {
            // Only an exact match with this plugin's version counts as latest; any other text is
            // reported as new.
            new UpdateChecker(this, resourceId).getVersion(latest -> getLogger().info(getDescription().getVersion().equals(latest)
                    ? "You are running the latest version." : "A new version is available: " + latest));
        }
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Only the first word counts, and case is ignored, so "/PL list" is checked as "/pl".
        String typed = event.getMessage().split(" ")[0].toLowerCase();
        for (BlockedCommand blockedCommand : blockedCommands) {
            String command = blockedCommand.getCommand().toLowerCase();
            // The typed word matches the entry itself, or "minecraft:" or "bukkit:" in place of
            // the slash when that flag is set; substring(1) drops the slash, so "/pl" yields
            // "/minecraft:pl".
            if (!typed.equals(command) && !(blockedCommand.isMinecraft() && typed.equals("/minecraft:" + command.substring(1)))
                    && !(blockedCommand.isBukkit() && typed.equals("/bukkit:" + command.substring(1)))) {
                continue;
            }
            // By precedence this skips when a non-global entry does not list the player's world
            // name in lower case, or when the player holds the entry's permission.
            if (!blockedCommand.isGlobal() && !blockedCommand.getWorlds().contains(player.getWorld().getName().toLowerCase())
                    || player.hasPermission(blockedCommand.getPermission())) {
                continue;
            }
            event.setCancelled(true);
            if (blockedCommand.isSendMessage()) {
                // Ampersand codes in the configured message become colour codes.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', blockedCommand.getMessage()));
            }
            if (blockedCommand.isAdvertisement()) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7This server uses &a" + getDescription().getName()
                        + " &7by &a" + String.join(", ", getDescription().getAuthors())));
            }
            // Stopping at the first cancelling entry keeps a later matching entry from sending its
            // messages again.
            return;
        }
    }

    // The client's tab-complete request, caught through ProtocolLib: a class of its own, loaded only
    // when ProtocolLib is there.
    private static final class TabCompleteListener extends PacketAdapter {

        /**
         * Listens only for the client's tab-complete packet.
         */
        private TabCompleteListener(AntiPluginLookUp plugin) {
            super(plugin, ListenerPriority.NORMAL, PacketType.Play.Client.TAB_COMPLETE);
        }

        static void register(AntiPluginLookUp plugin) {
            ProtocolLibrary.getProtocolManager().addPacketListener(new TabCompleteListener(plugin));
        }

        @Override
        public void onPacketReceiving(PacketEvent event) {
            Player player = event.getPlayer();
            // The first string field of the packet is the text typed so far.
            String text = event.getPacket().getStrings().read(0);
            // Players with the bypass permission, and text without a leading slash, go on to the
            // server unchanged.
            if (player.hasPermission(BYPASS_PERMISSION) || !text.startsWith("/")) {
                return;
            }
            // Cancelled first so the server never answers; only the whitelisted-command branch
            // below lets it through again.
            event.setCancelled(true);
            // With the whitelist off, every slash completion is answered with an empty list.
            if (!whitelistActive) {
                tabCompleteSender.sendCustomTabComplete(player, new String[0]);
            } else if (text.equals("/")) {
                // A bare "/" gets the player's full list; a partial first word such as "/he" gets
                // the list narrowed to it.
                tabCompleteSender.sendTabComplete(player);
            } else if (!text.contains(" ")) {
                tabCompleteSender.sendTabComplete(player, text);
            } else if (tabCompleteSender.isCommand(text.split(" ")[0])) {
                event.setCancelled(false);
            } else {
                tabCompleteSender.sendCustomTabComplete(player, new String[0]);
            }
        }
    }
}
