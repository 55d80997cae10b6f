// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private boolean op;
	private Location location;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message);
	}

	/**
	 * Always true here; Bukkit's teleport can fail and return false.
	 */
	public boolean teleport(Location location) {
		setLocation(location);
		System.out.println(name + " teleported to " + location);
		return true;
	}

	/** Where the player stands: a copy, as in Bukkit. */
	public Location getLocation() {
		return location.clone();
	}

	/** The server moves the player here. */
	public void setLocation(Location location) {
		this.location = location.clone();
	}
}
