// Stand-in for Bukkit's scheduler: a tick is 50 ms.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable extends TimerTask {
    private static final Timer TIMER = new Timer();

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        // Ignores plugin and runs on a Timer thread, not the server thread.
        TIMER.scheduleAtFixedRate(this, delay * 50, period * 50);
    }

    public void runTaskLater(JavaPlugin plugin, long delay) {
        TIMER.schedule(this, delay * 50);
    }
}
