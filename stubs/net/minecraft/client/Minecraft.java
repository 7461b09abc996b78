// Stand-in for the game's Minecraft class: the one instance, whose resource manager reads assets/<domain>/<path> from the classpath, as the game reads a mod's jar.
package net.minecraft.client;

import java.io.InputStream;

import net.minecraft.client.resources.ResourceManager;

public class Minecraft {

	private static final Minecraft instance = new Minecraft();

	private final ResourceManager resourceManager = location -> {
		String path = "assets/" + location.getDomain() + "/" + location.getPath();
		InputStream inputStream = Minecraft.class.getClassLoader().getResourceAsStream(path);
		// Throws IllegalArgumentException; the game throws FileNotFoundException.
		if (inputStream == null) throw new IllegalArgumentException("No resource at " + path);
		return () -> inputStream;
	};

	public static Minecraft func_71410_x() {
		return instance;
	}

	public ResourceManager func_110442_L() {
		return this.resourceManager;
	}
}
