// Stand-in for the Minecraft server's tab-complete answer of v1_13_R1: keeps the number and the suggestions
// it was built with.
package net.minecraft.server.v1_13_R1;

import com.mojang.brigadier.suggestion.Suggestions;

public class PacketPlayOutTabComplete implements Packet<Object> {
    public final int id;
    public final Suggestions suggestions;

    public PacketPlayOutTabComplete(int id, Suggestions suggestions) {
        this.id = id;
        this.suggestions = suggestions;
    }
}
