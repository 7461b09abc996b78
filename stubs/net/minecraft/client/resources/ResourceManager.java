// Stand-in for the game's ResourceManager interface.
package net.minecraft.client.resources;

import net.minecraft.util.ResourceLocation;

public interface ResourceManager {

	/**
	 * The game's method throws IOException.
	 */
	Resource func_110536_a(ResourceLocation location);
}
