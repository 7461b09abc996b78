/*
 * Owns the cube list that the parser fills and a JSONTextureMap built with a reference to this
 * model. loadTextures passes a resource manager to that map. render binds the map's texture once,
 * draws the cubes in insertion order, and leaves GL_BLEND disabled.
 */
package fr.zenvotec.jsonmodel.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.JSONTextureMap;
import net.minecraft.client.resources.ResourceManager;

import org.lwjgl.opengl.GL11;

public class JSONModel {

	private List<JSONCube> cubeList = new ArrayList<JSONCube>();
	private JSONTextureMap textureMap = new JSONTextureMap(0, "textures", this);

	public List<JSONCube> getCubeList() {
		return cubeList;
	}

	public void loadTextures(ResourceManager resourceManager) {
		this.textureMap.func_110551_a(resourceManager);
	}

	public JSONTextureMap getTextureMap() {
		return this.textureMap;
	}

	public void render(Tessellator tessellator) {
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.textureMap.func_110552_b());
		for (JSONCube cube : this.cubeList)
			cube.render(tessellator);
		GL11.glDisable(GL11.GL_BLEND);
	}
}
