/*
 * Tests the example lamp model: parsing follows its parent, a missing model's error names its
 * path, textures land in disjoint atlas regions with the expected face UVs, and rendering draws
 * the expected colours. A single hidden GLFW window of SIZE pixels gives every test a current GL
 * context. It is created once before the class and destroyed after it.
 */
package fr.zenvotec.jsonmodel.api;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.Icon;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

public class JSONModelTest {

	/**
	 * Colours are packed as 0xRRGGBB, the form pixel returns; CLEAR is the blue passed to
	 * glClearColor in the render test.
	 */
	private static final int SIZE = 64, STONE = 0x787878, LAMP = 0xffd23c, CLEAR = 0x0000ff;
	private static long window;

	@BeforeClass
	public static void makeContextCurrent() {
		assertTrue(GLFW.glfwInit());
		GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
		window = GLFW.glfwCreateWindow(SIZE, SIZE, "test", 0, 0);
		GLFW.glfwMakeContextCurrent(window);
		// createCapabilities must follow glfwMakeContextCurrent, because it loads the GL functions
		// for the context that is current.
		GL.createCapabilities();
	}

	@AfterClass
	public static void destroyContext() {
		GLFW.glfwDestroyWindow(window);
		GLFW.glfwTerminate();
	}

	@Test
	public void parsesModelWithItsParent() {
		// lamp's own elements stand for slab's; slab's "#slab" points at "#all", which lamp sets over slab's
		JSONModel model = JSONModelParser.parseModel("example:block/lamp");
		assertEquals(2, model.getCubeList().size());
		// The test expects a lookup by an already-registered name to return the very icon the
		// faces hold, which the assertSame below depends on.
		Icon lamp = model.getTextureMap().func_94245_a("example:blocks/lamp");
		Icon stone = model.getTextureMap().func_94245_a("example:blocks/stone");
		for (int i = 0; i < 2; i++) {
			JSONCube cube = model.getCubeList().get(i);
			assertEquals(new HashSet<String>(Arrays.asList("down", "up", "north", "south", "west", "east")), cube.getFaceMap().keySet());
			for (JSONCube.JSONFace face : cube.getFaceMap().values())
				assertSame(i == 0 ? lamp : stone, face.getTexture());
		}
		assertNotSame(lamp, stone);
	}

	@Test
	public void missingModelNamesItsPath() {
		String[][] cases = { { "example:block/none", "assets/example/models/block/none.json" }, { "block/none", "assets/minecraft/models/block/none.json" } };
		for (String[] c : cases) {
			try {
				JSONModelParser.parseModel(c[0]);
				fail();
			} catch (IllegalArgumentException e) {
				// The message must carry the full classpath path,
				// assets/<domain>/models/<name>.json, with minecraft as the domain when the name
				// has none.
				assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
			}
		}
	}

	@Test
	public void stitchesTexturesIntoOneAtlas() {
		JSONModel model = JSONModelParser.parseModel("example:block/lamp");
		JSONCube cube = model.getCubeList().get(0);
		Icon lamp = cube.getFaceMap().get("up").getTexture();
		Icon stone = model.getCubeList().get(1).getFaceMap().get("up").getTexture();
		for (Icon icon : new Icon[] { lamp, stone })
			assertTrue(0 <= icon.func_94209_e() && icon.func_94209_e() < icon.func_94212_f() && icon.func_94212_f() <= 1);
		// Since all textures sit in one atlas row, the two U ranges must not overlap: one ends at
		// or before the other starts.
		assertTrue(lamp.func_94212_f() <= stone.func_94209_e() || stone.func_94212_f() <= lamp.func_94209_e());
		assertSpan(cube.getFaceMap().get("up"), 0, 0, 8, 8);
		assertSpan(cube.getFaceMap().get("down"), 5, 4, 11, 12);
		assertSpan(cube.getFaceMap().get("north"), 5, 8, 11, 15);
		assertSpan(cube.getFaceMap().get("east"), 4, 8, 12, 15);
	}

	private static void assertSpan(JSONCube.JSONFace face, double minU, double minV, double maxU, double maxV) {
		Icon icon = face.getTexture();
		double width = icon.func_94212_f() - icon.func_94209_e(), height = icon.func_94210_h() - icon.func_94206_g();
		// Face UVs are turned back into sixteenths of their icon; with icon U from 0.5 to 1 and
		// face minU 0.65625, (0.65625 - 0.5) / 0.5 = 0.3125, which is 5/16.
		assertEquals(minU / 16, (face.getMinU() - icon.func_94209_e()) / width, 1e-6);
		assertEquals(minV / 16, (face.getMinV() - icon.func_94206_g()) / height, 1e-6);
		assertEquals(maxU / 16, (face.getMaxU() - icon.func_94209_e()) / width, 1e-6);
		assertEquals(maxV / 16, (face.getMaxV() - icon.func_94206_g()) / height, 1e-6);
	}

	@Test
	public void rendersFacesWithTheirTextures() {
		JSONModel model = JSONModelParser.parseModel("example:block/lamp");
		GL11.glClearColor(0, 0, 1, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// x and y from 0 to 1 fill the window, and the depth range from -2 to 2 leaves room around
		// the unit block.
		GL11.glOrtho(0, 1, 0, 1, -2, 2);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		model.render(new Tessellator());
		assertEquals(STONE, pixel(0.5, 0.25));
		assertEquals(LAMP, pixel(0.6, 0.7));
		assertEquals(CLEAR, pixel(0.05, 0.9));
		// outside the unturned cube's square (x from 5/16 to 11/16), inside the cube turned 45 degrees
		assertEquals(LAMP, pixel(0.25, 0.7));
		// lit from the front left, which the slab's south face and the turned cube's west face look to
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glEnable(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_LIGHT0);
		// A w of 0 makes this a directional light, shining from the direction (-1, 0, 1).
		GL11.glLightfv(GL11.GL_LIGHT0, GL11.GL_POSITION, new float[] { -1, 0, 1, 0 });
		model.render(new Tessellator());
		// Lighting is switched off again because JUnit does not fix the test order, and other
		// tests expect unlit colours.
		GL11.glDisable(GL11.GL_LIGHTING);
		// Faces turned toward the light must keep more than half of their texture's red channel.
		assertTrue(pixel(0.5, 0.25) >> 16 > (STONE >> 16) / 2);
		assertTrue(pixel(0.25, 0.7) >> 16 > (LAMP >> 16) / 2);
	}

	private static int pixel(double x, double y) {
		ByteBuffer rgba = BufferUtils.createByteBuffer(4);
		// Window coordinates start at the bottom left, so y 0.25 reads row 16 of 64.
		GL11.glReadPixels((int) (x * SIZE), (int) (y * SIZE), 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rgba);
		// Java bytes are signed, hence the & 255; alpha is dropped so the result compares with the
		// 0xRRGGBB constants.
		return (rgba.get(0) & 255) << 16 | (rgba.get(1) & 255) << 8 | rgba.get(2) & 255;
	}
}
