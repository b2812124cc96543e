/* Stand-in for the game server, not a server: loads one plug-in and takes typed lines (see README). */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, Player> online = new HashMap<>();
	/**
	 * Played-before state lives only in this set, so a new Server forgets it, while Bukkit keeps
	 * it in stored player data.
	 */
	private final Set<String> joinedBefore = new HashSet<>();
	private final Map<?, ?> permissions;
	private final File pluginFolder;
	private final PrintStream out;
	private final CommandSender console;
	private final JavaPlugin plugin;

	/** Loads and enables the plug-in whose plugin.yml the loader holds; data goes under workDir. */
	public Server(ClassLoader loader, File workDir, PrintStream out) throws Exception {
		Map<?, ?> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new Command((String) name));
		}
		// Only each node's default is read; the children that Bukkit resolves for a permission are
		// not used here.
		permissions = description.get("permissions") instanceof Map<?, ?> map ? map : Map.of();
		pluginFolder = new File(workDir, "plugins/" + description.get("name"));
		this.out = out;
		console = message -> out.println("[console] " + message);
		Bukkit.server = this;
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		Thread.sleep(500); // enable-time tasks run
	}

	public static void main(String[] args) throws Exception {
		URL jar = new File(args[0]).toURI().toURL();
		Server server = new Server(new URLClassLoader(new URL[] { jar }, Server.class.getClassLoader()),
				new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.type(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public File getPluginFolder() {
		return pluginFolder;
	}

	/** Carries out one typed line. */
	public void type(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		int at = words[0].startsWith("/") ? 0 : 1;
		String name = words.length > 1 ? words[1] : "";
		if (words.length > at && words[at].startsWith("/")) {
			CommandSender sender = at == 0 ? console : online.get(words[0]);
			Command command = commands.get(words[at].substring(1));
			if (sender == null) {
				out.println(words[0] + " is not online");
			} else if (command == null) {
				out.println("Unknown command " + words[at]);
			} else {
				command.execute(sender, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
			}
		} else if (words[0].equals("join") && words.length > 1) {
			Player player = new Player(name, words.length > 2 && words[2].equals("op"), !joinedBefore.add(name),
					permissions, out);
			online.put(name, player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].matches("quit|damage") && !online.containsKey(name)) {
			out.println(name + " is not online");
		} else if (words[0].equals("quit")) {
			online.remove(name);
		} else if (words[0].equals("damage")) {
			EntityDamageEvent event = new EntityDamageEvent(online.get(name));
			// The event carries no cause or damage amount, unlike Bukkit's EntityDamageEvent.
			pluginManager.callEvent(event);
			out.println(event.isCancelled() ? "damage to " + name + " cancelled" : name + " took 1 damage");
		} else {
			out.println("Unknown line");
		}
	}
}
