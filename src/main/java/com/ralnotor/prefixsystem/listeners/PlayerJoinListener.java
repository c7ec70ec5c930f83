/*
 * On join, adds the player's name to the team from getTeamName, unless EazyNick is installed and
 * the player is nicked.
 */
package com.ralnotor.prefixsystem.listeners;

import com.ralnotor.prefixsystem.PrefixSystem;
import com.ralnotor.prefixsystem.utilities.ScoreboardTeamManager;

import net.dev.eazynick.api.NickManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        PrefixSystem prefixSystem = PrefixSystem.getInstance();
        ScoreboardTeamManager scoreboardTeamManager = prefixSystem.getScoreboardTeamManager();
        Player player = event.getPlayer();

        // Mirrors the repeating task's nick logic but skips its invisibility check, so an
        // invisible player joins a team here and is removed on the next pass.
        if (prefixSystem.isEazyNickInstalled()) {
            if (!new NickManager(player).isNicked())
                scoreboardTeamManager.addPlayerToTeam(scoreboardTeamManager.getTeamName(player), player.getName());
        } else {
            scoreboardTeamManager.addPlayerToTeam(scoreboardTeamManager.getTeamName(player), player.getName());
        }
    }
}
