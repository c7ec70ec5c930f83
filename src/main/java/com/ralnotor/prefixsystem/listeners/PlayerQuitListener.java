/*
 * On quit, removes the player's name from the team that getTeamName returns for them.
 */
package com.ralnotor.prefixsystem.listeners;

import com.ralnotor.prefixsystem.PrefixSystem;
import com.ralnotor.prefixsystem.utilities.ScoreboardTeamManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        ScoreboardTeamManager scoreboardTeamManager = PrefixSystem.getInstance().getScoreboardTeamManager();
        Player player = event.getPlayer();

        // Removes by getName(), unlike the repeating task, which removes nicked players under
        // their real name.
        scoreboardTeamManager.removePlayerFromTeam(scoreboardTeamManager.getTeamName(player),
                player.getName());
    }
}
