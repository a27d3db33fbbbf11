import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import org.junit.Test;

/** The library parts that no applet here calls: their job is their public calls. */
public class PartsTest extends Host {

  @Test
  public void aHandTurnsAboutItsHubFromTwelveOClock() {
    BufferedImage im = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    ClockHand hand = new HmHand(50, 50, 40, 10, 6);
    hand.draw(Color.red, 0, im.getGraphics());
    // Angle 0 points up from the hub: above it is drawn, below it is not.
    assertEquals(0xff0000, rgb(im, 50, 20));
    assertEquals(0, rgb(im, 50, 80));
    hand.draw(Color.green, Math.PI / 2, im.getGraphics());
    // PI/2 turns clockwise to point right.
    assertEquals(0x00ff00, rgb(im, 80, 50));
    assertEquals(0, rgb(im, 20, 50));
  }

  @Test
  public void hmsGivesTheHoursAtAnOffsetFromGmt() {
    ZonedDateTime gmt = ZonedDateTime.now(ZoneOffset.UTC);
    double expected = gmt.getHour() + gmt.getMinute() / 60.0 - 5;
    double hours = new Hms(-5).get_hours();
    // Adding 24 and taking the remainder wraps negative hours; 1.5 minutes allows for the clock
    // ticking between the two reads.
    assertEquals((expected + 24) % 24, hours, 1.5 / 60);
  }

  @Test
  public void linkedListAddsInsertsRemovesAndEnumeratesAtBothEnds() {
    LinkedList l = new LinkedList();
    String a = "a", b = "b", c = "c", x = "x";
    assertTrue(l.isEmpty());
    l.addElement(a);
    l.addElement(b);
    l.addElement(c);
    // The new element goes before the one given.
    l.insertElementAt(x, a);
    l.insertElementAt("y", b);
    assertEquals(List.of("x", "a", "y", "b", "c"), list(l));
    assertTrue(l.removeElement(x));
    assertTrue(l.removeElement(c));
    assertFalse(l.removeElement(c));
    assertEquals(List.of("a", "y", "b"), list(l));
    // Matches by identity: an equal but distinct String is not found.
    assertFalse(l.contains(new String("a")));
    assertTrue(l.contains(a));
    l.addElement(c);
    assertEquals(List.of("a", "y", "b", "c"), list(l));
    // Inserting before an element that is absent throws.
    assertThrows(NullPointerException.class, () -> l.insertElementAt(x, "missing"));
  }

  static List<Object> list(LinkedList l) {
    List<Object> r = new ArrayList<>();
    for (Enumeration e = l.elements(); e.hasMoreElements();)
      r.add(e.nextElement());
    return r;
  }

  @Test
  public void readIniLoadsRowsOfNFields() throws Exception {
    File csv = new File(DIR, "table.csv");
    Files.write(csv.toPath(), "name,x,y\nshort\n,,last\n".getBytes());
    ReadIni r = new ReadIni(null);
    // load returns 1 when the table is read and 0 when it cannot be opened.
    assertEquals(1, r.load(3, csv.toURI().toURL()));
    assertEquals(3, r.rowCount);
    String[][] t = new String[3][];
    for (int i = 0; i < 3; i++) {
      t[i] = new String[3];
      for (int k = 0; k < 3; k++)
        t[i][k] = r.table[i][k].trim();
    }
    // Short rows are padded with empty fields.
    assertArrayEquals(new String[][] {{"name", "x", "y"}, {"short", "", ""}, {"", "", "last"}}, t);
    assertEquals("a table that cannot be opened", 0, r.load(3, new File(DIR, "none.csv").toURI().toURL()));
  }

  @Test
  public void morphMovesAndRecoloursPixelsOverTheSteps() {
    int[] from = new int[16], to = new int[16], frame = new int[16];
    from[0] = 0xffff0000;
    to[15] = 0xff0000ff;
    morph m = new morph();
    m.static_(from, 4, 4, to, 4, 4, 3, 0);
    // false until the last of the three steps.
    assertFalse(m.volatile_(frame, 4, 4));
    assertEquals(0xffff0000, frame[0]);
    assertFalse(m.volatile_(frame, 4, 4));
    // The second frame is a third of the way: the pixel from 0,0 to 3,3 is at 1,1, with red
    // 0xff*2/3 = 0xaa and blue 0xff/3 = 0x55.
    assertEquals(0xffaa0055, frame[5]);
    assertEquals(0, frame[0]);
    assertFalse(m.volatile_(frame, 4, 4));
    // The last call returns true with the target in place.
    assertTrue(m.volatile_(frame, 4, 4));
    assertEquals(0xff0000ff, frame[15]);
    int[] blank = new int[16];
    m.static_(from, 4, 4, blank, 4, 4, 1, 0);
    assertEquals(1, blank[2 + 2 * 4]);
  }

  @Test
  public void calculatorKeysCropDrawSwitchAndHitTest() throws Exception {
    teurocalc calc = (teurocalc) open("teurocalc", 100, 60);
    calc.timg = image(0x0000ff, 100, 60);
    calc.img = new java.awt.Image[] {null, image(0x00ff00, 6, 6)};
    calc.iAct = 1;
    calc.imW = calc.imH = 6;
    calc.wMetrics2 = calc.getFontMetrics(new Font("Dialog", Font.BOLD, 12));
    calc.tC_i = 0xff0000;

    p_b key = new p_b("7", "seven", 7, 1, 1);
    // Placed at 20,10 and 30x20, the key crops its own image from timg.
    key.reshape(20, 10, 30, 20, calc);
    MediaTracker t = new MediaTracker(calc);
    t.addImage(key.tim, 0);
    // The cropped image loads asynchronously, so it must be complete before drawing.
    t.waitForAll();
    BufferedImage up = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
    key.draw(up.getGraphics(), false, calc);
    // Inside the key shows timg's blue; 60,40 lies outside and stays black.
    assertEquals(0x0000ff, rgb(up, 22, 12));
    assertEquals(0, rgb(up, 60, 40));
    assertTrue(count(up, 0xff0000, 0, 0, 100, 60) > 5);
    BufferedImage down = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
    key.draw(down.getGraphics(), true, calc);
    assertNotEquals(rgb(up, 20, 10), rgb(down, 20, 10));

    key.setImg(true);
    BufferedImage image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
    key.draw(image.getGraphics(), false, calc);
    // The 6x6 image is centred, (30-6)/2 = 12 across and (20-6)/2 = 7 down, plus one more pixel
    // across.
    assertEquals(0x00ff00, rgb(image, 20 + 1 + 12, 10 + 7));

    // x 20 misses and 50,30 hits: the left edge is excluded and the far corner included.
    assertFalse(key.isIn(20, 15));
    assertTrue(key.isIn(50, 30));
    // A hit records the key's code.
    assertEquals(7, p_b.act_key);
    key.onOff(false);
    // A key turned off is never hit and draws no image.
    assertFalse(key.isIn(30, 20));
    BufferedImage off = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
    key.draw(off.getGraphics(), false, calc);
    assertEquals(0, count(off, 0x00ff00, 0, 0, 100, 60));
    key.onOff(true);
    assertTrue(key.isIn(30, 20));
  }

  static BufferedImage image(int colour, int w, int h) {
    BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics g = im.getGraphics();
    g.setColor(new Color(colour));
    g.fillRect(0, 0, w, h);
    return im;
  }
}
