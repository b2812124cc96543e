/* Stand-in for the server API (org.bukkit): YAML settings as the nested maps SnakeYAML reads. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> map;

	private FileConfiguration(Map<String, Object> map) {
		this.map = map;
	}

	/** An absent or empty file gives an empty configuration. */
	public static FileConfiguration load(File file) throws IOException {
		Map<String, Object> map = null;
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath())) {
				map = new Yaml().load(in);
			}
		}
		return new FileConfiguration(map == null ? new LinkedHashMap<>() : map);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Unlike Bukkit, which creates missing parent folders on save, this write fails when the
		// folder is absent.
		Files.writeString(file.toPath(), new Yaml(options).dump(map));
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		return get(path) instanceof String value ? value : null;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	@SuppressWarnings("unchecked")
	public FileConfiguration getConfigurationSection(String path) {
		return get(path) instanceof Map value ? new FileConfiguration(value) : null;
	}

	/**
	 * The deep flag is ignored and only top-level keys come back, whereas Bukkit with true also
	 * lists nested paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}

	/** Makes the sections along the path; a null value removes the key. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}
}
