/*
 * Creates and maintains setup.yml in a folder named after the plugin, fills in every missing key
 * with a default value, and writes the result back to disk. The constructor runs the whole
 * sequence once: it makes the folder and file, loads them through reloadConfig, attaches the
 * header and defaults, then saves through saveFile. Other code reads values through
 * getConfigString, which turns '&' color codes into formatting codes, or through getConfiguration
 * for raw access. The held YamlConfiguration is shared state: reloadConfig swaps it for a freshly
 * loaded object, and every later read sees the new one.
 */
package com.ralnotor.prefixsystem.utilities;

import com.ralnotor.prefixsystem.PrefixSystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class SetupFileManager {

    /**
     * Target of every load and save; it is set in the constructor and never reassigned.
     */
    private File file;
    /**
     * Replaced on each reloadConfig call, so a reference obtained earlier from getConfiguration
     * keeps the older contents.
     */
    private YamlConfiguration configuration;

    /**
     * The steps must run in this order. reloadConfig has to assign the configuration before the
     * header and defaults are set on it, and saveFile comes last so that the file receives them.
     */
    public SetupFileManager(PrefixSystem prefixSystem) {
        PluginDescriptionFile pluginDescriptionFile = prefixSystem.getDescription();

        // Resolved against the server's working directory, giving for example
        // plugins/<name>/setup.yml.
        File directory = new File("plugins/" + pluginDescriptionFile.getName() + "/");
        // mkdir creates only this last level, so the plugins folder itself is expected to exist.
        if (!directory.exists()) directory.mkdir();

        this.file = new File(directory, "setup.yml");

        // A failure to create the file is only printed; the constructor carries on and loads
        // whatever is there.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // Loads the existing file, or the empty one just created, so values the server owner has
        // already edited are kept.
        this.reloadConfig();

        // The header reaches the file on save because copyHeader is enabled further down.
        configuration.options().header(
                "-------------------------------------------------------------------\n\n"
                + "______          __ _      _____           _                 \n"
                + "| ___ \\        / _(_)    /  ___|         | |                \n"
                + "| |_/ / __ ___| |_ ___  _\\ `--. _   _ ___| |_ ___ _ __ ___  \n"
                + "|  __/ '__/ _ \\  _| \\ \\/ /`--. \\ | | / __| __/ _ \\ '_ ` _ \\ \n"
                + "| |  | | |  __/ | | |>  </\\__/ / |_| \\__ \\ ||  __/ | | | | |\n"
                + "\\_|  |_|  \\___|_| |_/_/\\_\\____/ \\__, |___/\\__\\___|_| |_| |_|\n"
                + "                                 __/ |                      \n"
                + "                                |___/                       \n"
                + "by " + pluginDescriptionFile.getAuthors().toString().replace("[", "").replace("]", "") + "\n"
                + "\n"
                + "Color codes: https://color-codes.example/fullpage/\n"
                + "\n"
                + "-------------------------------------------------------------------\n"
        );

        // Defaults apply only to keys the loaded file lacks; copyDefaults below makes saving write
        // those missing keys while leaving existing values untouched. Placeholders such as
        // %canseeonline% and %message% are stored as plain text here.
        configuration.addDefault("Prefix", "&8» &aPrefixSystem &8┃ ");
        configuration.addDefault("Settings.HeaderAndFooter", false);
        configuration.addDefault("Settings.Header", "\n&5MC.YOURSERVER.COM\n");
        configuration.addDefault("Settings.Footer", "\n&6%canseeonline% &7players online\n");
        configuration.addDefault("Settings.ReplaceChatFormat", false);
        configuration.addDefault("Settings.ChatFormat", "%displayName%&8: &r%message%");
        configuration.addDefault("Settings.Delay", 20);
        configuration.addDefault("Settings.DefaultRank.Prefix.PlayerList", "&8Player &7| &8");
        configuration.addDefault("Settings.DefaultRank.Prefix.Chat", "&8");
        configuration.addDefault("Settings.DefaultRank.Prefix.NameTag", "&8Player &7| &8");
        configuration.addDefault("Settings.DefaultRank.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.DefaultRank.Suffix.Chat", "&r");
        configuration.addDefault("Settings.DefaultRank.Suffix.NameTag", "&r");
        // Each numbered rank holds a Permission plus Prefix and Suffix strings for the three
        // places PlayerList, Chat and NameTag. Ranks are numbered 1 to 14 with no gaps, because
        // the reader in Utilities walks Rank1, Rank2 and onward and stops at the first missing
        // number.
        configuration.addDefault("Settings.Rank1.Permission", "prefix.rank1");
        configuration.addDefault("Settings.Rank1.Prefix.PlayerList", "&4&lOwner &7| &4");
        configuration.addDefault("Settings.Rank1.Prefix.Chat", "&4&l");
        configuration.addDefault("Settings.Rank1.Prefix.NameTag", "&4&lOwner &7| &4");
        configuration.addDefault("Settings.Rank1.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank1.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank1.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank2.Permission", "prefix.rank2");
        configuration.addDefault("Settings.Rank2.Prefix.PlayerList", "&4Admin &7| &4");
        configuration.addDefault("Settings.Rank2.Prefix.Chat", "&4");
        configuration.addDefault("Settings.Rank2.Prefix.NameTag", "&4Admin &7| &4");
        configuration.addDefault("Settings.Rank2.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank2.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank2.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank3.Permission", "prefix.rank3");
        configuration.addDefault("Settings.Rank3.Prefix.PlayerList", "&3SrDev &7| &3");
        configuration.addDefault("Settings.Rank3.Prefix.Chat", "&3");
        configuration.addDefault("Settings.Rank3.Prefix.NameTag", "&3SrDev &7| &3");
        configuration.addDefault("Settings.Rank3.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank3.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank3.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank4.Permission", "prefix.rank4");
        configuration.addDefault("Settings.Rank4.Prefix.PlayerList", "&bDev &7| &b");
        configuration.addDefault("Settings.Rank4.Prefix.Chat", "&b");
        configuration.addDefault("Settings.Rank4.Prefix.NameTag", "&bDev &7| &b");
        configuration.addDefault("Settings.Rank4.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank4.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank4.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank5.Permission", "prefix.rank5");
        configuration.addDefault("Settings.Rank5.Prefix.PlayerList", "&2SrBuild &7| &2");
        configuration.addDefault("Settings.Rank5.Prefix.Chat", "&2");
        configuration.addDefault("Settings.Rank5.Prefix.NameTag", "&2SrBuild &7| &2");
        configuration.addDefault("Settings.Rank5.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank5.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank5.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank6.Permission", "prefix.rank6");
        configuration.addDefault("Settings.Rank6.Prefix.PlayerList", "&aBuild &7| &a");
        configuration.addDefault("Settings.Rank6.Prefix.Chat", "&a");
        configuration.addDefault("Settings.Rank6.Prefix.NameTag", "&aBuild &7| &a");
        configuration.addDefault("Settings.Rank6.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank6.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank6.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank7.Permission", "prefix.rank7");
        configuration.addDefault("Settings.Rank7.Prefix.PlayerList", "&c&lSrMod &7| &c");
        configuration.addDefault("Settings.Rank7.Prefix.Chat", "&c&l");
        configuration.addDefault("Settings.Rank7.Prefix.NameTag", "&c&lSrMod &7| &c");
        configuration.addDefault("Settings.Rank7.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank7.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank7.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank8.Permission", "prefix.rank8");
        configuration.addDefault("Settings.Rank8.Prefix.PlayerList", "&cMod &7| &c");
        configuration.addDefault("Settings.Rank8.Prefix.Chat", "&c");
        configuration.addDefault("Settings.Rank8.Prefix.NameTag", "&cMod &7| &c");
        configuration.addDefault("Settings.Rank8.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank8.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank8.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank9.Permission", "prefix.rank9");
        configuration.addDefault("Settings.Rank9.Prefix.PlayerList", "&9&lSrSup &7| &9");
        configuration.addDefault("Settings.Rank9.Prefix.Chat", "&9&l");
        configuration.addDefault("Settings.Rank9.Prefix.NameTag", "&9&lSrSup &7| &9");
        configuration.addDefault("Settings.Rank9.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank9.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank9.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank10.Permission", "prefix.rank10");
        configuration.addDefault("Settings.Rank10.Prefix.PlayerList", "&9Sup &7| &9");
        configuration.addDefault("Settings.Rank10.Prefix.Chat", "&9");
        configuration.addDefault("Settings.Rank10.Prefix.NameTag", "&9Sup &7| &9");
        configuration.addDefault("Settings.Rank10.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank10.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank10.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank11.Permission", "prefix.rank11");
        configuration.addDefault("Settings.Rank11.Prefix.PlayerList", "&5YouTube &7| &5");
        configuration.addDefault("Settings.Rank11.Prefix.Chat", "&5");
        configuration.addDefault("Settings.Rank11.Prefix.NameTag", "&5YouTube &7| &5");
        configuration.addDefault("Settings.Rank11.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank11.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank11.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank12.Permission", "prefix.rank12");
        configuration.addDefault("Settings.Rank12.Prefix.PlayerList", "&dVIP &7| &d");
        configuration.addDefault("Settings.Rank12.Prefix.Chat", "&d");
        configuration.addDefault("Settings.Rank12.Prefix.NameTag", "&dVIP &7| &d");
        configuration.addDefault("Settings.Rank12.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank12.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank12.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank13.Permission", "prefix.rank13");
        configuration.addDefault("Settings.Rank13.Prefix.PlayerList", "&ePrem&l+ &7| &e");
        configuration.addDefault("Settings.Rank13.Prefix.Chat", "&e");
        configuration.addDefault("Settings.Rank13.Prefix.NameTag", "&ePrem&l+ &7| &e");
        configuration.addDefault("Settings.Rank13.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank13.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank13.Suffix.NameTag", "&r");
        configuration.addDefault("Settings.Rank14.Permission", "prefix.rank14");
        configuration.addDefault("Settings.Rank14.Prefix.PlayerList", "&6Prem &7| &6");
        configuration.addDefault("Settings.Rank14.Prefix.Chat", "&6");
        configuration.addDefault("Settings.Rank14.Prefix.NameTag", "&6Prem &7| &6");
        configuration.addDefault("Settings.Rank14.Suffix.PlayerList", "&r");
        configuration.addDefault("Settings.Rank14.Suffix.Chat", "&r");
        configuration.addDefault("Settings.Rank14.Suffix.NameTag", "&r");
        // Without this, defaults would only answer reads from memory and would never be written
        // into setup.yml.
        configuration.options().copyDefaults(true);
        configuration.options().copyHeader(true);
        // Persists the merged result: a fresh file receives all keys, while an existing file only
        // gains the ones it was missing.
        this.saveFile();

    }

    /**
     * Builds a new YamlConfiguration from the file rather than refreshing the current one, so
     * defaults registered in the constructor are not carried over; after a reload, only keys
     * actually present in the file resolve. It returns the new object so callers can pass it
     * straight to Utilities.reloadConfig.
     */
    public YamlConfiguration reloadConfig() {
        this.configuration = YamlConfiguration.loadConfiguration(this.file);
        return this.configuration;
    }

    /**
     * Writes the in-memory configuration to setup.yml; an IOException is printed and otherwise
     * ignored, so callers get no signal of failure.
     */
    public void saveFile() {
        try {
            this.configuration.save(this.file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Translates '&' followed by a valid code character into the section-sign form, so "&8Player"
     * becomes "§8Player". The path must resolve to a value, since getString gives null for a
     * missing path and the translation needs a string.
     */
    public String getConfigString(String path) {
        return ChatColor.translateAlternateColorCodes('&', this.configuration.getString(path));
    }

    /**
     * Returns the live object, so changes made through it reach disk only after saveFile.
     */
    public YamlConfiguration getConfiguration() {
        return configuration;
    }
}
