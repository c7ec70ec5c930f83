// Stand-in for the Minecraft server's tab-list header and footer packet, part of the stand-in server.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerListHeaderFooter implements Packet {

    private IChatBaseComponent a;
    private IChatBaseComponent b;

    @Override
    public void handle(PlayerConnection connection) {
        connection.header = this.a.getText();
        connection.footer = this.b.getText();
    }
}
