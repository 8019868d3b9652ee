// Stand-in for the Minecraft server's connection to a player of v1_14_R1: keeps each packet sent to the
// player's client.
package net.minecraft.server.v1_14_R1;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {
    public final List<Packet<?>> sent = new ArrayList<>();

    /**
     * Only records the packet; the server's connection sends it to the client.
     */
    public void sendPacket(Packet<?> packet) {
        sent.add(packet);
    }
}
