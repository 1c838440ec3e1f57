/*
 * Shuts the server down once no players have been online for a configured number of minutes. On
 * enable, the plugin registers itself as the command handler and starts a repeating task that
 * checks the player count. The first empty check records a timestamp in a shared field. Later
 * empty checks compute the time left, and any check that finds players clears the timestamp. When
 * the time runs out, the task saves the worlds, schedules the shutdown and cancels itself. The
 * command reloads config for permitted senders and otherwise prints plugin info.
 */
package me.caldatra.bsruautoshutdown;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class BsruAutoShutdown extends JavaPlugin implements CommandExecutor {

    /**
     * Holds the wall-clock millisecond time when the server was first seen empty, or -1 while no
     * empty period is running; the timer task reads and resets it.
     */
    private long emptySince = -1;
    private int checkIntervalTicks = 200; // Check every 10 seconds (20 ticks = 1 second)

    @Override
    public void onEnable() {
        // Copies the bundled config only when none exists yet, so edited values survive a restart.
        saveDefaultConfig();
        getCommand("bsruautoshutdown").setExecutor(this);
        getLogger().info("BsruAutoShutdown enabled. Author: exampledev");
        startMonitor();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only the first argument is checked, case-insensitively; any other argument, or none,
        // falls through to the info banner, which needs no permission.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("bsruautoshutdown.admin")) {
                sender.sendMessage(ChatColor.RED + "No permission.");
                return true;
            }
            reloadConfig();
            sender.sendMessage(ChatColor.GREEN + "BsruAutoShutdown config reloaded!");
            return true;
        }

        sender.sendMessage(ChatColor.AQUA + "========================================");
        sender.sendMessage(ChatColor.GOLD + "Plugin: " + ChatColor.WHITE + "BsruAutoShutdown");
        sender.sendMessage(ChatColor.GOLD + "Description: " + ChatColor.WHITE + "Automatically shuts down empty servers safely.");
        sender.sendMessage(ChatColor.GOLD + "Author: " + ChatColor.WHITE + "exampledev");
        sender.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.WHITE + "1.0");
        sender.sendMessage(ChatColor.AQUA + "========================================");
        return true;
    }

    private void startMonitor() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // The delay is read on every run, so a reload takes effect at the next check; it
                // defaults to 10 when the key is missing.
                int delayMinutes = getConfig().getInt("shutdown_delay_minutes", 10);

                if (Bukkit.getOnlinePlayers().isEmpty()) {
                    if (emptySince == -1) {
                        emptySince = System.currentTimeMillis();
                        String message = getConfig().getString("messages.server_empty", "&7Server is empty. Auto-shutdown in %minutes% minutes.");
                        Bukkit.getConsoleSender().sendMessage(translateColor(message.replace("%minutes%", String.valueOf(delayMinutes))));
                    } else {
                        // The long literal keeps the product in long arithmetic. For example, with
                        // a 10-minute delay and 9.5 minutes empty, 600000 - 570000 leaves 30000
                        // ms.
                        long remaining = (delayMinutes * 60 * 1000L) - (System.currentTimeMillis() - emptySince);
                        if (remaining <= 0) {
                            performShutdown();
                            // Cancelling stops further checks, so performShutdown runs only once.
                            this.cancel();
                        } else {
                            // Adding 500 rounds to the nearest second, so a check landing near a
                            // whole minute logs it, e.g. 119600 ms becomes 120 s, which logs 2
                            // minutes.
                            long remainingSeconds = (remaining + 500) / 1000;
                            if (remainingSeconds % 60 == 0 && remainingSeconds > 0) {
                                getLogger().info("Auto-shutdown in " + (remainingSeconds / 60) + " minutes...");
                            }
                        }
                    }
                } else {
                    if (emptySince != -1) {
                        getLogger().info("Player joined. Auto-shutdown cancelled.");
                        emptySince = -1;
                    }
                }
            }
        }.runTaskTimer(this, checkIntervalTicks, checkIntervalTicks);
    }

    private void performShutdown() {
        String message = getConfig().getString("messages.shutting_down", "&cServer has been empty for the set duration. Shutting down safely...");
        Bukkit.getConsoleSender().sendMessage(translateColor(message));
        
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "save-all");
        
        // Shut down after the save command has been issued
        new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.shutdown();
            }
        }.runTaskLater(this, 100L); // Wait 5 seconds
    }

    /**
     * Converts & color codes from config messages into Minecraft formatting codes.
     */
    private String translateColor(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
