// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;
	private Material type = Material.AIR;

	public Block(Location location) {
		this.location = location;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		System.out.println("block " + location + " is now " + type);
	}

	public Location getLocation() {
		return location.clone();
	}
}
