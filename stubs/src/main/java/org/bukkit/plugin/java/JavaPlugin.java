// Stand-in for Bukkit's plug-in base class: its description comes from the plugin.yml beside its classes.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description =
            new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public PluginDescriptionFile getDescription() {
        return this.description;
    }

    /**
     * The command of that name if plugin.yml declares it, else null.
     */
    public PluginCommand getCommand(String name) {
        if (!this.description.getCommands().containsKey(name)) return null;
        return this.commands.computeIfAbsent(name, key -> new PluginCommand());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
