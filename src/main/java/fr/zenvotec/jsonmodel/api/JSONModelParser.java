/*
 * Builds a JSONModel from a model JSON resource by merging the file's parent chain into a fresh
 * object, turning each entry of elements into a JSONCube, then loading the textures. Coordinates,
 * origins and uv values are divided by 16 so 0 to 16 becomes 0 to 1; angles are kept as given.
 * Face textures written as #key are resolved through the merged textures object.
 */
package fr.zenvotec.jsonmodel.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public class JSONModelParser {

	private static final String MODEL_PATH = "models/";

	/**
	 * The merge target starts empty, so importParent copies the requested file and everything it
	 * inherits into it. Textures load only after parseCubes has filled the cube list.
	 */
	public static JSONModel parseModel(String modelName) {
		JSONModel model = new JSONModel();
		JsonObject jsonObject = new JsonObject();
		importParent(jsonObject, getJsonObject(modelName));
		parseCubes(model, jsonObject);
		model.loadTextures(Minecraft.func_71410_x().func_110442_L());
		return model;
	}

	private static void parseFaces(JsonObject textures, JsonObject jsonObject, JSONCube cube) {
		for (Map.Entry<String, JsonElement> entry : jsonObject.getAsJsonObject("faces").entrySet()) {
			JsonObject face = entry.getValue().getAsJsonObject();
			JsonArray uvArray = face.getAsJsonArray("uv");
			String texture = face.get("texture").getAsString();
			JsonArray from = jsonObject.getAsJsonArray("from");
			JsonArray to = jsonObject.getAsJsonArray("to");
			double[] f = new double[] { from.get(0).getAsDouble() / 16.0, from.get(1).getAsDouble() / 16.0, from.get(2).getAsDouble() / 16.0 };
			double[] t = new double[] { to.get(0).getAsDouble() / 16.0, to.get(1).getAsDouble() / 16.0, to.get(2).getAsDouble() / 16.0 };
			double[] uv;
			// An explicit uv is used as given; otherwise it comes from the box's extent on the two
			// axes the side spans. For from [0,0,0] to [16,8,16], up gets {0,0,1,1} and west gets
			// {0,0,1,0.5}; an unknown side name gets the whole icon.
			if (uvArray != null) uv = new double[] { uvArray.get(0).getAsDouble() / 16.0, uvArray.get(1).getAsDouble() / 16.0, uvArray.get(2).getAsDouble() / 16.0, uvArray.get(3).getAsDouble() / 16.0 };
			else if (entry.getKey().equals("down") || entry.getKey().equals("up")) uv = new double[] { f[0], f[2], t[0], t[2] };
			else if (entry.getKey().equals("west") || entry.getKey().equals("east")) uv = new double[] { f[2], f[1], t[2], t[1] };
			else if (entry.getKey().equals("north") || entry.getKey().equals("south")) uv = new double[] { f[0], f[1], t[0], t[1] };
			else uv = new double[] { 0.0, 0.0, 1.0, 1.0 };
			// Drops the leading # and follows chained keys, for example #side to #all to a plain
			// name. The loop stops after textures.size() steps, so a reference cycle ends with a
			// name that still starts with #.
			String textureName = textures.get(texture.substring(1)).getAsString();
			for (int i = 0; i < textures.size() && textureName.startsWith("#"); i++)
				textureName = textures.get(textureName.substring(1)).getAsString();
			cube.getFaceMap().put(entry.getKey(), new JSONCube.JSONFace(uv, textureName));
		}
	}

	private static void parseCubes(JSONModel model, JsonObject object) {
		JsonObject textures = object.getAsJsonObject("textures");
		for (JsonElement element : object.get("elements").getAsJsonArray()) {
			JsonObject obj = element.getAsJsonObject();
			JsonArray from = obj.getAsJsonArray("from");
			JsonArray to = obj.getAsJsonArray("to");
			double[] f = new double[] { from.get(0).getAsDouble() / 16.0, from.get(1).getAsDouble() / 16.0, from.get(2).getAsDouble() / 16.0 };
			double[] t = new double[] { to.get(0).getAsDouble() / 16.0, to.get(1).getAsDouble() / 16.0, to.get(2).getAsDouble() / 16.0 };
			JSONCube cube = new JSONCube(f, t);
			if (obj.has("rotation")) {
				JsonObject rotation = obj.getAsJsonObject("rotation");
				JsonArray o = rotation.getAsJsonArray("origin");
				float[] origin = new float[] { o.get(0).getAsFloat() / 16.0f, o.get(1).getAsFloat() / 16.0f, o.get(2).getAsFloat() / 16.0f };
				cube.setRotation(new JSONCube.JSONRotation(origin, rotation.get("axis").getAsString(), rotation.get("angle").getAsFloat()));
			}
			parseFaces(textures, obj, cube);
			model.getCubeList().add(cube);
		}
	}

	private static JsonObject getJsonObject(String modelName) {
		Minecraft minecraft = Minecraft.func_71410_x();
		// mod:block/a becomes domain mod and path models/block/a.json; a name with no colon uses
		// the one-argument ResourceLocation, and any text after a second colon is ignored.
		String[] s = modelName.split(":");
		ResourceLocation resourceLocation = (s.length > 1) ? new ResourceLocation(s[0], MODEL_PATH + s[1] + ".json") : new ResourceLocation(MODEL_PATH + s[0] + ".json");
		InputStream inputStream = minecraft.func_110442_L().func_110536_a(resourceLocation).func_110527_b();
		return new JsonParser().parse(new InputStreamReader(inputStream)).getAsJsonObject();
	}

	/**
	 * The parent's own ancestors are merged into it first, so the nearest file wins. Texture keys
	 * already present are kept and only missing ones are copied. Elements are copied only when the
	 * target has none, so a child's element list replaces the inherited one entirely.
	 */
	private static void importParent(JsonObject jsonObject, JsonObject parent) {
		if (parent.has("parent")) importParent(parent, getJsonObject(parent.get("parent").getAsString()));
		JsonObject textures;
		if (jsonObject.has("textures")) {
			textures = jsonObject.getAsJsonObject("textures");
		} else {
			textures = new JsonObject();
			jsonObject.add("textures", textures);
		}
		if (parent.has("textures")) for (Map.Entry<String, JsonElement> entry : parent.getAsJsonObject("textures").entrySet())
			if (!textures.has(entry.getKey())) textures.add(entry.getKey(), entry.getValue());
		JsonArray elements;
		if (jsonObject.has("elements")) {
			elements = jsonObject.getAsJsonArray("elements");
		} else {
			elements = new JsonArray();
			jsonObject.add("elements", elements);
		}
		if (parent.has("elements") && elements.size() == 0) for (JsonElement jsonElement : parent.getAsJsonArray("elements"))
			elements.add(jsonElement);
	}
}
