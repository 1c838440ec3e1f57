/*
 * Runs the plugin against the Bukkit stubs with standard output captured, sets its config to a
 * zero-minute delay, and sends commands and toggles an online player between timed waits, then
 * requires the captured text to show the expected messages in order.
 */
package me.caldatra.bsruautoshutdown;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Bukkit;

public class BsruAutoShutdownTest {
    public void testJobs() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        new BsruAutoShutdown().onEnable();
        Path config = Path.of("plugins/BsruAutoShutdown/config.yml");
        Files.writeString(config, "shutdown_delay_minutes: 0\n");
        // A sender whose hasPermission always answers false, so this reload is expected to print
        // No permission.
        Bukkit.dispatchCommand(permission -> false, "bsruautoshutdown reload");
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "bsruautoshutdown reload");
        Thread.sleep(12000);
        Bukkit.getOnlinePlayers().add("Steve");
        Thread.sleep(10000);
        Bukkit.getOnlinePlayers().clear();
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "bsruautoshutdown");
        Thread.sleep(19000);
        Files.delete(config);
        // (?s) lets .* cross line breaks, so each phrase only has to appear somewhere after the
        // previous one.
        if (!out.toString().matches("(?s).*No permission.*reloaded!.*in 0 minutes.*Version.*in 0 minutes.*safely.*save-all.*")) {
            throw new AssertionError(out);
        }
    }
}
