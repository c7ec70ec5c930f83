/*
 * Handles /prefixsystem: a sender with prefixsystem.reload whose first argument is reload, in any
 * case, reloads the configuration file and hands it to Utilities. Every other call, including a
 * permitted sender with another argument, gets an info block with the plugin name, version,
 * authors and resource page. Both paths return true, so Bukkit never prints the command's usage
 * text.
 */
package com.ralnotor.prefixsystem.commands;

import com.ralnotor.prefixsystem.PrefixSystem;
import com.ralnotor.prefixsystem.utilities.Utilities;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class PrefixSystemCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        PrefixSystem prefixSystem = PrefixSystem.getInstance();
        Utilities utilities = prefixSystem.getUtilities();
        PluginDescriptionFile desc = prefixSystem.getDescription();
        String prefix = utilities.getPrefix();

        if (sender.hasPermission("prefixsystem.reload")) {
            if (args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
                // The reloaded configuration updates Utilities and later task passes, but not the
                // task period fixed in onEnable.
                YamlConfiguration configuration = prefixSystem.getSetupFileManager().reloadConfig();

                utilities.reloadConfig(configuration);

                sender.sendMessage(prefix + "§eThe configuration file was reloaded§7!");

                return true;
            }
        }

        sender.sendMessage(prefix + "§7§m-----§8 [ §a" + desc.getName() + " §8] §7§m-----");
        sender.sendMessage(prefix);
        sender.sendMessage(prefix + "§7Version§8: §a" + desc.getVersion());
        // Strips the list brackets, so authors [A, B] print as "A, B".
        sender.sendMessage(prefix + "§7Author§8: §a" + desc.getAuthors().toString().replace("[", "").
                replace("]", ""));
        sender.sendMessage(prefix + "§7Resource page§8: §ahttps://spigotmc.org/resources/60285/");
        sender.sendMessage(prefix);
        sender.sendMessage(prefix + "§7§m-----§8 [ §a" + desc.getName() + " §8] §7§m-----");

        return true;
    }
}
