// Stand-in for Bukkit's options of a YAML configuration.
package org.bukkit.configuration.file;

/**
 * Only stores the options; unlike Bukkit, it has no getters to read them back.
 */
public class YamlConfigurationOptions {

    String header;
    boolean copyDefaults;
    boolean copyHeader = true;

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    public YamlConfigurationOptions copyHeader(boolean copyHeader) {
        this.copyHeader = copyHeader;
        return this;
    }
}
