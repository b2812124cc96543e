/*
 * Plugin entry point. It shares one MSG between the join/damage listener and the /sp executor,
 * then writes the bundled default config only if config.yml doesn't exist yet.
 */
package de.quametix.sp;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class sp extends JavaPlugin {

	public FileConfiguration config;

	public void onDisable() {
	}

	public void onEnable() {
		System.out.println("[StartProtection]Enabled.");
		MSG msg = new MSG(this);
		getServer().getPluginManager().registerEvents(new spl(this, msg), this);
		getCommand("sp").setExecutor(new ce_sp(this, msg));
		saveMyConfig();
	}

	public void saveMyConfig() {
		if (!new File(getDataFolder(), "config.yml").exists())
			saveDefaultConfig();
	}

}
