import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class KzmAdvertiseTest extends Host {

  /**
   * Writes a two-line script and opens the applet with a plain notice. It then waits until S_Frame
   * is filled and kaThread is null, meaning the script was read and the thread has stopped.
   */
  KzmAdvertise refused() throws Exception {
    Files.write(new File(DIR, "kzm.txt").toPath(),
        "a.png,top,2,http://example.com/a,main\nb.png,Nothing,1,no url,_self\n".getBytes());
    KzmAdvertise k = (KzmAdvertise) open("KzmAdvertise", 100, 40, "scriptfile", "kzm.txt",
        "imagesdir", "pics", "copyright", "A plain notice");
    until("the check to stop it", () -> k.S_Frame != null && k.kaThread == null);
    return k;
  }

  @Test
  public void refusesAPlainCopyrightNoticeAndStops() throws Exception {
    KzmAdvertise k = refused();
    // The refusal is drawn in 0x800000, somewhere in the band y 20 to 33.
    assertTrue("the refusal is written", count(shot(k), 0x800000, 0, 20, 100, 34) > 10);
    post(k, Event.MOUSE_UP, 5, 5);
    assertFalse(out().contains("showDocument"));
  }

  @Test
  public void aClickWhileTheScriptIsStillLoadingOpensNothing() throws Exception {
    File fifo = new File(DIR, "slow.txt");
    // mkfifo makes a named pipe. Reading it blocks until the test writes, so the script is still
    // loading when the click arrives. This needs a system with the mkfifo command.
    new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
    KzmAdvertise k = (KzmAdvertise) open("KzmAdvertise", 100, 40, "scriptfile", "slow.txt",
        "copyright", "A plain notice");
    post(k, Event.MOUSE_UP, 5, 5);
    assertFalse(out().contains("showDocument"));
    Files.write(fifo.toPath(), "a.png,top,2,http://example.com/a,main\n".getBytes());
    // Writing to the pipe unblocks the reader, so the script loads after the click.
    until("the script to be read", () -> k.S_Frame != null && k.kaThread == null);
  }

  @Test
  public void readsTheScriptLinesBehindTheCheck() throws Exception {
    KzmAdvertise k = refused();
    // Image names get the imagesdir prefix, "Nothing" parses to NONE, delays in seconds become
    // milliseconds, and "no url" becomes an empty URL.
    assertArrayEquals(new String[] {"pics/a.png", "pics/b.png"}, k.S_Ima);
    assertArrayEquals(new int[] {KzmEffects.F_TOP, KzmEffects.NONE}, k.S_Eff);
    assertArrayEquals(new long[] {2000, 1000}, k.S_Del);
    assertArrayEquals(new String[] {"http://example.com/a", ""}, k.S_URL);
    assertArrayEquals(new String[] {"main", "_self"}, k.S_Frame);
    // getParameterList keeps an empty middle field but drops a trailing empty one, and returns
    // null for null input.
    assertArrayEquals(new String[] {"a", "", "b"}, k.getParameterList("a,,b", ','));
    assertArrayEquals(new String[] {"a", "b"}, k.getParameterList("a,b,", ','));
    assertNull(k.getParameterList(null, ','));
  }

  /** Runs every step of an effect into a black image and returns the positions of the last one. */
  static int[] run(KzmEffects e, int effect, Image banner, BufferedImage into) {
    // Steps until EffectStep returns false. Each effect here must take exactly four calls, and one
    // more call must still return false.
    e.InitEffect(effect, banner);
    Graphics g = into.getGraphics();
    int steps = 0;
    boolean more = true;
    while (more) {
      more = e.EffectStep(g);
      steps++;
    }
    assertEquals(4, steps);
    assertFalse(e.EffectStep(g));
    return e.DV.clone();
  }

  @Test
  public void effectsSlideThePiecesIntoPlace() throws Exception {
    KzmAdvertise k = refused();
    KzmEffects e = new KzmEffects(k, 100, 40, 4);
    BufferedImage banner = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 100; x++)
      for (int y = 0; y < 40; y++)
        banner.setRGB(x, y, x < 50 ? (y < 20 ? 0xff0000 : 0x00ff00) : (y < 20 ? 0x0000ff : 0xffff00));

    e.InitEffect(KzmEffects.F_TOP, banner);
    e.EffectStep(k.OSG);
    // One F_TOP step on the 40-high banner over four steps leaves DV as {1, 0, -30}, that is one
    // 10-pixel step down from -40.
    assertArrayEquals(new int[] {1, 0, 10 - 40}, java.util.Arrays.copyOf(e.DV, 3));
    e.InitEffect(KzmEffects.F_HORCLOSE, banner);
    e.EffectStep(k.OSG);
    e.EffectStep(k.OSG);
    // After two F_HORCLOSE steps the two 50-wide halves have each moved 2 × 12.5 = 25 pixels: the
    // left one at 25 - 50 and the right one at 100 - 25.
    assertArrayEquals(new int[] {2, 25 - 50, 0, 100 - 25, 0}, java.util.Arrays.copyOf(e.DV, 5));

    // The banner's four coloured quadrants make any misplaced piece show at the corners, the
    // centre or the two inner points.
    for (int effect = 0; effect <= 21; effect++) {
      BufferedImage into = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
      run(e, effect, banner, into);
      for (int[] p : new int[][] {{0, 0}, {99, 0}, {0, 39}, {99, 39}, {50, 20}, {33, 13}, {66, 26}})
        assertEquals("effect " + effect + " at " + p[0] + "," + p[1], banner.getRGB(p[0], p[1]), into.getRGB(p[0], p[1]));
    }
    assertEquals(KzmEffects.Q_DIAGONAL, e.ParseEffect("q_Diagonal"));
    // "q_Diagonal" matches Q_DIAGONAL despite its case, and an empty name gives NONE.
    assertEquals(KzmEffects.NONE, e.ParseEffect(""));
  }

  @Test
  public void fileVectorReadsLinesNextToTheUrlAndNamesTheFailingStep() throws Exception {
    Files.write(new File(DIR, "lines.txt").toPath(), "one\r\ntwo\n".getBytes());
    // The file name resolves against the page URL's folder. Both "\r\n" and "\n" end a line.
    FileVector f = new FileVector("lines.txt", new File(DIR, "page.html").toURI().toURL());
    assertTrue(f.readFile());
    assertEquals(2, f.size());
    assertEquals("two", f.getLine(1));
    assertEquals("", f.getErrorMessage());
    FileVector missing = new FileVector("none.txt", new File(DIR, "page.html").toURI().toURL());
    assertFalse(missing.readFile());
    // A missing file makes readFile return false and names the failing call.
    assertEquals("InputStream.openStream()", missing.getErrorMessage());
  }
}
