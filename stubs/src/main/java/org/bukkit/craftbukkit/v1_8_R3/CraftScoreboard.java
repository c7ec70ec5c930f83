// Stand-in for the Minecraft server's scoreboard, part of the stand-in server.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class CraftScoreboard implements Scoreboard {

    private final Map<String, CraftTeam> teams = new HashMap<>();

    @Override
    public CraftTeam getTeam(String name) {
        return this.teams.get(name);
    }

    @Override
    public CraftTeam registerNewTeam(String name) {
        // This stub replaces a team whose name is already registered, whereas CraftBukkit rejects
        // that name.
        CraftTeam team = new CraftTeam(name);
        this.teams.put(name, team);
        return team;
    }

    /**
     * The team that holds the entry, or null.
     */
    public CraftTeam getEntryTeam(String entry) {
        for (CraftTeam team : this.teams.values()) {
            if (team.entries.contains(entry)) return team;
        }
        return null;
    }

    public class CraftTeam implements Team {

        private final String name;
        private final Set<String> entries = new LinkedHashSet<>();
        private String prefix = "";
        private String suffix = "";

        CraftTeam(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public String getPrefix() {
            return this.prefix;
        }

        @Override
        public void setPrefix(String prefix) {
            // This stub keeps a null prefix, whereas CraftBukkit rejects null.
            this.prefix = prefix;
        }

        public String getSuffix() {
            return this.suffix;
        }

        @Override
        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public Set<String> getEntries() {
            return new HashSet<>(this.entries);
        }

        /**
         * An entry is in one team at a time, so it leaves any other team.
         */
        @Override
        public void addEntry(String entry) {
            teams.values().forEach(team -> team.entries.remove(entry));
            this.entries.add(entry);
        }

        @Override
        public boolean removeEntry(String entry) {
            return this.entries.remove(entry);
        }

        @Override
        public void unregister() {
            teams.remove(this.name);
        }
    }
}
