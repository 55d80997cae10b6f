// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	/**
	 * Returns nothing and cannot be cancelled, unlike Bukkit's.
	 */
	public void runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().runTaskLater(this, delay);
	}
}
