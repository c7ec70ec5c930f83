/*
 * Maps players to ranked scoreboard teams and applies per-team texts. getTeamName picks a team
 * name from the first permission the player holds, and addPlayerToTeam and removePlayerFromTeam
 * edit the member lists. updateTeams copies the lists and the name-tag texts onto the main
 * scoreboard, and the tab-list and chat texts onto online members. destroyTeam unregisters a team
 * and leaves the tables as they are.
 */
package com.ralnotor.prefixsystem.utilities;

import com.ralnotor.prefixsystem.PrefixSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Holds the rank tables that Utilities fills, and the members of each rank's team, and brings the
 * scoreboard teams and the players' names in line with them.
 */
public class ScoreboardTeamManager {

    /**
     * Its keys are the teams that updateTeams touches. addPlayerToTeam and removePlayerFromTeam
     * need the team key present; otherwise get gives null and the call throws
     * NullPointerException.
     */
    private Map<String, List<String>> teamMembers = new HashMap<>();
    private Map<String, String> teamPrefixes = new HashMap<>();
    private Map<String, String> teamSuffixes = new HashMap<>();
    private Map<String, String> teamPrefixesChat = new HashMap<>();
    private Map<String, String> teamSuffixesChat = new HashMap<>();
    private Map<String, String> teamPrefixesPlayerList = new HashMap<>();
    private Map<String, String> teamSuffixesPlayerList = new HashMap<>();
    /**
     * Order matters: the permission at index i stands for team number i + 1.
     */
    private List<String> permissions = new ArrayList<>();

    public ScoreboardTeamManager(PrefixSystem prefixSystem) {
    }

    /**
     * The team of the first rank whose permission the player has, named as Utilities names it.
     */
    public String getTeamName(Player player) {
        for (int i = 0; i < this.permissions.size(); i++) {
            // Index 1 gives 0000002Rank. The zero padding sorts 0000010Rank after 0000002Rank when
            // names compare as strings, and 999999999Default, starting with 9, sorts after them.
            if (player.hasPermission(this.permissions.get(i))) return String.format("%07dRank", i + 1);
        }
        // Reached when no permission matches, including when the permission list is empty.
        return "999999999Default";
    }

    public void addPlayerToTeam(String team, String name) {
        // Clearing the name from every list first keeps a player in one list at a time.
        this.teamMembers.values().forEach(members -> members.remove(name));
        this.teamMembers.get(team).add(name);
    }

    public void removePlayerFromTeam(String team, String name) {
        this.teamMembers.get(team).remove(name);
    }

    /**
     * Registers the missing teams, sets their texts and entries from the tables, and gives each
     * online member the rank's tab-list and display name.
     */
    public void updateTeams() {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

        this.teamMembers.forEach((teamName, members) -> {
            Team team = scoreboard.getTeam(teamName);
            if (team == null) team = scoreboard.registerNewTeam(teamName);

            team.setPrefix(this.teamPrefixes.get(teamName));
            team.setSuffix(this.teamSuffixes.get(teamName));
            // Entries missing from the list leave before the list's names are added, so the team
            // ends with exactly those names.
            for (String entry : team.getEntries()) {
                if (!members.contains(entry)) team.removeEntry(entry);
            }
            members.forEach(team::addEntry);

            // Only online members get names; offline names remain team entries only.
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (!members.contains(player.getName())) continue;
                // A team with no table entry yields null, which the concatenation writes as the
                // text null.
                player.setPlayerListName(this.teamPrefixesPlayerList.get(teamName) + player.getName() + this.teamSuffixesPlayerList.get(teamName));
                player.setDisplayName(this.teamPrefixesChat.get(teamName) + player.getName() + this.teamSuffixesChat.get(teamName));
            }
        });
    }

    /**
     * A team that was never registered is passed over without error.
     */
    public void destroyTeam(String team) {
        Team scoreboardTeam = Bukkit.getScoreboardManager().getMainScoreboard().getTeam(team);
        if (scoreboardTeam != null) scoreboardTeam.unregister();
    }

    /**
     * The getters return the fields themselves, so changes made through them show on the next
     * updateTeams.
     */
    public Map<String, List<String>> getTeamMembers() {
        return teamMembers;
    }

    public Map<String, String> getTeamPrefixes() {
        return teamPrefixes;
    }

    public Map<String, String> getTeamSuffixes() {
        return teamSuffixes;
    }

    public Map<String, String> getTeamPrefixesChat() {
        return teamPrefixesChat;
    }

    public Map<String, String> getTeamSuffixesChat() {
        return teamSuffixesChat;
    }

    public Map<String, String> getTeamPrefixesPlayerList() {
        return teamPrefixesPlayerList;
    }

    public Map<String, String> getTeamSuffixesPlayerList() {
        return teamSuffixesPlayerList;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
