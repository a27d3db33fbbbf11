/*
 * Tests PopMenu's PopBtn buttons. The icon is grey at rest. Entering a button shows the icon in
 * colour with a white corner, and pressing shifts the icon by one pixel. Releasing inside the
 * button writes the link to the status line and opens it in FRAME. Also checked: button sizes for
 * labels below or right, releases outside, and buttons lacking text or a picture.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class PopMenuTest extends Host {

  /**
   * Two buttons share one blue icon. Button 0 has an absolute link and the default label position;
   * button 1 has a relative link and LABELPOS1 right.
   */
  PopMenu menu() throws Exception {
    String icon = image("icon.png", 16, 16, 0x0000ff);
    return (PopMenu) open("PopMenu", 200, 50, "FRAME", "main", "HREF0", "http://example.com/0",
        "SRC0", icon, "TEXT0", "Zero", "HREF1", "one.html", "SRC1", icon, "TEXT1", "One", "LABELPOS1", "right");
  }

  @Test
  public void buttonsLightUpPressAndOpenTheirLinkOnRelease() throws Exception {
    PopMenu m = menu();
    PopBtn b = (PopBtn) m.getComponent(0);
    int grey = rgb(shot(b), b.picx + 8, b.picy + 8);
    // At rest the icon is drawn grey, so its red and blue channels are equal.
    assertEquals(grey & 0xff, (grey >> 16) & 0xff);
    post(b, Event.MOUSE_ENTER, 1, 1);
    BufferedImage up = shot(b);
    assertEquals(0x0000ff, rgb(up, b.picx, b.picy));
    assertEquals(0xffffff, rgb(up, 0, 0));
    post(b, Event.MOUSE_DOWN, 5, 5);
    BufferedImage down = shot(b);
    // Pressed, the icon moves one pixel right and down, so picx,picy no longer shows blue.
    assertEquals(0x0000ff, rgb(down, b.picx + 1, b.picy + 1));
    assertNotEquals(0x0000ff, rgb(down, b.picx, b.picy));
    post(b, Event.MOUSE_UP, 5, 5);
    assertTrue(out().contains("status: http://example.com/0"));
    assertTrue(out().contains("showDocument http://example.com/0 main"));
  }

  @Test
  public void labelsGoBelowOrRightPerButtonAndAReleaseOutsideOpensNothing() throws Exception {
    PopMenu m = menu();
    PopBtn below = (PopBtn) m.getComponent(0), right = (PopBtn) m.getComponent(1);
    assertEquals(50, below.sw);
    assertEquals(40, below.sh);
    // A label on the right makes the button 24 pixels wider than "One" in 11-point Helvetica and
    // 22 high, with the icon at x 3.
    assertEquals(Toolkit.getDefaultToolkit().getFontMetrics(new java.awt.Font("Helvetica", 0, 11)).stringWidth("One") + 24, right.sw);
    assertEquals(22, right.sh);
    assertEquals(3, right.picx);
    post(right, Event.MOUSE_DOWN, 2, 2);
    // Releasing past sw, outside the button, cancels the press. A release inside opens "one.html",
    // resolved against the document base.
    post(right, Event.MOUSE_UP, right.sw + 5, 2);
    assertFalse(out().contains("showDocument"));
    post(right, Event.MOUSE_DOWN, 2, 2);
    post(right, Event.MOUSE_UP, 2, 2);
    assertTrue(out().contains("showDocument " + new java.net.URL(m.getDocumentBase(), "one.html") + " main"));
  }

  @Test
  public void aButtonWithoutTextOrPictureStillDrawsAndOpensItsLink() throws Exception {
    PopMenu m = (PopMenu) open("PopMenu", 200, 50, "HREF0", "http://example.com/0", "SRC0", image("icon.png", 16, 16, 0x0000ff),
        "HREF1", "http://example.com/1", "TEXT1", "One", "HREF2", "http://example.com/2", "LABELPOS2", "right");
    // Painting each button, including those lacking text or a picture, must not throw.
    for (int i = 0; i < 3; i++)
      shot(m.getComponent(i));
    PopBtn bare = (PopBtn) m.getComponent(1);
    post(bare, Event.MOUSE_ENTER, 2, 2);
    assertTrue(count(shot(bare), 0, 0, 0, bare.sw, bare.sh) > 5);
    post(bare, Event.MOUSE_DOWN, 2, 2);
    post(bare, Event.MOUSE_UP, 2, 2);
    // With no FRAME parameter, the link opens in "_top".
    assertTrue(out().contains("showDocument http://example.com/1 _top"));
  }
}
