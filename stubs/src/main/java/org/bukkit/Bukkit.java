/* Stand-in for the server API (org.bukkit): gives plug-ins the server that loaded them. */
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}
}
