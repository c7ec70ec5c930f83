/*
 * Rebuilds the rank tables held by ScoreboardTeamManager from setup.yml, resolves PlaceholderAPI
 * placeholders, and pushes tab-list header and footer packets through ReflectionHelper.
 * reloadConfig clears the manager's maps and permission list, then refills them with one entry per
 * numbered rank plus a default entry, all keyed by the same rank name. sendTablistHeaderFooter
 * picks the packet field names from the server version string and builds the packet by reflection.
 */
package com.ralnotor.prefixsystem.utilities;

import com.ralnotor.prefixsystem.PrefixSystem;

import java.util.ArrayList;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Utilities {

    private ScoreboardTeamManager scoreboardTeamManager;
    private SetupFileManager setupFileManager;
    private ReflectionHelper reflectionHelper;

    private String prefix;

    /**
     * Captures the managers once, so PrefixSystem must have created them before constructing this
     * object.
     */
    public Utilities (PrefixSystem prefixSystem) {
        this.scoreboardTeamManager = prefixSystem.getScoreboardTeamManager();
        this.setupFileManager = prefixSystem.getSetupFileManager();
        this.reflectionHelper = prefixSystem.getReflectionHelper();
    }

    /**
     * The passed config decides which ranks exist and supplies their permissions, while prefix and
     * suffix texts come from the SetupFileManager's own configuration. Both should be the same
     * object, such as the return value of SetupFileManager.reloadConfig. Permissions are added in
     * rank order, so the permission at index 0 belongs to Rank1.
     */
    public void reloadConfig (YamlConfiguration config) {
        // Empties the maps and the permission list first so that ranks removed or changed in the
        // file do not linger after a reload.
        this.scoreboardTeamManager.getPermissions().clear();
        this.scoreboardTeamManager.getTeamMembers().clear();
        this.scoreboardTeamManager.getTeamPrefixes().clear();
        this.scoreboardTeamManager.getTeamSuffixes().clear();
        this.scoreboardTeamManager.getTeamPrefixesChat().clear();
        this.scoreboardTeamManager.getTeamSuffixesChat().clear();
        this.scoreboardTeamManager.getTeamPrefixesPlayerList().clear();
        this.scoreboardTeamManager.getTeamSuffixesPlayerList().clear();

        int i = 1;
        // Stops at the first missing number: with Rank1 to Rank14 and Rank16 defined, Rank16 is
        // never read.
        while (i <= 1000000 && config.get("Settings.Rank" + i) != null) {

            // Left-pad the rank number with zeros to seven digits
            String zeroPadding = "";
            for (int j = 0; j < 7 - String.valueOf(i).length(); j++) {
                zeroPadding += "0";
            }
            // Rank 1 becomes "0000001Rank" and rank 14 "0000014Rank"; equal widths make string
            // order match numeric order up to 1000000.
            String rankName = zeroPadding + i + "Rank";

            this.scoreboardTeamManager.getTeamMembers().put(rankName, new ArrayList<>());
            this.scoreboardTeamManager.getTeamPrefixes().put(rankName, this.setupFileManager.getConfigString("Settings.Rank" + i + ".Prefix.NameTag"));
            this.scoreboardTeamManager.getTeamSuffixes().put(rankName, this.setupFileManager.getConfigString("Settings.Rank" + i + ".Suffix.NameTag"));
            this.scoreboardTeamManager.getTeamPrefixesChat().put(rankName, this.setupFileManager.getConfigString("Settings.Rank" + i + ".Prefix.Chat"));
            this.scoreboardTeamManager.getTeamSuffixesChat().put(rankName, this.setupFileManager.getConfigString("Settings.Rank" + i + ".Suffix.Chat"));
            this.scoreboardTeamManager.getTeamPrefixesPlayerList().put(rankName, this.setupFileManager.getConfigString("Settings.Rank" + i + ".Prefix.PlayerList"));
            this.scoreboardTeamManager.getTeamSuffixesPlayerList().put(rankName, this.setupFileManager.getConfigString("Settings.Rank" + i + ".Suffix.PlayerList"));
            // The default rank below gets prefixes and suffixes but no permission entry.
            this.scoreboardTeamManager.getPermissions().add(config.getString("Settings.Rank" + i + ".Permission"));

            i++;

        }

        // The key starts with 9, so it compares after every padded rank name, since those begin
        // with 0 or 1.
        this.scoreboardTeamManager.getTeamMembers().put("999999999Default", new ArrayList<>());
        this.scoreboardTeamManager.getTeamPrefixes().put("999999999Default", this.setupFileManager.getConfigString("Settings.DefaultRank.Prefix.NameTag"));
        this.scoreboardTeamManager.getTeamSuffixes().put("999999999Default", this.setupFileManager.getConfigString("Settings.DefaultRank.Suffix.NameTag"));
        this.scoreboardTeamManager.getTeamPrefixesChat().put("999999999Default", this.setupFileManager.getConfigString("Settings.DefaultRank.Prefix.Chat"));
        this.scoreboardTeamManager.getTeamSuffixesChat().put("999999999Default", this.setupFileManager.getConfigString("Settings.DefaultRank.Suffix.Chat"));
        this.scoreboardTeamManager.getTeamPrefixesPlayerList().put("999999999Default", this.setupFileManager.getConfigString("Settings.DefaultRank.Prefix.PlayerList"));
        this.scoreboardTeamManager.getTeamSuffixesPlayerList().put("999999999Default", this.setupFileManager.getConfigString("Settings.DefaultRank.Suffix.PlayerList"));

        // Until the first reload this field is null, and getPrefix returns null.
        this.prefix = this.setupFileManager.getConfigString("Prefix");

    }

    /**
     * The plugin lookup happens on every call, so whether PlaceholderAPI is present at that moment
     * decides whether the text comes back unchanged.
     */
    public String formatText(Player player, String text) {
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) return PlaceholderAPI.setPlaceholders(player, text);
        return text;
    }

    public void sendTablistHeaderFooter(Player player, String header, String footer) {

        // For example, "1_13_R2" takes the first branch while "1_13_R1" falls to the second; any
        // version matching neither, such as "1_16_R1", sends nothing and raises no error.
        String version = this.reflectionHelper.getVersion();
        // Backslashes and quotes are escaped so that the texts stay valid inside the JSON below.
        header = header.replace("\\", "\\\\").replace("\"", "\\\"");
        footer = footer.replace("\\", "\\\\").replace("\"", "\\\"");

        try {

            // These versions name the packet fields "header" and "footer"; older ones use "a" and "b"
            if (version.startsWith("1_13_R2") || version.startsWith("1_14_R1") || version.startsWith("1_15_R1")) {

                // The first nested class of IChatBaseComponent is used as the serializer whose
                // static method a(String) parses JSON into a component, which is why invoke gets
                // the class itself as target.
                Class<?> chatSerializer = this.reflectionHelper.getNMSClass("IChatBaseComponent").getDeclaredClasses()[0];

                // The packet is created through its no-argument constructor and then filled field
                // by field.
                Object packet = this.reflectionHelper.getNMSClass("PacketPlayOutPlayerListHeaderFooter").newInstance();

                // Every '&' becomes '§' inside the JSON, so "&6Hi" is sent as {"text":"§6Hi"}.
                this.reflectionHelper.setField(packet, "header", chatSerializer.getMethod("a", String.class).invoke(chatSerializer, "{\"text\":\"" + header.replace("&", "§") + "\"}"));
                this.reflectionHelper.setField(packet, "footer", chatSerializer.getMethod("a", String.class).invoke(chatSerializer, "{\"text\":\"" + footer.replace("&", "§") + "\"}"));

                this.reflectionHelper.sendPacket(player, packet);

            } else if (version.startsWith("1_7_") || version.startsWith("1_8_") ||  version.startsWith("1_9_") ||  version.startsWith("1_10_") ||  version.startsWith("1_11_") ||  version.startsWith("1_12_") ||  version.startsWith("1_13_")) {

                Class<?> chatSerializer = this.reflectionHelper.getNMSClass("IChatBaseComponent").getDeclaredClasses()[0];

                Object packet = this.reflectionHelper.getNMSClass("PacketPlayOutPlayerListHeaderFooter").newInstance();

                this.reflectionHelper.setField(packet, "a", chatSerializer.getMethod("a", String.class).invoke(chatSerializer, "{\"text\":\"" + header.replace("&", "§") + "\"}"));
                this.reflectionHelper.setField(packet, "b", chatSerializer.getMethod("a", String.class).invoke(chatSerializer, "{\"text\":\"" + footer.replace("&", "§") + "\"}"));

                this.reflectionHelper.sendPacket(player, packet);

            }

        } catch (Exception e) {
            // Any reflection failure is printed, and the player simply receives no header or
            // footer.
            e.printStackTrace();
        }

    }

    public String getPrefix() {
        return prefix;
    }

}
