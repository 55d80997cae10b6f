// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only five of Bukkit's colours exist here.
	 */
	BLUE('9'), DARK_RED('4'), GOLD('6'), GREEN('a'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
