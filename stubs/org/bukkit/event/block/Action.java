// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit.event.block;

public enum Action {
	/**
	 * Only one of Bukkit's actions exists here.
	 */
	RIGHT_CLICK_BLOCK
}
