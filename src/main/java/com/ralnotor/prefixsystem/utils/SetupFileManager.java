/*
 * Creates or opens setup.yml in the plugin's folder under the working directory and fills in any
 * missing keys from built-in defaults. It then saves the file, adding the ASCII-art header and
 * writing only the keys the user has not already set. The constructor loads the file through
 * reloadConfig before it registers defaults, because the config field is null until that call.
 * Other code then reads values through getConfig or getConfigString, and uses reloadConfig and
 * saveFile to sync the in-memory YAML with disk.
 */
package com.ralnotor.prefixsystem.utils;

import com.ralnotor.prefixsystem.PrefixSystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Holds one file handle and one loaded YAML tree, both set in the constructor and shared by every
 * method below.
 */
public class SetupFileManager {
    /**
     * Fixed once in the constructor; reloadConfig and saveFile both read and write this same path.
     */
    private File file;
    /**
     * Replaced wholesale by each reloadConfig call, so any reference taken earlier from getConfig
     * no longer tracks later reloads.
     */
    private YamlConfiguration config;

    /**
     * Runs directory creation, file creation, loading, defaults and saving in that order, so by
     * the time it returns the file on disk holds every default key.
     */
    public SetupFileManager(PrefixSystem instance) {
        PluginDescriptionFile pdf = instance.getDescription();

        // The path is relative to the process working directory, not the plugin's data folder
        // object, and is built from the name in the plugin description.
        File directory = new File("plugins/" + pdf.getName() + "/");
        if (!directory.exists()) {
            directory.mkdir();
        }

        // The name is fixed, so each constructed manager points at the same file.
        file = new File(directory, "setup.yml");

        // A new empty file loads as an empty configuration, so every default below ends up copied
        // in on first start.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // A failure here is only printed, and construction carries on to load and save
                // against the same path.
                e.printStackTrace();
            }
        }

        // This has to run before header and defaults are set, since it assigns the config field
        // that every later step uses.
        reloadConfig();

        //-------------------------------- SETUP COMMENT --------------------------------

        config.options().header("-------------------------------------------------------------------\n\n" +
                "______          __ _      _____           _                 \n" +
                "| ___ \\        / _(_)    /  ___|         | |                \n" +
                "| |_/ / __ ___| |_ ___  _\\ `--. _   _ ___| |_ ___ _ __ ___  \n" +
                "|  __/ '__/ _ \\  _| \\ \\/ /`--. \\ | | / __| __/ _ \\ '_ ` _ \\ \n" +
                "| |  | | |  __/ | | |>  </\\__/ / |_| \\__ \\ ||  __/ | | | | |\n" +
                "\\_|  |_|  \\___|_| |_/_/\\_\\____/ \\__, |___/\\__\\___|_| |_| |_|\n" +
                "                                 __/ |                      \n" +
                "                                |___/                       \n" +
                "by " + pdf.getAuthors().toString().replace("[", "").replace("]", "") + "\n" +
                "\n" +
                "Color codes: https://colors.example/codes\n" +
                "\n" +
                "-------------------------------------------------------------------\n");

        //-------------------------------- DEFAULT CONFIG --------------------------------

        config.addDefault("Prefix", "&8» &aPrefixSystem &8┃ ");
        // addDefault only fills the defaults section kept in memory. A key already in the file
        // keeps its value, and only missing keys are written, through copyDefaults further down.
        config.addDefault("Settings.HeaderAndFooter", false);
        config.addDefault("Settings.Header", "\n&5MC.YOURSERVER.COM\n");
        config.addDefault("Settings.Footer", "\n&6%online% &7players online\n");
        config.addDefault("Settings.ReplaceChatFormat", false);
        config.addDefault("Settings.ChatFormat", "%displayName%&8: &r%message%");
        // This is the only integer default; the two Settings flags are booleans and every other
        // value is a string with '&' color codes.
        config.addDefault("Settings.Delay", 20);
        // The default rank has Prefix and Suffix entries but, unlike the numbered ranks, no
        // Permission key.
        config.addDefault("Settings.DefaultRank.Prefix.PlayerList", "&8Player &7| &8");
        config.addDefault("Settings.DefaultRank.Prefix.Chat", "&8");
        config.addDefault("Settings.DefaultRank.Prefix.NameTag", "&8Player &7| &8");
        config.addDefault("Settings.DefaultRank.Suffix.PlayerList", "&r");
        config.addDefault("Settings.DefaultRank.Suffix.Chat", "&r");
        config.addDefault("Settings.DefaultRank.Suffix.NameTag", "&r");

        // Each numbered rank block has the same shape: a Permission string plus Prefix and Suffix
        // for PlayerList, Chat and NameTag, giving keys such as Settings.Rank3.Prefix.Chat.
        // Changing one rank means keeping all seven keys in step.
        config.addDefault("Settings.Rank1.Permission", "prefix.rank1");
        config.addDefault("Settings.Rank1.Prefix.PlayerList", "&4&lOwner &7| &4");
        config.addDefault("Settings.Rank1.Prefix.Chat", "&4&l");
        config.addDefault("Settings.Rank1.Prefix.NameTag", "&4&lOwner &7| &4");
        config.addDefault("Settings.Rank1.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank1.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank1.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank2.Permission", "prefix.rank2");
        config.addDefault("Settings.Rank2.Prefix.PlayerList", "&4Admin &7| &4");
        config.addDefault("Settings.Rank2.Prefix.Chat", "&4");
        config.addDefault("Settings.Rank2.Prefix.NameTag", "&4Admin &7| &4");
        config.addDefault("Settings.Rank2.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank2.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank2.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank3.Permission", "prefix.rank3");
        config.addDefault("Settings.Rank3.Prefix.PlayerList", "&3SrDev &7| &3");
        config.addDefault("Settings.Rank3.Prefix.Chat", "&3");
        config.addDefault("Settings.Rank3.Prefix.NameTag", "&3SrDev &7| &3");
        config.addDefault("Settings.Rank3.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank3.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank3.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank4.Permission", "prefix.rank4");
        config.addDefault("Settings.Rank4.Prefix.PlayerList", "&bDev &7| &b");
        config.addDefault("Settings.Rank4.Prefix.Chat", "&b");
        config.addDefault("Settings.Rank4.Prefix.NameTag", "&bDev &7| &b");
        config.addDefault("Settings.Rank4.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank4.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank4.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank5.Permission", "prefix.rank5");
        config.addDefault("Settings.Rank5.Prefix.PlayerList", "&2SrBuild &7| &2");
        config.addDefault("Settings.Rank5.Prefix.Chat", "&2");
        config.addDefault("Settings.Rank5.Prefix.NameTag", "&2SrBuild &7| &2");
        config.addDefault("Settings.Rank5.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank5.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank5.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank6.Permission", "prefix.rank6");
        config.addDefault("Settings.Rank6.Prefix.PlayerList", "&aBuild &7| &a");
        config.addDefault("Settings.Rank6.Prefix.Chat", "&a");
        config.addDefault("Settings.Rank6.Prefix.NameTag", "&aBuild &7| &a");
        config.addDefault("Settings.Rank6.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank6.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank6.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank7.Permission", "prefix.rank7");
        config.addDefault("Settings.Rank7.Prefix.PlayerList", "&c&lSrMod &7| &c");
        config.addDefault("Settings.Rank7.Prefix.Chat", "&c&l");
        config.addDefault("Settings.Rank7.Prefix.NameTag", "&c&lSrMod &7| &c");
        config.addDefault("Settings.Rank7.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank7.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank7.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank8.Permission", "prefix.rank8");
        config.addDefault("Settings.Rank8.Prefix.PlayerList", "&cMod &7| &c");
        config.addDefault("Settings.Rank8.Prefix.Chat", "&c");
        config.addDefault("Settings.Rank8.Prefix.NameTag", "&cMod &7| &c");
        config.addDefault("Settings.Rank8.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank8.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank8.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank9.Permission", "prefix.rank9");
        config.addDefault("Settings.Rank9.Prefix.PlayerList", "&9&lSrSup &7| &9");
        config.addDefault("Settings.Rank9.Prefix.Chat", "&9&l");
        config.addDefault("Settings.Rank9.Prefix.NameTag", "&9&lSrSup &7| &9");
        config.addDefault("Settings.Rank9.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank9.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank9.Suffix.NameTag", "&r");

        // The numbering runs without gaps from Rank1 to Rank14, and each permission node matches
        // its rank number, here prefix.rank10.
        config.addDefault("Settings.Rank10.Permission", "prefix.rank10");
        config.addDefault("Settings.Rank10.Prefix.PlayerList", "&9Sup &7| &9");
        config.addDefault("Settings.Rank10.Prefix.Chat", "&9");
        config.addDefault("Settings.Rank10.Prefix.NameTag", "&9Sup &7| &9");
        config.addDefault("Settings.Rank10.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank10.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank10.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank11.Permission", "prefix.rank11");
        config.addDefault("Settings.Rank11.Prefix.PlayerList", "&5YouTube &7| &5");
        config.addDefault("Settings.Rank11.Prefix.Chat", "&5");
        config.addDefault("Settings.Rank11.Prefix.NameTag", "&5YouTube &7| &5");
        config.addDefault("Settings.Rank11.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank11.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank11.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank12.Permission", "prefix.rank12");
        config.addDefault("Settings.Rank12.Prefix.PlayerList", "&dVIP &7| &d");
        config.addDefault("Settings.Rank12.Prefix.Chat", "&d");
        config.addDefault("Settings.Rank12.Prefix.NameTag", "&dVIP &7| &d");
        config.addDefault("Settings.Rank12.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank12.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank12.Suffix.NameTag", "&r");

        config.addDefault("Settings.Rank13.Permission", "prefix.rank13");
        config.addDefault("Settings.Rank13.Prefix.PlayerList", "&ePrem&l+ &7| &e");
        config.addDefault("Settings.Rank13.Prefix.Chat", "&e");
        config.addDefault("Settings.Rank13.Prefix.NameTag", "&ePrem&l+ &7| &e");
        config.addDefault("Settings.Rank13.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank13.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank13.Suffix.NameTag", "&r");

        // Rank14 is the last block registered; keys for a Rank15 would not be created unless a
        // block is added here.
        config.addDefault("Settings.Rank14.Permission", "prefix.rank14");
        config.addDefault("Settings.Rank14.Prefix.PlayerList", "&6Prem &7| &6");
        config.addDefault("Settings.Rank14.Prefix.Chat", "&6");
        config.addDefault("Settings.Rank14.Prefix.NameTag", "&6Prem &7| &6");
        config.addDefault("Settings.Rank14.Suffix.PlayerList", "&r");
        config.addDefault("Settings.Rank14.Suffix.Chat", "&r");
        config.addDefault("Settings.Rank14.Suffix.NameTag", "&r");

        //-------------------------------- COPY DEFAULT CONFIG --------------------------------
        config.options().copyDefaults(true);
        // Along with copyDefaults on the line above, this makes the save below write every missing
        // default and the header set earlier as the file's leading comment.
        config.options().copyHeader(true);
        // Values read from the file take precedence over defaults, so this save keeps user edits
        // and only adds absent keys.
        saveFile();
    }

    /**
     * Builds a fresh configuration from disk and stores it in the field, returning that same
     * instance. The defaults registered in the constructor and any unsaved in-memory changes are
     * dropped, so only keys actually present in the file remain readable afterwards.
     */
    public YamlConfiguration reloadConfig() {
        return config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Writes the current in-memory tree, including copied defaults, to the fixed path. An
     * IOException is printed and swallowed, so callers get no sign that the save failed.
     */
    public void saveFile() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a string and turns '&' codes into Minecraft color codes. For example, "&4Admin &7| &4"
     * becomes red "Admin", a gray bar, then red again for the name that follows. After a
     * reloadConfig, a key missing from the file has no in-memory default to fall back on.
     */
    public String getConfigString(String path) {
        return ChatColor.translateAlternateColorCodes('&',
                config.getString(path));
    }

    /**
     * Returns the live instance rather than a copy. Changes made through it reach disk only after
     * saveFile and are lost if reloadConfig runs first.
     */
    public YamlConfiguration getConfig() {
        return config;
    }
}
