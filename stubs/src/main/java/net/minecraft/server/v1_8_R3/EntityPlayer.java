// Stand-in for the Minecraft server's player entity of v1_8_R3: holds the player's connection.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
    public PlayerConnection playerConnection = new PlayerConnection();
}
