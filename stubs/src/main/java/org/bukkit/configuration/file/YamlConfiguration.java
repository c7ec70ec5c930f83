// Stand-in for Bukkit's YAML configuration, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

@SuppressWarnings("unchecked")
public class YamlConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /**
     * Reads the file as UTF-8; an empty, missing or unreadable file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object root = new Yaml().load(reader);
            if (root instanceof Map) configuration.values.putAll((Map<String, Object>) root);
        } catch (IOException | YAMLException ex) {
            // In this stub a missing file also lands here and prints a stack trace, whereas Bukkit
            // passes over a missing file silently.
            ex.printStackTrace();
        }
        return configuration;
    }

    /**
     * Follows a dotted path through the sections; a section itself is returned as a map.
     */
    public Object get(String path) {
        // Only the loaded values are searched: unlike Bukkit, a path missing from the file does
        // not fall back to the addDefault values, and a section comes back as a Map, not a
        // ConfigurationSection.
        Object value = this.values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    public String getString(String path) {
        Object value = this.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        Object value = this.get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInt(String path) {
        Object value = this.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void addDefault(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = this.defaults;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        section.put(keys[keys.length - 1], value);
    }

    public YamlConfigurationOptions options() {
        return this.options;
    }

    /**
     * Writes the header as comment lines, then the values in block style and in insertion order;
     * with copyDefaults, every default whose key the values lack is added first.
     */
    public void save(File file) throws IOException {
        if (this.options.copyDefaults) copyMissing(this.defaults, this.values);

        StringBuilder text = new StringBuilder();
        if (this.options.copyHeader && this.options.header != null) {
            for (String line : this.options.header.split("\n")) text.append("# ").append(line).append('\n');
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(dumperOptions).dump(this.values));
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            Object present = to.get(key);
            if (present == null) {
                to.put(key, value);
            } else if (value instanceof Map && present instanceof Map) {
                copyMissing((Map<String, Object>) value, (Map<String, Object>) present);
            }
        });
    }
}
