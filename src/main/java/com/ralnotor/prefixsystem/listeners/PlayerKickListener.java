/*
 * On kick, removes the player's name from the team that getTeamName returns for them.
 */
package com.ralnotor.prefixsystem.listeners;

import com.ralnotor.prefixsystem.PrefixSystem;
import com.ralnotor.prefixsystem.utilities.ScoreboardTeamManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;

public class PlayerKickListener implements Listener {

    @EventHandler
    public void onPlayerKick(PlayerKickEvent event) {
        ScoreboardTeamManager scoreboardTeamManager = PrefixSystem.getInstance().getScoreboardTeamManager();
        Player player = event.getPlayer();

        // Bukkit also fires a quit event for a kicked player, so PlayerQuitListener repeats this
        // removal for the same name.
        scoreboardTeamManager.removePlayerFromTeam(scoreboardTeamManager.getTeamName(player),
                player.getName());
    }
}
