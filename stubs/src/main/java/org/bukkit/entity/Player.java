/* Stand-in for the server API (org.bukkit): an online player of the stand-in server. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final boolean op, playedBefore;
	private final Map<?, ?> permissions;
	private final PrintStream out;

	public Player(String name, boolean op, boolean playedBefore, Map<?, ?> permissions, PrintStream out) {
		this.name = name;
		this.op = op;
		this.playedBefore = playedBefore;
		this.permissions = permissions;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	/** The default in plugin.yml; an undeclared node is for ops. */
	public boolean hasPermission(String node) {
		Object declared = permissions.get(node);
		String value = String.valueOf(declared instanceof Map ? ((Map<?, ?>) declared).get("default") : "op");
		return value.equals("true") || value.equals("op") && op || value.equals("not op") && !op;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
