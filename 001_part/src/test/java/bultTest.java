/*
 * Tests bult and waterr. Both animate an image, open a dware window on a click and hold their
 * frame while it shows. Closing the window lets frames change again. Before stopping, each test
 * pauses the animation again so that stop is called while the thread draws nothing. Bad parameters
 * must fall back to defaults or limits.
 */
import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

/** bult and waterr: animations that pause while their credits window shows. */
public class bultTest extends Host {

  static String picture() throws Exception {
    // Six 8-pixel stripes make a 48x40 picture of strongly different colours, so any movement
    // changes pixels.
    return image("picture.png", 8, 40, 0xff0000, 0xffffff, 0x00ff00, 0x000000, 0x0000ff, 0xffff00);
  }

  /** Checks that frames change, stop while a click's window shows and change again once it is closed. */
  static void animatesAndPausesForTheWindow(Applet a, Frame window) throws Exception {
    assertFalse(window.isShowing());
    BufferedImage paused = pause(a, window);
    // WINDOW_CLOSING reaches dware's handleEvent as WINDOW_DESTROY, which hides the window instead
    // of disposing it.
    onEventThread(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    assertFalse(window.isShowing());
    until("a new frame", () -> !same(paused, shot(a)));
    stopPaused(a, window);
  }

  /** Waits for a new frame, clicks, and returns the frame once the animation has held it 0.3 s. */
  static BufferedImage pause(Applet a, Frame window) throws Exception {
    BufferedImage first = shot(a);
    until("a new frame", () -> !same(first, shot(a)));
    post(a, Event.MOUSE_DOWN, 10, 10);
    until("the window", () -> window.isShowing());
    // A one-element array lets the lambda replace the previous shot on each poll.
    BufferedImage[] last = {shot(a)};
    until("the animation to pause", () -> {
      // Each poll waits 0.3 s and compares with the previous shot, so an equal pair means the
      // animation held for that time.
      Thread.sleep(300);
      BufferedImage now = shot(a);
      boolean held = same(last[0], now);
      last[0] = now;
      return held;
    });
    return last[0];
  }

  /** Stops the animation once paused, when its thread draws nothing, so Thread.stop is safe. */
  static void stopPaused(Applet a, Frame window) throws Exception {
    pause(a, window);
    // Stopping and disposing happen on the event thread, after the pause has been confirmed.
    onEventThread(() -> { a.stop(); window.dispose(); });
  }

  @Test
  public void bultWavesTheImageAndPausesForItsWindow() throws Exception {
    bult b = (bult) open("bult", 120, 80, "IMAGE", picture(), "NUMW", "6", "NUMH", "2", "ZHOEKR", "8", "YHOEKR", "5");
    assertEquals("Applet by Jan Voorbeeld", b.frame.getTitle());
    animatesAndPausesForTheWindow(b, b.frame);
  }

  @Test
  public void waterrRipplesTheImageAndPausesForItsWindow() throws Exception {
    waterr w = (waterr) open("waterr", 48, 40, "IMAGE", picture(), "NUM", "3", "SPEED", "2");
    // Waits until some destination pixel differs from its source. The null check covers the moment
    // before the buffers exist.
    until("a ripple", () -> {
      for (int i = 0; w.dstPixels != null && i < w.dstPixels.length; i++)
        if (w.dstPixels[i] != w.srcPixels[i])
          return true;
      return false;
    });
    animatesAndPausesForTheWindow(w, w.window);
  }

  @Test
  public void waterrGivesUpOnAnImageThatFailsToLoad() throws Exception {
    waterr w = (waterr) open("waterr", 48, 40, "IMAGE", "missing.png");
    Thread t = w.animThread;
    // The thread is read once into t, so the wait still works if the field changes.
    until("the animation thread to end", () -> !t.isAlive());
  }

  @Test
  public void badParametersFallBackToDefaultsAndLimits() throws Exception {
    bult b = (bult) open("bult", 60, 40, "IMAGE", picture(), "NUMW", "0", "NUMH", "x", "PRIORITY", "99",
        "MEMDELAY", "-2", "BACKCOLOR", "zz");
    // NUMW 0 and NUMH "x" fall back to 1 cell, PRIORITY 99 is held to 10, MEMDELAY -2 becomes 0,
    // and BACKCOLOR "zz" gives black on a white foreground.
    assertEquals(1, b.cellsX);
    assertEquals(1, b.cellsY);
    assertEquals(10, b.priority);
    assertEquals(0, b.gcInterval);
    assertEquals(0x000000, b.backColor.getRGB() & 0xffffff);
    assertEquals(0xffffff, b.foreColor.getRGB() & 0xffffff);
    assertEquals(0xff8000, b.parseHex("FF8000"));
    // bult is stopped while paused before waterr opens, so its thread is left drawing nothing.
    stopPaused(b, b.frame);
    waterr w = (waterr) open("waterr", 48, 40, "IMAGE", picture(), "PRIORITY", "0", "MEMDELAY", "-1", "SPEED", "");
    assertEquals(1, w.priority);
    assertEquals(0, w.memDelay);
    // PRIORITY 0 is raised to 1, MEMDELAY -1 becomes 0, an empty SPEED gives 3, and parseHex(null)
    // gives 0.
    assertEquals(3, w.speed);
    assertEquals(0, w.parseHex(null));
    stopPaused(w, w.window);
  }
}
