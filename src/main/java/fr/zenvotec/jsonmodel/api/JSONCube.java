/*
 * Holds one axis-aligned box of a parsed model, given by two opposite corners, an optional
 * rotation about a pivot, and faces keyed by the side names down, up, west, east, north and south.
 * render draws four textured corners for each side found in the face map, all between one
 * func_78382_b and func_78381_a pair. When a rotation is set, its matrix push and pop wrap that
 * drawing. Each JSONFace maps its fractional uv rectangle into the bounds of its Icon.
 */
package fr.zenvotec.jsonmodel.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.IconRegister;
import net.minecraft.util.Icon;

import org.lwjgl.opengl.GL11;

public class JSONCube {

	/**
	 * The parser divides model units by 16 before passing these corners, so 0 to 16 becomes 0.0 to
	 * 1.0; each side uses from for the low edge and to for the high edge on every axis.
	 */
	private final double[] from, to;
	private JSONRotation rotation = null;
	/**
	 * Sides without an entry are not drawn, and render ignores any key other than the six names it
	 * checks.
	 */
	private Map<String, JSONFace> faceMap = new HashMap<String, JSONFace>();

	public JSONCube(double[] from, double[] to) {
		this.from = from;
		this.to = to;
	}

	public Map<String, JSONFace> getFaceMap() {
		return faceMap;
	}

	public void setRotation(JSONRotation rotation) {
		this.rotation = rotation;
	}

	/**
	 * The rotation start and end bracket the whole draw, so the pushed matrix is popped even when
	 * the face map is empty.
	 */
	public void render(Tessellator tessellator) {
		if (rotation != null) rotation.startRotation();
		tessellator.func_78382_b();
		if (faceMap.containsKey("down")) {
			JSONFace face = faceMap.get("down");
			// Each side first passes its outward unit axis, here negative Y, then four corners on
			// the plane y = from[1]; corner order and the UV bound given to each corner belong
			// together, so change them together.
			tessellator.func_78375_b(0.0f, -1.0f, 0.0f);
			tessellator.func_78374_a(to[0], from[1], to[2], face.getMaxU(), face.getMaxV());
			tessellator.func_78374_a(from[0], from[1], to[2], face.getMinU(), face.getMaxV());
			tessellator.func_78374_a(from[0], from[1], from[2], face.getMinU(), face.getMinV());
			tessellator.func_78374_a(to[0], from[1], from[2], face.getMaxU(), face.getMinV());
		}
		if (faceMap.containsKey("up")) {
			JSONFace face = faceMap.get("up");
			tessellator.func_78375_b(0.0f, 1.0f, 0.0f);
			tessellator.func_78374_a(to[0], to[1], to[2], face.getMaxU(), face.getMaxV());
			tessellator.func_78374_a(to[0], to[1], from[2], face.getMaxU(), face.getMinV());
			tessellator.func_78374_a(from[0], to[1], from[2], face.getMinU(), face.getMinV());
			tessellator.func_78374_a(from[0], to[1], to[2], face.getMinU(), face.getMaxV());
		}
		if (faceMap.containsKey("west")) {
			JSONFace face = faceMap.get("west");
			tessellator.func_78375_b(-1.0f, 0.0f, 0.0f);
			tessellator.func_78374_a(from[0], to[1], to[2], face.getMinU(), face.getMinV());
			tessellator.func_78374_a(from[0], to[1], from[2], face.getMaxU(), face.getMinV());
			tessellator.func_78374_a(from[0], from[1], from[2], face.getMaxU(), face.getMaxV());
			tessellator.func_78374_a(from[0], from[1], to[2], face.getMinU(), face.getMaxV());
		}
		if (faceMap.containsKey("east")) {
			JSONFace face = faceMap.get("east");
			tessellator.func_78375_b(1.0f, 0.0f, 0.0f);
			tessellator.func_78374_a(to[0], to[1], to[2], face.getMinU(), face.getMinV());
			tessellator.func_78374_a(to[0], from[1], to[2], face.getMinU(), face.getMaxV());
			tessellator.func_78374_a(to[0], from[1], from[2], face.getMaxU(), face.getMaxV());
			tessellator.func_78374_a(to[0], to[1], from[2], face.getMaxU(), face.getMinV());
		}
		if (faceMap.containsKey("north")) {
			JSONFace face = faceMap.get("north");
			tessellator.func_78375_b(0.0f, 0.0f, -1.0f);
			tessellator.func_78374_a(to[0], to[1], from[2], face.getMinU(), face.getMinV());
			tessellator.func_78374_a(to[0], from[1], from[2], face.getMinU(), face.getMaxV());
			tessellator.func_78374_a(from[0], from[1], from[2], face.getMaxU(), face.getMaxV());
			tessellator.func_78374_a(from[0], to[1], from[2], face.getMaxU(), face.getMinV());
		}
		if (faceMap.containsKey("south")) {
			JSONFace face = faceMap.get("south");
			tessellator.func_78375_b(0.0f, 0.0f, 1.0f);
			tessellator.func_78374_a(to[0], to[1], to[2], face.getMinU(), face.getMinV());
			tessellator.func_78374_a(from[0], to[1], to[2], face.getMaxU(), face.getMinV());
			tessellator.func_78374_a(from[0], from[1], to[2], face.getMaxU(), face.getMaxV());
			tessellator.func_78374_a(to[0], from[1], to[2], face.getMinU(), face.getMaxV());
		}
		tessellator.func_78381_a();
		if (rotation != null) rotation.endRotation();
	}

	public static class JSONRotation {
		private float[] origin;
		String axis;
		float angle;

		public JSONRotation(float[] origin, String axis, float angle) {
			this.origin = origin;
			this.axis = axis;
			this.angle = angle;
		}

		/**
		 * Translating to the origin, rotating and translating back keeps the pivot fixed; every
		 * call needs a matching endRotation. The axis string must equal x, y or z exactly, and any
		 * other value gives an all-zero axis vector; the angle goes to glRotatef in degrees.
		 */
		public void startRotation() {
			GL11.glPushMatrix();
			GL11.glTranslatef(origin[0], origin[1], origin[2]);
			GL11.glRotatef(angle, axis.equals("x") ? 1.0f : 0.0f, axis.equals("y") ? 1.0f : 0.0f, axis.equals("z") ? 1.0f : 0.0f);
			GL11.glTranslatef(-origin[0], -origin[1], -origin[2]);
		}

		public void endRotation() {
			GL11.glPopMatrix();
		}
	}

	/**
	 * uv holds minU, minV, maxU and maxV as fractions of the icon. texture stays null until
	 * registerIcon runs, so every UV getter needs that call first.
	 */
	public static class JSONFace {
		private double[] uv;
		private String textureName;
		private Icon texture;

		public JSONFace(double[] uv, String textureName) {
			this.uv = uv;
			this.textureName = textureName;
		}

		public void registerIcon(IconRegister iconRegister) {
			this.texture = iconRegister.func_94245_a(this.textureName);
		}

		public double getSizeU() {
			return this.texture.func_94212_f() - this.texture.func_94209_e();
		}

		public double getSizeV() {
			return this.texture.func_94210_h() - this.texture.func_94206_g();
		}

		public double getMinU() {
			// Interpolates across the icon: with func_94209_e 0.5, func_94212_f 0.75 and uv[0]
			// 0.25, the size is 0.25 and the result is 0.5625. The other getters work the same way
			// with their own bounds and uv index.
			return this.texture.func_94209_e() + this.uv[0] * this.getSizeU();
		}

		public double getMinV() {
			return this.texture.func_94206_g() + this.uv[1] * this.getSizeV();
		}

		public double getMaxU() {
			return this.texture.func_94209_e() + this.uv[2] * this.getSizeU();
		}

		public double getMaxV() {
			return this.texture.func_94206_g() + this.uv[3] * this.getSizeV();
		}

		public Icon getTexture() {
			return this.texture;
		}
	}
}
