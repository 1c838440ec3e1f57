// Stand-in for the Bukkit API and a Minecraft server; standard input is its console.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
    private static final Set<String> ONLINE_PLAYERS = new HashSet<>();
    private static final Map<String, Command> COMMANDS = new HashMap<>();

    public static Set<String> getOnlinePlayers() {
        return ONLINE_PLAYERS;
    }

    public static CommandSender getConsoleSender() {
        return permission -> true;
    }

    public static Command getPluginCommand(String name) {
        return COMMANDS.computeIfAbsent(name, key -> new Command());
    }

    public static void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = COMMANDS.get(words[0]);
        if (command == null) {
            // Unregistered commands are only printed here; a real server runs its built-in ones.
            System.out.println("Ran " + commandLine);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void shutdown() {
        System.out.println("Stopping the server");
        // Ends the JVM at once, unlike Bukkit's orderly server stop.
        System.exit(0);
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        ((JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance()).onEnable();
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine()) {
            dispatchCommand(getConsoleSender(), console.nextLine());
        }
    }
}
