// Stand-in for the Minecraft server's online player, part of the stand-in server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer implements Player {

    private final String realName;
    private final Collection<String> permissions;
    private final EntityPlayer handle = new EntityPlayer(this);
    /** Every message this player received, oldest first. */
    public final List<String> messages = new ArrayList<>();
    /** The players this player cannot see. */
    public final Set<Player> hidden = new HashSet<>();
    /** The name shown in game: the nickname while nicked. */
    public String name;
    public boolean invisible;
    private String displayName;
    private String playerListName;

    public CraftPlayer(String name, Collection<String> permissions) {
        this.realName = name;
        this.name = name;
        this.displayName = name;
        this.playerListName = name;
        this.permissions = permissions;
    }

    public String getRealName() {
        return this.realName;
    }

    public EntityPlayer getHandle() {
        return this.handle;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public String getPlayerListName() {
        return this.playerListName;
    }

    @Override
    public void setPlayerListName(String name) {
        this.playerListName = name;
    }

    @Override
    public boolean canSee(Player player) {
        return !this.hidden.contains(player);
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        // Reports only invisibility, read from the invisible flag, unlike Bukkit, which checks the
        // player's active effects.
        return type == PotionEffectType.INVISIBILITY && this.invisible;
    }

    @Override
    public void sendMessage(String message) {
        this.messages.add(message);
        System.out.println("[" + this.name + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        // Only membership in the given collection counts in this stub; Bukkit's player also weighs
        // operator status and permission defaults.
        return this.permissions.contains(name);
    }
}
