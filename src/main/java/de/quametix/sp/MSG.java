/*
 * Loads the plugin's player-facing message texts from the config's "messages." keys and gives each
 * one a green or red chat color prefix. The constructor schedules the load, so every field stays
 * null until the task runs 5 ticks later. The command executor and the listener read these fields
 * afterwards and fill in placeholders such as %name or %time.
 */
package de.quametix.sp;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class MSG {

	sp plugin;

	public MSG(sp p) {
		this.plugin = p;
		start();
	}

	public volatile String proteection_enabled, protection_disabled, protectedsucces,
			excemptremoved, excemptnotexists, excemptadded,
			excemptalreadyexists, list, nopermission, playernotonline,
			cmdnotexists;

	public void start() {
		// The delay is 5 ticks and the task runs off the main server thread, so code must not read
		// the fields straight after construction.
		Bukkit.getScheduler().scheduleAsyncDelayedTask(plugin,
				new Runnable() {

					public void run() {
						// Success and "enabled" texts get GREEN, while errors and "disabled" get
						// RED. The prefix comes before the colorized text, so a leading &-code in
						// the config overrides it.
						proteection_enabled = ChatColor.GREEN
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.proteection_enabled"));
						protection_disabled = ChatColor.RED
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.protection_disabled"));

						protectedsucces = ChatColor.GREEN
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.protectedsucces"));

						// Several config keys use underscored or longer names than their fields,
						// for example excemptremoved reads "messages.excempt_removed" and
						// cmdnotexists reads "messages.commandnotexists".
						excemptremoved = ChatColor.GREEN
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.excempt_removed"));

						excemptnotexists = ChatColor.RED
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.excempt_notexists"));

						excemptadded = ChatColor.GREEN
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.excempt_added"));
						
						excemptalreadyexists= ChatColor.RED
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.excempt_alreadyexists"));
						
						list = ChatColor.GREEN
								+
								
								colorize(plugin
										.getConfig()
										.getString(
												"messages.list"));
						
						nopermission= ChatColor.RED
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.nopermission"));
						
						playernotonline= ChatColor.RED
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.playernotonline"));
						
						cmdnotexists= ChatColor.RED
								+ colorize(plugin
										.getConfig()
										.getString(
												"messages.commandnotexists"));


						
					}
				}, 5L);
	}

	/**
	 * Only lowercase hex digits are translated: "&aHi" becomes "§aHi", while "&A" or "&k" stay
	 * unchanged.
	 */
	public String colorize(String s) {
		return s.replaceAll("&([a-f0-9])", "§$1");
	}

}
