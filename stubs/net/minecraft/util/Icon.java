// Stand-in for the game's Icon interface: a texture's bounds in its atlas.
package net.minecraft.util;

public interface Icon {

	float func_94209_e(); // min U

	float func_94212_f(); // max U

	float func_94206_g(); // min V

	float func_94210_h(); // max V
}
