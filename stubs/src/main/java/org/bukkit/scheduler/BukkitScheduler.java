// Stand-in for the Bukkit API (no registry here serves it): runs each task on its own thread after its
// delay in ticks (50 ms each).
package org.bukkit.scheduler;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();

    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(delay * 50);
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }, plugin.getName() + " task");
        thread.setDaemon(true);
        thread.start();
        // Bukkit can cancel a task by this id; not here.
        return ids.incrementAndGet();
    }
}
