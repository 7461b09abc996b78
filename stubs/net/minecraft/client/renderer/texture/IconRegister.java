// Stand-in for the game's IconRegister interface.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.Icon;

public interface IconRegister {

	Icon func_94245_a(String name);
}
