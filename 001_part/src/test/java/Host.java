import java.applet.Applet;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.junit.Assert;

/**
 * Opens applets through the stand-in host on pages and images the tests write. Their threads are
 * left running, as a stop with Thread.stop can kill one inside a drawing call; each test class
 * runs in a JVM of its own.
 */
public class Host {
  static final File DIR;
  static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
  static {
    try {
      DIR = Files.createTempDirectory("pages").toFile();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    // Tests read status and showDocument lines from this capture; autoflush makes each println
    // visible at once.
    System.setOut(new PrintStream(OUT, true));
  }

  /** Writes a page for code at w x h with name/value pairs and opens it. */
  Applet open(String code, int w, int h, String... params) throws Exception {
    StringBuilder html = new StringBuilder("<applet code=\"" + code + ".class\" width=" + w + " height=" + h + ">\n");
    // Names and values alternate, so an odd count throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < params.length; i += 2)
      html.append("<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">\n");
    File page = new File(DIR, code + ".html");
    Files.write(page.toPath(), (html + "</applet>\n").getBytes("ISO-8859-1"));
    // Cleared here so out() holds only what this applet printed.
    OUT.reset();
    return AppletViewer.open(page.getPath());
  }

  /** Writes an image of vertical stripes, one per colour, each w wide. */
  static String image(String name, int w, int h, int... colours) throws Exception {
    BufferedImage im = new BufferedImage(w * colours.length, h, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < im.getWidth(); x++)
      for (int y = 0; y < h; y++)
        im.setRGB(x, y, colours[x / w]);
    // The format comes from the text after the first dot, so "bump.png" is written as png.
    ImageIO.write(im, name.substring(name.indexOf('.') + 1), new File(DIR, name));
    return name;
  }

  static String out() {
    return OUT.toString();
  }

  /** Posts an AWT 1.0 event to c on the event thread. */
  static void post(Component c, int id, int x, int y, int key) throws Exception {
    // postEvent takes the AWT 1.0 path through handleEvent and mouseDown.
    onEventThread(() -> c.postEvent(new Event(c, System.currentTimeMillis(), id, x, y, key, 0)));
  }

  static void post(Component c, int id, int x, int y) throws Exception {
    post(c, id, x, y, 0);
  }

  /** What c's paint draws, on a black background. */
  static BufferedImage shot(Component c) throws Exception {
    // A new TYPE_INT_RGB image starts black.
    BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    onEventThread(() -> { Graphics g = im.getGraphics(); c.paint(g); g.dispose(); });
    return im;
  }

  static int rgb(BufferedImage im, int x, int y) {
    // Drops alpha so pixels compare with plain 0xRRGGBB values.
    return im.getRGB(x, y) & 0xffffff;
  }

  /** Pixels of the colour in the rectangle x0..x1-1, y0..y1-1. */
  static int count(BufferedImage im, int colour, int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int x = x0; x < x1; x++)
      for (int y = y0; y < y1; y++)
        if (rgb(im, x, y) == colour)
          n++;
    return n;
  }

  static boolean same(BufferedImage a, BufferedImage b) {
    for (int x = 0; x < a.getWidth(); x++)
      for (int y = 0; y < a.getHeight(); y++)
        if (a.getRGB(x, y) != b.getRGB(x, y))
          return false;
    return true;
  }

  static void onEventThread(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  static void until(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.call()) {
      // The condition is checked before the clock, so one that holds passes even after 15 s.
      Assert.assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }
}
