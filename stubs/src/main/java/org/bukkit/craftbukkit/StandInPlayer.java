// Stand-in for a player on the Minecraft server (CraftBukkit), which is not rebuilt here: a name, a world
// and permissions, and the messages sent to the player are kept.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.entity.Player;

public abstract class StandInPlayer implements Player {
    private final String name;
    private World world;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();

    protected StandInPlayer(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public void moveTo(String world) {
        this.world = () -> world;
    }

    /**
     * Only added permissions count; Bukkit also applies permission defaults and operator status.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void removePermission(String permission) {
        permissions.remove(permission);
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
