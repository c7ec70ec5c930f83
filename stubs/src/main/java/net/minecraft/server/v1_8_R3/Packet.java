// Stand-in for the Minecraft server's packet, part of the stand-in server.
package net.minecraft.server.v1_8_R3;

public interface Packet {

    void handle(PlayerConnection connection);
}
