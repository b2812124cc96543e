/*
 * Handles the /sp command for players holding StartProtection.command and keeps per-player
 * exemptions under "excempts.<lowercased name>" in the plugin config. "remove <name>" deletes an
 * entry, "add <name> <everyLogin> <seconds>" creates one, and any single argument lists the stored
 * names. Every other form, or an unknown subcommand, replies with cmdnotexists. Each change is
 * saved to config.yml straight away, non-player senders get no reply, and true is always returned.
 */
package de.quametix.sp;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ce_sp implements CommandExecutor {

	sp plugin;
	MSG msg;

	public ce_sp(sp p, MSG m) {
		this.plugin = p;
		this.msg = m;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if (sender instanceof Player) {

			Player p = (Player) sender;

			if (cmd.getName().equalsIgnoreCase("sp")) {
				if (p.hasPermission("StartProtection.command")) {

					if (args.length == 2) {
						if (args[0].equalsIgnoreCase("remove")) {

							// Names are lowercased so that "Steve" and "steve" hit the same entry,
							// matching the lowercased lookup done on join.
							if (plugin.getConfig().contains(
									"excempts." + args[1].toLowerCase())) {
								// The two child values are cleared before the section itself is
								// set to null, which removes the entry.
								plugin.getConfig()
										.set("excempts."
												+ args[1].toLowerCase()
												+ ".EveryLogin", null);
								plugin.getConfig()
										.set("excempts."
												+ args[1].toLowerCase()
												+ ".LoginProtectTime", null);

								plugin.getConfig().set(
										"excempts." + args[1].toLowerCase(),
										null);

								// A failed save is printed and the change stays in memory, but the
								// player gets no success message.
								try {
									plugin.getConfig().save(
											new File(plugin.getDataFolder(),
													"config.yml"));
								} catch (IOException e) {
									e.printStackTrace();
									return true;
								}

								// %name shows the name as typed, not the lowercased key.
								p.sendMessage(msg.excemptremoved.replace(
										"%name", args[1]));
							} else {
								p.sendMessage(msg.excemptnotexists.replace(
										"%name", args[1]));
							}

						} else {
							p.sendMessage(msg.cmdnotexists);
						}
					} else if (args.length == 4) {
						if (args[0].equalsIgnoreCase("add")) {

							// "/sp add Steve true 30" stores EveryLogin true and
							// LoginProtectTime 30 as a boolean and a number.
							if (!plugin.getConfig().contains(
									"excempts." + args[1].toLowerCase())) {
								plugin.getConfig().set(
										"excempts." + args[1].toLowerCase(), "");

								plugin.getConfig().set(
										"excempts." + args[1].toLowerCase()
												+ ".LoginProtectTime", Integer.parseInt(args[3]));

								plugin.getConfig().set(
										"excempts." + args[1].toLowerCase()
												+ ".EveryLogin", Boolean.parseBoolean(args[2]));

								try {
									plugin.getConfig().save(
											new File(plugin.getDataFolder(),
													"config.yml"));
								} catch (IOException e) {
									e.printStackTrace();
									return true;
								}

								// %1 receives the everyLogin argument and %2 the time argument.
								p.sendMessage(msg.excemptadded
										.replace("%name", args[1])
										.replace("%1", args[2])
										.replace("%2", args[3]));

							} else {
								p.sendMessage(msg.excemptalreadyexists
										.replace("%name", args[1]));
							}

						} else {
							p.sendMessage(msg.cmdnotexists);
						}

					} else if (args.length == 1) {

						// Keys steve and alex produce "steve,alex,", which keeps a trailing comma,
						// and the value of the single argument is ignored.
						StringBuilder sb = new StringBuilder();
						// getKeys(false) returns only the direct child names under "excempts", not
						// their settings.
						Set<String> list = plugin.getConfig().getConfigurationSection("excempts").getKeys(false);
						for(String s: list){
							sb.append(s);
							sb.append(",");
						}

                           p.sendMessage(msg.list.replace("%list",sb.toString()));
					} else {
						p.sendMessage(msg.cmdnotexists);
					}
				} else {
					p.sendMessage(msg.nopermission);
				}

			}
		}
		return true;
	}
}
