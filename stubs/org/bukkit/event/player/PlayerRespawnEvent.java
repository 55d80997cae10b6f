// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No respawn location to read or set, unlike Bukkit's.
 */
public class PlayerRespawnEvent extends PlayerEvent {
	public PlayerRespawnEvent(Player player) {
		super(player);
	}
}
