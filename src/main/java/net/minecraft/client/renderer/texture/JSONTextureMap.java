/*
 * Builds one OpenGL texture atlas for a single JSON model. On reload, the model's faces register
 * their texture names, each name's PNG is read from the resource manager, and the images are laid
 * side by side in one row. Each registered name owns one JSONIcon, whose U and V bounds are set to
 * its place in that row. The whole row is then uploaded into the texture from func_110552_b, which
 * needs a current GL context.
 */
package net.minecraft.client.renderer.texture;

import fr.zenvotec.jsonmodel.api.JSONCube;
import fr.zenvotec.jsonmodel.api.JSONModel;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.resources.ResourceManager;
import net.minecraft.util.Icon;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class JSONTextureMap implements IconRegister {

	private final int textureType;
	private final String basePath;
	private final JSONModel model;
	/**
	 * Insertion order matters: the image list built in func_110551_a follows keySet order, and the
	 * icons are later walked in that same order through values.
	 */
	private Map<String, JSONIcon> iconMap = new LinkedHashMap<String, JSONIcon>();
	private int glTextureId = -1;

	public JSONTextureMap(int textureType, String basePath, JSONModel model) {
		this.textureType = textureType;
		this.basePath = basePath;
		this.model = model;
	}

	/**
	 * A repeated name gets back the icon already stored, so faces that share a texture share one
	 * atlas region.
	 */
	public Icon func_94245_a(String name) {
		if (!this.iconMap.containsKey(name)) this.iconMap.put(name, new JSONIcon());
		return this.iconMap.get(name);
	}

	public void func_110551_a(ResourceManager resourceManager) {
		// Clearing drops icons handed out before this reload, so only names registered again below
		// get bounds.
		this.iconMap.clear();
		for (JSONCube cube : this.model.getCubeList())
			for (JSONCube.JSONFace face : cube.getFaceMap().values())
				face.registerIcon(this);
		List<BufferedImage> images = new ArrayList<BufferedImage>();
		int width = 0, height = 0;
		for (String name : this.iconMap.keySet()) {
			String[] s = name.split(":");
			// With basePath "textures", "example:blocks/lamp" becomes domain example and path
			// textures/blocks/lamp.png; a name with no colon takes the minecraft domain.
			ResourceLocation resourceLocation = (s.length > 1) ? new ResourceLocation(s[0], this.basePath + "/" + s[1] + ".png") : new ResourceLocation(this.basePath + "/" + s[0] + ".png");
			BufferedImage image;
			try {
				image = ImageIO.read(resourceManager.func_110536_a(resourceLocation).func_110527_b());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			images.add(image);
			width += image.getWidth();
			height = Math.max(height, image.getHeight());
		}
		// A 16x16 and a 32x16 image give a 48 by 16 atlas; shorter images leave zero-filled pixels
		// below them, and with no names the atlas is 0 by 0.
		int[] pixels = new int[width * height];
		int x = 0;
		int i = 0;
		for (JSONIcon icon : this.iconMap.values()) {
			BufferedImage image = images.get(i++);
			int w = image.getWidth(), h = image.getHeight();
			// The offset x and the scan size width place each image at its column of the row-major
			// atlas; in the example above the icons get U 0 to 1/3 and 1/3 to 1.
			image.getRGB(0, 0, w, h, pixels, x, width);
			icon.minU = (float) x / width;
			icon.maxU = (float) (x + w) / width;
			icon.minV = 0.0f;
			icon.maxV = (float) h / height;
			x += w;
		}
		ByteBuffer buffer = BufferUtils.createByteBuffer(pixels.length * 4);
		for (int pixel : pixels)
			buffer.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >> 24));
		buffer.flip();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.func_110552_b());
		// The default minifying filter expects mipmaps, which are never uploaded; without this
		// line the texture would be incomplete.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
	}

	public int func_110552_b() {
		// A value of -1 means no texture name exists yet, so the first call generates one.
		if (this.glTextureId == -1) this.glTextureId = GL11.glGenTextures();
		return this.glTextureId;
	}

	public static class JSONIcon implements Icon {
		private float minU, maxU, minV, maxV;

		public float func_94209_e() {
			return this.minU;
		}

		public float func_94212_f() {
			return this.maxU;
		}

		public float func_94206_g() {
			return this.minV;
		}

		public float func_94210_h() {
			return this.maxV;
		}
	}
}
