// Stand-in for EazyNick's nick manager: the stand-in server's `nick` and `unnick` set the nickname.
package net.dev.eazynick.api;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NickManager {

    private final CraftPlayer player;

    public NickManager(Player player) {
        this.player = (CraftPlayer) player;
    }

    public boolean isNicked() {
        return !this.player.getName().equals(this.player.getRealName());
    }

    public String getRealName() {
        return this.player.getRealName();
    }
}
