/*
 * Bukkit plugin entry point that builds the shared helpers, registers the chat, join, quit and
 * kick listeners and the prefixsystem command, then starts a repeating main-thread task. Each pass
 * refreshes every online player's tab-list header and footer when enabled, moves each player into
 * or out of a scoreboard team by invisibility and EazyNick nick state, then calls updateTeams.
 * Listeners and the command reach the helpers through the static instance. On disable, each
 * non-null team key held by the team manager is destroyed.
 */
package com.ralnotor.prefixsystem;

import com.ralnotor.prefixsystem.commands.PrefixSystemCommand;
import com.ralnotor.prefixsystem.listeners.AsyncPlayerChatListener;
import com.ralnotor.prefixsystem.listeners.PlayerJoinListener;
import com.ralnotor.prefixsystem.listeners.PlayerKickListener;
import com.ralnotor.prefixsystem.listeners.PlayerQuitListener;
import com.ralnotor.prefixsystem.utilities.ReflectionHelper;
import com.ralnotor.prefixsystem.utilities.ScoreboardTeamManager;
import com.ralnotor.prefixsystem.utilities.SetupFileManager;
import com.ralnotor.prefixsystem.utilities.Utilities;

import net.dev.eazynick.api.NickManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class PrefixSystem extends JavaPlugin {

    private static PrefixSystem instance;
    private ReflectionHelper reflectionHelper;
    private SetupFileManager setupFileManager;
    private ScoreboardTeamManager scoreboardTeamManager;
    private Utilities utilities;

    public static PrefixSystem getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first, because the listeners and the command fetch the helpers through getInstance()
        // instead of receiving them.
        instance = this;

        // Setup
        this.setupFileManager = new SetupFileManager(this);
        this.reflectionHelper = new ReflectionHelper();
        this.scoreboardTeamManager = new ScoreboardTeamManager(this);
        this.utilities = new Utilities(this);

        // Events
        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new AsyncPlayerChatListener(), this);
        pluginManager.registerEvents(new PlayerJoinListener(), this);
        pluginManager.registerEvents(new PlayerQuitListener(), this);
        pluginManager.registerEvents(new PlayerKickListener(), this);

        // Commands
        getCommand("prefixsystem").setExecutor(new PrefixSystemCommand());

        // The task's period comes from this configuration once, so a later reload does not change
        // the tick interval; each pass reads the other settings from the current configuration.
        YamlConfiguration configuration = setupFileManager.getConfiguration();

        // Pushes the loaded configuration into Utilities before the task is scheduled, the same
        // step the reload command performs after reloading the file.
        utilities.reloadConfig(configuration);

        // Runs on the main server thread, starting with an initial delay of zero ticks and
        // repeating every Settings.Delay ticks.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                Bukkit.getOnlinePlayers().forEach(currentPlayer -> {

                    // Header And Footer
                    if (setupFileManager.getConfiguration().getBoolean("Settings.HeaderAndFooter")) {
                        // Counts only the players this viewer can see; with 5 online and 2 hidden
                        // from the viewer, %canseeonline% becomes 3 for that viewer alone.
                        long online = Bukkit.getOnlinePlayers().stream().
                                filter(otherPlayer -> currentPlayer.canSee(otherPlayer)).count();

                        // The placeholder is substituted after formatText has run, so each viewer
                        // gets a header and footer built from their own visible count.
                        utilities.sendTablistHeaderFooter(currentPlayer, utilities.formatText(currentPlayer,
                                setupFileManager.getConfigString("Settings.Header")).replace("%canseeonline%", String.
                                valueOf(online)), utilities.formatText(currentPlayer, setupFileManager.
                                getConfigString("Settings.Footer")).replace("%canseeonline%", String.valueOf(online)));
                    }

                    // Invisible players are taken out of their team on every pass; once the effect
                    // ends, a later pass adds them back through the other branches.
                    if (currentPlayer.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
                        scoreboardTeamManager.removePlayerFromTeam(scoreboardTeamManager.getTeamName(currentPlayer),
                                currentPlayer.getName());
                    } else if (isEazyNickInstalled()) {
                        // NickManager is only touched behind the installed check, so servers
                        // without EazyNick never reach its classes here.
                        NickManager api = new NickManager(currentPlayer);

                        if (!api.isNicked()) {
                            scoreboardTeamManager.addPlayerToTeam(scoreboardTeamManager.getTeamName(currentPlayer),
                                    currentPlayer.getName());
                        } else {
                            // A nicked player's entry is removed under the real name reported by
                            // EazyNick rather than under getName().
                            scoreboardTeamManager.removePlayerFromTeam(scoreboardTeamManager.getTeamName(currentPlayer),
                                    api.getRealName());
                        }
                    } else {
                        scoreboardTeamManager.addPlayerToTeam(scoreboardTeamManager.getTeamName(currentPlayer),
                                currentPlayer.getName());
                    }
                });

                // Called once per pass, after all players have been added or removed.
                scoreboardTeamManager.updateTeams();
            }
        }, 0, configuration.getInt("Settings.Delay"));

        Bukkit.getConsoleSender().sendMessage(utilities.getPrefix() + "§aThe system has been enabled§7!");
    }

    @Override
    public void onDisable() {
        // Null keys are filtered out before destroyTeam is called on each remaining team.
        scoreboardTeamManager.getTeamMembers().keySet().stream().
                filter(currentTeam -> currentTeam != null).forEach(scoreboardTeamManager::destroyTeam);

        Bukkit.getConsoleSender().sendMessage(utilities.getPrefix() + "§cThe system has been disabled§7!");
    }

    /**
     * Only checks that a plugin named EazyNick is registered, not that it is enabled; the task
     * calls this for each player on each pass.
     */
    public boolean isEazyNickInstalled() {
        if (Bukkit.getPluginManager().getPlugin("EazyNick") != null)
            return true;

        return false;
    }

    public SetupFileManager getSetupFileManager() {
        return setupFileManager;
    }

    public ScoreboardTeamManager getScoreboardTeamManager() {
        return scoreboardTeamManager;
    }

    public ReflectionHelper getReflectionHelper() {
        return reflectionHelper;
    }

    public Utilities getUtilities() {
        return utilities;
    }
}
