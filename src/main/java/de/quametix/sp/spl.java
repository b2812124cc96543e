/*
 * Gives players temporary damage immunity when they join. join uses the player's "excempts" entry
 * if one exists, otherwise the global EveryLogin and LoginProtectTime settings, and protects only
 * first-time joiners when EveryLogin is false. protect puts the player in protected_p and
 * schedules their removal, while dmg cancels damage for anyone in that list. Players without
 * StartProtection.protect are skipped.
 */
package de.quametix.sp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class spl implements Listener {

	sp plugin;
	MSG msg;

	public spl(sp p, MSG m) {
		this.plugin = p;
		this.msg = m;
	}

	/**
	 * A player protected twice appears twice, and each removal takes out one occurrence, so
	 * immunity lasts until both tasks have run.
	 */
	public List<Player> protected_p = Collections.synchronizedList(new ArrayList<Player>());

	@EventHandler
	public void join(PlayerJoinEvent e) {

		if (!e.getPlayer().hasPermission("StartProtection.protect")) {
			return;
		}

		final Player p = e.getPlayer();

		if (plugin.getConfig().contains(
				"excempts." + p.getName().toLowerCase())) {

			// A missing EveryLogin key reads as false, so the entry falls back to first-join-only
			// protection.
			if (!plugin.getConfig().getBoolean(
					"excempts." + p.getName().toLowerCase() + ".EveryLogin")) {
				if (!p.hasPlayedBefore()) {

					protect(p, plugin.getConfig().getInt(
							"excempts." + p.getName().toLowerCase()
									+ ".LoginProtectTime"));

				}
			} else {
				protect(p, plugin.getConfig().getInt(
						"excempts." + p.getName().toLowerCase()
								+ ".LoginProtectTime"));
			}
		} else {

			if (!plugin.getConfig().getBoolean("EveryLogin")) {
				if (!p.hasPlayedBefore()) {

					protect(p, plugin.getConfig().getInt("LoginProtectTime"));

				}
			} else {
				protect(p, plugin.getConfig().getInt("LoginProtectTime"));
			}
		}

	}

	/**
	 * A time of 10 gives "%time" as "10" and removal after 200 ticks.
	 */
	public void protect(final Player p, final Integer time) {

		protected_p.add(p);
		p.sendMessage(msg.proteection_enabled.replaceAll("%time",
				String.valueOf(time)));

		// time is in seconds, the scheduler delay in ticks (20 per second)
		Bukkit.getScheduler().scheduleAsyncDelayedTask(plugin, new Runnable() {
			public void run() {
				protected_p.remove(p);
				p.sendMessage(msg.protection_disabled);
			}
		}, time * 20);
	}

	@EventHandler
	public void dmg(EntityDamageEvent e) {

		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (protected_p.contains(p)) {
				// Every damage cause is cancelled, and the notice is sent again on each hit.
				e.setCancelled(true);
				p.sendMessage(msg.protectedsucces);
			}
		}

	}
}
