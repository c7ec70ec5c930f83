// Stand-in for Bukkit's online player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffectType;

/**
 * Declares only a few of Bukkit's Player methods.
 */
public interface Player extends CommandSender {

    String getName();

    String getDisplayName();

    void setDisplayName(String name);

    void setPlayerListName(String name);

    boolean canSee(Player player);

    boolean hasPotionEffect(PotionEffectType type);
}
