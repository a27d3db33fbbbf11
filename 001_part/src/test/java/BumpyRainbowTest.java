/*
 * Tests BumpyRainbow by opening it on a written page with a bump map and a colour map. The first
 * test checks the colours read from the colour map, the colour of the drawn frame, that the frames
 * move, that the light follows the mouse, and that a click opens the home page. The second test
 * feeds a hand-made ramp and checks each row's displacement, then that frames still change.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class BumpyRainbowTest extends Host {

  @Test
  public void lightsTheColourBandsMovesAndOpensTheHomePage() throws Exception {
    BumpyRainbow b = (BumpyRainbow) open("BumpyRainbow", 80, 40, "bumpmap", image("bump.png", 42, 22, 0x808080),
        "colormap", image("colours.png", 20, 20, 0xff0000, 0x0000ff));
    // The colour map is two 20-pixel stripes, red then blue, so its first two entries read back as
    // opaque ARGB red and blue.
    assertArrayEquals(new int[] {0xffff0000, 0xff0000ff}, java.util.Arrays.copyOf(b.colors, 2));
    until("a frame", () -> b.img != null);
    BufferedImage first = shot(b);
    for (int x = 0; x < 80; x += 4)
      for (int y = 0; y < 40; y += 4) {
        int p = rgb(first, x, y), red = p >> 16, blue = p & 0xff;
        // Sampled every 4 pixels, the left half of the 80-wide applet must lean red and the right
        // half blue, the same order as the colour map's stripes.
        assertTrue(x < 40 ? red >= blue : blue >= red);
      }
    // The two halves must differ at the same row, so the left and right samples cannot both come
    // out as one flat colour.
    assertTrue(rgb(first, 20, 20) != rgb(first, 60, 20));
    until("the light to move", () -> !same(first, shot(b)));
    post(b, Event.MOUSE_ENTER, 70, 30);
    assertTrue(b.mouseIn);
    // MOUSE_ENTER sets mouseIn at once, while mouseAmount only reaches 50 over later frames, so
    // the test polls for it.
    until("the light to follow the mouse", () -> b.mouseAmount == 50);
    post(b, Event.MOUSE_DOWN, 10, 10);
    assertTrue(out().contains("showDocument " + b.homePage + " _self"));
  }

  @Test
  public void slopesAreReadUnsignedAndHeldToTheLightMapMargin() throws Exception {
    // a blue ramp 120..130 over rows 0..10 that crosses mid-value at row 8, then a step to 255
    BufferedImage bump = new BufferedImage(42, 22, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 22; y++)
      for (int x = 0; x < 42; x++)
        bump.setRGB(x, y, y <= 10 ? 120 + y : 255);
    ImageIO.write(bump, "png", new File(DIR, "slope.png"));
    BumpyRainbow b = (BumpyRainbow) open("BumpyRainbow", 80, 40, "bumpmap", "slope.png",
        "colormap", image("one.png", 40, 20, 0x00ff00));
    for (int k = 0; k < 20; k++)
      assertEquals("row " + k, (k <= 8 ? -2 : k <= 10 ? -32 : 0) * b.lwidth, b.bumpDisplacement[5 + k * 40]);
    until("a frame", () -> b.img != null);
    BufferedImage first = shot(b);
    // Frames must keep changing with this bump map too.
    until("the light to move", () -> !same(first, shot(b)));
  }
}
