// Stand-in for Bukkit's scoreboard manager.
package org.bukkit.scoreboard;

public interface ScoreboardManager {

    Scoreboard getMainScoreboard();
}
