// Stand-in for Bukkit's JavaPlugin and its config.
package org.bukkit.plugin.java;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Path configFile = Path.of("plugins", getClass().getSimpleName(), "config.yml");
    private Object config;

    public abstract void onEnable();

    public Command getCommand(String name) {
        return Bukkit.getPluginCommand(name);
    }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

    public void saveDefaultConfig() {
        if (Files.notExists(configFile)) {
            unchecked(() -> {
                Files.createDirectories(configFile.getParent());
                return Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
            });
        }
    }

    public void reloadConfig() {
        // Throws on a missing or unreadable file, unlike Bukkit, which logs the error and keeps an
        // empty config.
        config = unchecked(() -> new Yaml().load(Files.readString(configFile)));
    }

    public JavaPlugin getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return this;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public String getString(String path, String def) {
        // Non-strings give def here; Bukkit returns their toString.
        return get(path) instanceof String value ? value : def;
    }

    private Object get(String path) {
        Object value = config;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    private static <T> T unchecked(Callable<T> task) {
        try {
            return task.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
