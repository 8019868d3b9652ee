// Stand-in for the Minecraft server's player entity of v1_14_R1: holds the player's connection.
package net.minecraft.server.v1_14_R1;

public class EntityPlayer {
    public PlayerConnection playerConnection = new PlayerConnection();
}
