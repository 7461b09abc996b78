/*
 * Opens a 512-pixel GLFW window titled with the model name and parses the model only once the GL
 * context is current. It then redraws the model each frame with depth testing until the window
 * closes.
 */
package fr.zenvotec.jsonmodel.example;

import fr.zenvotec.jsonmodel.api.JSONModel;
import fr.zenvotec.jsonmodel.api.JSONModelParser;

import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

/** Example: does the game's part and draws a model, turning slowly about y, until its window is closed. */
public class ModelViewer {

	public static void main(String[] args) {
		// With no argument, it shows the example lamp.
		String modelName = args.length > 0 ? args[0] : "example:block/lamp";
		if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW cannot start");
		long window = GLFW.glfwCreateWindow(512, 512, modelName, 0, 0);
		GLFW.glfwMakeContextCurrent(window);
		GL.createCapabilities();
		JSONModel model = JSONModelParser.parseModel(modelName);
		Tessellator tessellator = new Tessellator();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		while (!GLFW.glfwWindowShouldClose(window)) {
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
			GL11.glMatrixMode(GL11.GL_PROJECTION);
			GL11.glLoadIdentity();
			GL11.glOrtho(-1, 1, -1, 1, -2, 2);
			GL11.glMatrixMode(GL11.GL_MODELVIEW);
			GL11.glLoadIdentity();
			GL11.glRotated(GLFW.glfwGetTime() * 20, 0, 1, 0);
			// GL applies the last call first: the translate centres the unit block on the origin,
			// then the block turns about y at 20 degrees per second.
			GL11.glTranslated(-0.5, -0.5, -0.5);
			model.render(tessellator);
			GLFW.glfwSwapBuffers(window);
			GLFW.glfwPollEvents();
		}
		GLFW.glfwTerminate();
	}
}
