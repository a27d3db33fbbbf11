import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class BumpyRainbowTest extends Host {

  @Test
  public void lightsTheColourBandsMovesAndOpensTheHomePage() throws Exception {
    BumpyRainbow b = (BumpyRainbow) open("BumpyRainbow", 80, 40, "bumpmap", image("bump.png", 42, 22, 0x808080),
        "colormap", image("colours.png", 20, 20, 0xff0000, 0x0000ff));
    assertArrayEquals(new int[] {0xffff0000, 0xff0000ff}, java.util.Arrays.copyOf(b.colors, 2));
    until("a frame", () -> b.img != null);
    BufferedImage first = shot(b);
    for (int x = 0; x < 80; x += 4)
      for (int y = 0; y < 40; y += 4) {
        int p = rgb(first, x, y), red = p >> 16, blue = p & 0xff;
        assertTrue(x < 40 ? red >= blue : blue >= red);
      }
    assertTrue(rgb(first, 20, 20) != rgb(first, 60, 20));
    until("the light to move", () -> !same(first, shot(b)));
    post(b, Event.MOUSE_ENTER, 70, 30);
    assertTrue(b.mouseIn);
    until("the light to follow the mouse", () -> b.mouseAmount == 50);
    post(b, Event.MOUSE_DOWN, 10, 10);
    assertTrue(out().contains("showDocument " + b.homePage + " _self"));
  }
}
