/*
 * Tests lgpaint by posting mouse and key events to the applet and shooting its first component,
 * the drawing pad. Dragging draws lines, a digit key picks a colour, and "s" then a digit places a
 * stamp image on a press and on a move. "b" then a digit paints a background image, and "e" then
 * "c" erases back to grey.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Event;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class lgpaintTest extends Host {

  void key(lgpaint p, char c) throws Exception {
    // The character is passed as the key code of a KEY_PRESS posted to the applet, not to the pad.
    post(p, Event.KEY_PRESS, 0, 0, c);
  }

  @Test
  public void drawsStampsPaintsBackgroundsAndErases() throws Exception {
    image("stamp1.gif", 10, 10, 0x00ff00);
    image("back1.jpg", 10, 10, 0xffffff);
    lgpaint p = (lgpaint) open("lgpaint", 100, 80);
    Component pad = p.getComponent(0);
    assertEquals(0x808080, rgb(shot(pad), 50, 50));

    post(p, Event.MOUSE_DOWN, 10, 40);
    post(p, Event.MOUSE_DRAG, 60, 40);
    post(p, Event.MOUSE_UP, 60, 40);
    assertEquals(0x000000, rgb(shot(pad), 30, 40));
    // After '6' the next line is drawn red, where the first one was black.
    key(p, '6');
    post(p, Event.MOUSE_DOWN, 10, 60);
    post(p, Event.MOUSE_DRAG, 60, 60);
    assertEquals(0xff0000, rgb(shot(pad), 30, 60));

    key(p, 's');
    key(p, '1');
    post(p, Event.MOUSE_DOWN, 80, 20);
    post(p, Event.MOUSE_MOVE, 20, 20);
    BufferedImage stamped = shot(pad);
    assertEquals(0x00ff00, rgb(stamped, 80, 20));
    assertEquals(0x00ff00, rgb(stamped, 20, 20));
    post(p, Event.MOUSE_DRAG, 90, 70);
    // A drag after stamping places no stamp, so 85,65 stays grey.
    assertEquals(0x808080, rgb(shot(pad), 85, 65));

    key(p, 'b');
    key(p, '1');
    // back1 is a JPEG, so only the high bits of each channel are checked for near-white.
    assertTrue((rgb(shot(pad), 50, 50) & 0xf0f0f0) == 0xf0f0f0);
    key(p, 'e');
    key(p, 'c');
    assertEquals(0x808080, rgb(shot(pad), 80, 20));
  }
}
