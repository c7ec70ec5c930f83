// Stand-in for the Minecraft server's connection to a player, part of the stand-in server:
// prints the tab-list header and footer that its player receives and keeps the last ones.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class PlayerConnection {

    private final Player player;
    public String header;
    public String footer;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        packet.handle(this);
        System.out.println("[" + this.player.getName() + "] tab list header \"" + this.header.replace("\n", "\\n")
                + "\" footer \"" + this.footer.replace("\n", "\\n") + "\"");
    }
}
