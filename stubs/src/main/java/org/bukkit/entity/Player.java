// Stand-in for the Bukkit API (no registry here serves it): only the members the plugin calls.
package org.bukkit.entity;

import org.bukkit.World;

public interface Player {
    String getName();

    World getWorld();

    boolean hasPermission(String name);

    void sendMessage(String message);
}
