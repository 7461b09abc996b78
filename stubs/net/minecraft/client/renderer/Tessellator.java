// Stand-in for the game's Tessellator: each call goes straight to OpenGL in immediate mode.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class Tessellator {

	public void func_78382_b() {
		GL11.glBegin(GL11.GL_QUADS);
	}

	public void func_78375_b(float x, float y, float z) {
		GL11.glNormal3f(x, y, z);
	}

	public void func_78374_a(double x, double y, double z, double u, double v) {
		GL11.glTexCoord2d(u, v);
		// Drawn at once; the game buffers vertices.
		GL11.glVertex3d(x, y, z);
	}

	public void func_78381_a() {
		GL11.glEnd();
	}
}
