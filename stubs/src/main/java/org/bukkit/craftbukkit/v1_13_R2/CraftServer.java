// Stand-in for the Minecraft server (CraftBukkit) of v1_13_R2: its package names the running version.
package org.bukkit.craftbukkit.v1_13_R2;

import org.bukkit.craftbukkit.StandInServer;

public class CraftServer extends StandInServer {
}
