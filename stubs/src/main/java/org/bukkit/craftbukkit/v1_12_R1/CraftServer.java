// Stand-in for the Minecraft server (CraftBukkit) of v1_12_R1: its package names the running version.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.craftbukkit.StandInServer;

public class CraftServer extends StandInServer {
}
