// Stand-in for the Minecraft server's player (CraftBukkit) of v1_13_R2: getHandle() gives its EntityPlayer.
package org.bukkit.craftbukkit.v1_13_R2.entity;

import net.minecraft.server.v1_13_R2.EntityPlayer;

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
