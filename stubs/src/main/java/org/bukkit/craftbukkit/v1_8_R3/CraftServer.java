// Stand-in for the Minecraft server (CraftBukkit) of v1_8_R3: its package names the running version.
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.craftbukkit.StandInServer;

public class CraftServer extends StandInServer {
}
