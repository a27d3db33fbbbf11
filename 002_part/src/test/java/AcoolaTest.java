/*
 * Tests Acoola through its BannerCanvas, with its own page writer and stdout capture instead of
 * Host. Each test writes five one-colour banners and a list of "image link delay" lines, or none,
 * and opens the page. It checks promo mode and clicks, per-banner delays, skipped list lines, the
 * 20-banner and loaded-banner limits, and reading banners from parameters. It also checks giving
 * up on a download that stalls. After each test the applet is stopped and its frame disposed.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;

public class AcoolaTest {
  /**
   * showDocument calls appear as printed lines, so System.out is captured once for the whole
   * class.
   */
  static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
  static {
    System.setOut(new PrintStream(OUT, true));
  }
  File dir;
  Acoola applet;

  /** Opens Acoola on a page in a new folder holding banner images a.png to e.png and the given list. */
  Acoola open(String list, String... params) throws Exception {
    dir = Files.createTempDirectory("acoola").toFile();
    int[] colours = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x00ffff};
    for (int i = 0; i < colours.length; i++) {
      BufferedImage im = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
      java.awt.Graphics g = im.getGraphics();
      g.setColor(new java.awt.Color(colours[i]));
      g.fillRect(0, 0, 40, 20);
      ImageIO.write(im, "png", new File(dir, (char) ('a' + i) + ".png"));
    }
    // With a null list no banners.txt is written, so banners must come from the parameters.
    if (list != null)
      Files.write(new File(dir, "banners.txt").toPath(), list.getBytes());
    StringBuilder page = new StringBuilder("<applet code=Acoola width=40 height=20>");
    for (int i = 0; i < params.length; i += 2)
      page.append("<param name=" + params[i] + " value=\"" + params[i + 1] + "\">");
    File file = new File(dir, "acoola.html");
    Files.write(file.toPath(), (page + "</applet>").getBytes());
    // Clearing the capture means assertions see only output from this applet.
    OUT.reset();
    return applet = (Acoola) AppletViewer.open(file.getPath());
  }

  @After
  public void close() throws Exception {
    // The applet's parent is the viewer's frame, so disposing it closes the window. Both calls run
    // on the event thread.
    EventQueue.invokeAndWait(() -> { applet.stop(); ((Frame) applet.getParent()).dispose(); });
  }

  void click(BannerCanvas c) throws Exception {
    // Clicks are sent as AWT 1.1 MOUSE_CLICKED events with a count of 1 at 5,5, dispatched
    // straight to the canvas.
    EventQueue.invokeAndWait(() -> c.dispatchEvent(
        new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
  }

  static void until(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.call()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  @Test
  public void rotatesTheListedBannersAndOpensTheShownOnesLink() throws Exception {
    BannerCanvas c = open("a.png http://example.com/a 1\nb.png http://example.com/b 1\n",
        "TargetFrame", "main", "XScrollDelay", "0", "YScrollDelay", "0", "TransformDelay", "0").bannerCanvas;
    assertEquals(2, c.loadedBanners.size());
    click(c);
    // The first click falls in promo mode and opens a fixed address in "_blank", whatever banner
    // is listed.
    assertTrue(OUT.toString().contains("showDocument http://www.northwind.example _blank"));
    // Clicking again is only meaningful once promo mode has ended and no transition is running.
    until("a second banner", () -> !c.promoMode && !c.transitioning);
    OUT.reset();
    click(c);
    Banner shown = null;
    // Finds the Banner whose image is on screen. The click must print exactly its link with
    // TargetFrame "main", and nothing else.
    for (Object b : c.loadedBanners)
      if (((Banner) b).image == c.currentImage)
        shown = (Banner) b;
    assertEquals("showDocument " + shown.linkUrl + " main", OUT.toString().trim());
  }

  @Test
  public void aLoneBannerIsShown() throws Exception {
    BannerCanvas c = open("a.png http://example.com/a 1\n").bannerCanvas;
    // currentImage is set by the time open returns. The wait covers drawing, until the red banner
    // shows at the centre.
    assertNotNull(c.currentImage);
    BufferedImage im = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
    until("the banner drawn", () -> {
      EventQueue.invokeAndWait(() -> c.paint(im.getGraphics()));
      return (im.getRGB(20, 10) & 0xffffff) == 0xff0000;
    });
  }

  @Test
  public void eachBannerStaysForItsOwnDelay() throws Exception {
    // Delays of 1 and 2 seconds, with no scroll or transform delay, keep the transitions short
    // next to the delays.
    BannerCanvas c = open("a.png a.html 1\nb.png b.html 2\n", "XScrollDelay", "0", "YScrollDelay", "0",
        "TransformDelay", "0").bannerCanvas;
    Object a = ((Banner) c.loadedBanners.elementAt(0)).image, b = ((Banner) c.loadedBanners.elementAt(1)).image;
    until("a to come in again", () -> !c.promoMode && c.currentImage == a);
    long t1 = System.currentTimeMillis();
    until("b to come in", () -> c.currentImage == b);
    long t2 = System.currentTimeMillis();
    until("a to come in", () -> c.currentImage == a);
    long t3 = System.currentTimeMillis();
    // From a coming in to b coming in, a is shown; from b to a, b is shown. So a's 1-second stay
    // must be the shorter one.
    assertTrue("a shown " + (t2 - t1) + " ms, b shown " + (t3 - t2) + " ms", t2 - t1 < t3 - t2);
  }

  @Test
  public void skipsBadListLinesDefaultsTheDelayAndKeepsTwentyBanners() throws Exception {
    // "lonely" has no link and is skipped. "b.png b.html" has no delay and takes DefaultDelay 7 s,
    // giving 7000 ms, and c takes 2000 ms. The 22 d lines bring the valid entries to 24, cut to
    // 20.
    StringBuilder list = new StringBuilder("lonely\nb.png b.html\nc.png c.html 2\n");
    for (int i = 0; i < 22; i++)
      list.append("d.png d").append(i).append(".html 1\n");
    BannerCanvas c = open(list.toString(), "DefaultDelay", "7", "MaximumLoadedBanners", "2",
        "BannerReloadPeriod", "1").bannerCanvas;
    assertEquals(20, c.banners.size());
    assertEquals(7000, ((Banner) c.banners.elementAt(0)).delayMillis);
    assertEquals(2000, ((Banner) c.banners.elementAt(1)).delayMillis);
    assertTrue(((Banner) c.banners.elementAt(0)).linkUrl.toString().endsWith("/b.html"));
    assertEquals(2, c.loadedBanners.size());
    until("the timer to load the next banner", () -> c.loadIndex == 2);
    assertEquals(2, c.loadedBanners.size());
    // With at most two banners loaded, loading banner 2 after one reload period releases banner
    // 0's image.
    assertNull(((Banner) c.banners.elementAt(0)).image);
  }

  @Test
  public void withoutAListItReadsParametersAndGivesUpOnABannerThatNeverArrives() throws Exception {
    // A loopback socket accepts one connection and sends nothing for 20 s, so image1's download
    // stalls.
    try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      Thread t = new Thread(() -> {
        try (Socket s = silent.accept()) {
          Thread.sleep(20000);
        } catch (Exception e) {
        }
      });
      // Being a daemon, the thread cannot keep the JVM alive after the test.
      t.setDaemon(true);
      t.start();
      long start = System.currentTimeMillis();
      BannerCanvas c = open(null, "DownloadTimeout", "1", "XScrollDelay", "0", "YScrollDelay", "0",
          "RandomSequence", "1", "image1", "http://127.0.0.1:" + silent.getLocalPort() + "/slow.png",
          "link1", "slow.html",
          "image2", "a.png", "link2", "a.html", "delay2", "1", "image3", "b.png", "link3", "b.html",
          "image5", "c.png", "link5", "c.html").bannerCanvas;
      // A DownloadTimeout of 1 lets open return within 8 s despite the stalled banner.
      assertTrue(System.currentTimeMillis() - start < 8000);
      // With no image4 parameter the reading stops, so image5 is not among the three banners. The
      // slow one keeps no image, and a.png with delay2 1 is the first loaded, at 1000 ms.
      assertEquals(3, c.banners.size());
      assertNull(((Banner) c.banners.elementAt(0)).image);
      assertEquals(2, c.loadedBanners.size());
      assertEquals(1000, ((Banner) c.loadedBanners.elementAt(0)).delayMillis);
      assertTrue(c.randomSequence);
      // Rotation must still go between the two banners that did load.
      until("the others to rotate", () -> !c.promoMode && c.currentImage != c.previousImage);
    }
  }
}
