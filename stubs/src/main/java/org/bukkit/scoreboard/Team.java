// Stand-in for Bukkit's scoreboard team.
package org.bukkit.scoreboard;

import java.util.Set;

/**
 * Declares only some of Bukkit's Team methods.
 */
public interface Team {

    void setPrefix(String prefix);

    void setSuffix(String suffix);

    Set<String> getEntries();

    void addEntry(String entry);

    boolean removeEntry(String entry);

    void unregister();
}
