// Stand-in for the Minecraft server's packet type of v1_15_R1.
package net.minecraft.server.v1_15_R1;

public interface Packet<T> {
}
