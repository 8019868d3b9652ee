// Stand-in for the Minecraft server's tab-complete answer of v1_10_R1: keeps the completions it was built with.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutTabComplete implements Packet<Object> {
    public final String[] completions;

    public PacketPlayOutTabComplete(String[] completions) {
        this.completions = completions;
    }
}
