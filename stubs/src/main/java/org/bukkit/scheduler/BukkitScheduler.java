/* Stand-in for the server API (org.bukkit): runs a task off the calling thread after a delay. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	/** A tick is 50 ms. */
	public void scheduleAsyncDelayedTask(JavaPlugin plugin, Runnable task, long ticks) {
		Thread thread = new Thread(() -> {
			try {
				Thread.sleep(ticks * 50);
			} catch (InterruptedException e) {
				return;
			}
			task.run();
		});
		thread.setDaemon(true);
		thread.start();
	}
}
