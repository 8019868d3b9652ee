// Stand-in for the Minecraft server's player (CraftBukkit) of v1_10_R1: getHandle() gives its EntityPlayer.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import net.minecraft.server.v1_10_R1.EntityPlayer;

import org.bukkit.World;
import org.bukkit.craftbukkit.StandInPlayer;

public class CraftPlayer extends StandInPlayer {
    private final EntityPlayer entity = new EntityPlayer();

    public CraftPlayer(String name, World world) {
        super(name, world);
    }

    public EntityPlayer getHandle() {
        return entity;
    }
}
