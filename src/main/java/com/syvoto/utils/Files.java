/*
 * Makes sure the plugin's data folder holds a config.yml, copying the bundled default resource
 * when the file is absent, then loads it as YAML and keeps the result for getCFG.
 */
package com.syvoto.utils;

import java.io.File;
import java.io.IOException;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Files {

    private final Plugin plugin;
    /**
     * Stays null until createConfig loads the file; getCFG returns null before that call or after
     * an IOException.
     */
    private Configuration cfg;

    public Files(Plugin plugin) {
        this.plugin = plugin;
    }

    public void createConfig() {
        File file = new File(plugin.getDataFolder(), "config.yml");
        try {
            if (!file.exists()) {
                plugin.getDataFolder().mkdirs();
                // Runs only when the file is missing, so an edited config is never overwritten on
                // a later call.
                java.nio.file.Files.copy(plugin.getResourceAsStream("config.yml"), file.toPath());
            }
            cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public Configuration getCFG() {
        return cfg;
    }
}
