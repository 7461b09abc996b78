// Stand-in for the game's ResourceLocation: a domain and a path, the domain "minecraft" when none is given.
package net.minecraft.util;

public class ResourceLocation {

	private final String domain, path;

	public ResourceLocation(String domain, String path) {
		this.domain = domain;
		this.path = path;
	}

	/**
	 * No colon split here, unlike the game.
	 */
	public ResourceLocation(String path) {
		this("minecraft", path);
	}

	public String getDomain() {
		return this.domain;
	}

	public String getPath() {
		return this.path;
	}
}
