// Stand-in for the Bukkit API in its 1.12 shape, not the real thing: see README.md.
package org.bukkit;

public enum Material {
	/**
	 * Only six of Bukkit's materials exist here.
	 */
	AIR(0), SIGN_POST(63), WALL_SIGN(68), SNOW_BLOCK(80), ENDER_STONE(121), SIGN(323);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
