/* Stand-in for the server API (org.bukkit): a player or the console. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
