// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(Location location) {
		final int x = (int) Math.floor(location.getX()), y = (int) Math.floor(location.getY()), z = (int) Math.floor(location.getZ());
		List<Integer> key = Arrays.asList(x, y, z);
		// Unset blocks are AIR, unlike a Bukkit world, which generates terrain.
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(new Location(this, x, y, z)));
		}
		return blocks.get(key);
	}
}
