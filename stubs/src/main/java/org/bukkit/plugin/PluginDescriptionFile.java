// Stand-in for Bukkit's description of a plug-in, read from its plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public final class PluginDescriptionFile {

    private final Map<String, Object> values;

    /**
     * Unlike Bukkit, no field is checked here, so a missing name or main gives null and a missing
     * version gives "null".
     */
    public PluginDescriptionFile(InputStream stream) {
        this.values = new Yaml().load(stream);
    }

    public String getName() {
        return (String) this.values.get("name");
    }

    public String getVersion() {
        return String.valueOf(this.values.get("version"));
    }

    public String getMain() {
        return (String) this.values.get("main");
    }

    public List<String> getAuthors() {
        if (this.values.containsKey("authors")) return (List<String>) this.values.get("authors");
        if (this.values.containsKey("author")) return Collections.singletonList((String) this.values.get("author"));
        return Collections.emptyList();
    }

    public Map<String, Object> getCommands() {
        Object commands = this.values.get("commands");
        return commands == null ? Collections.<String, Object>emptyMap() : (Map<String, Object>) commands;
    }
}
