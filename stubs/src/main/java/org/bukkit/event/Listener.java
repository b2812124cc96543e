/* Stand-in for the server API (org.bukkit): a holder of @EventHandler methods. */
package org.bukkit.event;

public interface Listener {
}
