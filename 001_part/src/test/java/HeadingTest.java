/*
 * Tests Heading. The first test checks the yellow background, the link box's status line and
 * click, and the compliments box opening url in "_top". The second checks that a long message
 * shrinks the font. The third checks that a small background image is tiled across the applet.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class HeadingTest extends Host {

  @Test
  public void drawsTheMessageAndOpensItsLinkAndTheGallery() throws Exception {
    Heading h = (Heading) open("Heading", 400, 50, "message", "Hello", "size", "20", "halign", "center",
        "background", "yellow", "linktourl", "http://example.com/a.html", "linktotarget", "main");
    // The box edges are only known once the applet has drawn, so the test waits for both right
    // edges to be set.
    until("the link box", () -> h.LinkToBoxX2 > 0 && h.ComplimentsBoxX2 > 0);
    assertEquals(0xffff00, rgb(shot(h), 1, 1));
    int y = (h.LinkToBoxY1 + h.LinkToBoxY2) / 2;

    post(h, Event.MOUSE_MOVE, h.LinkToBoxX1 + 2, y);
    // Hovering inside the link box writes "Shortcut To" and the link to the status line.
    assertTrue(out().contains("status: Shortcut To http://example.com/a.html"));
    post(h, Event.MOUSE_DOWN, h.LinkToBoxX1 + 2, y);
    assertTrue(out().contains("showDocument http://example.com/a.html main"));
    post(h, Event.MOUSE_DOWN, h.ComplimentsBoxX2 - 1, (h.ComplimentsBoxY1 + h.ComplimentsBoxY2) / 2);
    assertTrue(out().contains("showDocument " + h.url + " _top"));
  }

  @Test
  public void shrinksTheFontUntilALongMessageFits() throws Exception {
    Heading h = (Heading) open("Heading", 200, 50, "message", "A message far too long for the width",
        "size", "40", "halign", "right");
    until("the first frame", () -> h.frame > 0);
    assertTrue(h.FontSize < 40);
    // The font either fell to 5 or below, or the message, its "*  " suffix, the shadow offset and
    // a 5-pixel margin fit in the 200-pixel width.
    assertTrue(h.FontSize <= 5 || h.fm.stringWidth(h.Message + "*  ") + h.ShadowOffset + 5 <= 200);
  }

  @Test
  public void tilesABackgroundImage() throws Exception {
    Heading h = (Heading) open("Heading", 100, 40, "message", "Hi", "background", image("tile.gif", 10, 10, 0x00ff00));
    until("the first frame", () -> h.frame > 0);
    BufferedImage im = shot(h);
    // Pixel 99,39 lies far past the first 10x10 tile, so green there shows the tile is repeated.
    assertEquals(0x00ff00, rgb(im, 99, 39));
  }
}
