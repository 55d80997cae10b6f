// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No from or to, unlike Bukkit's PlayerMoveEvent.
 */
public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
