/*
 * Tests vscroller by reading the top white row of its off-screen FinalScreen. The tests cover
 * parameter parsing, wrapped messages moving up, a single message's evenly spaced line positions,
 * and messages standing still at the top in turn when scrolling is off. A background image that
 * fails to load leaves the plain Bg colour, with no text trail behind.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class vscrollerTest extends Host {

  /** The top row holding text colour in the applet's off-screen screen, or -1. */
  static int top(vscroller v) throws Exception {
    // FinalScreen is drawn into a fresh image on the event thread, then rows are scanned top-down
    // for the first white pixel.
    BufferedImage im = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
    onEventThread(() -> im.getGraphics().drawImage(v.FinalScreen, 0, 0, null));
    for (int y = 0; y < im.getHeight(); y++)
      for (int x = 0; x < im.getWidth(); x++)
        if (rgb(im, x, y) == 0xffffff)
          return y;
    return -1;
  }

  @Test
  public void wrapsTheMessagesAndScrollsThemUp() throws Exception {
    vscroller v = (vscroller) open("vscroller", 120, 80, "NumberMsg", "2", "Msg0", "First words",
        "Msg1", "a second message long enough to need several lines", "Colour", "white", "Bg", "000080",
        "Font", "Courier", "Style", "bold", "Points", "12", "TimeMS", "20", "Offset", "1");
    assertEquals(20, v.Delay);
    assertEquals(new Font("Courier", Font.BOLD, 12), v.Screen_Font);
    assertEquals(new Color(0x000080), v.BackColor);
    until("text", () -> top(v) >= 0);
    int first = top(v);
    // The text moves up when its top row decreases; the first check skips frames where no text
    // shows.
    until("the text to move up", () -> top(v) >= 0 && top(v) < first);
    until("the second message", () -> v.NumLines > 1);
    for (int i = 0; i < v.NumLines; i++)
      assertFalse("line " + i + " is typed", new String(v.Screen[i]).trim().isEmpty());
  }

  @Test
  public void aSingleMessageIsMeasuredAndItsLinesStackDownwards() throws Exception {
    vscroller v = (vscroller) open("vscroller", 120, 80, "NumberMsg", "1",
        "Msg0", "one message that is long enough to wrap");
    assertTrue(v.MaxLines >= 3);
    for (int i = 1; i < v.MaxLines; i++)
      assertEquals(v.YLinePos[1] - v.YLinePos[0], v.YLinePos[i] - v.YLinePos[i - 1]);
    assertTrue(v.YLinePos[1] > v.YLinePos[0]);
  }

  @Test
  public void withScrollOffEveryMessageStandsStillAtTheTopInTurn() throws Exception {
    vscroller v = (vscroller) open("vscroller", 110, 80, "NumberMsg", "6",
        "Msg0", "aaaaaaaa bbbbbbbb cccccccc dddddddd eeeeeeee", "Msg1", "two", "Msg2", "three",
        "Msg3", "four", "Msg4", "five", "Msg5", "ffffffffff", "Font", "Courier", "Points", "12",
        "Colour", "white", "Scroll", "no", "TimeMS", "20");
    // In the 110-pixel width, two 8-letter Courier words do not fit on one line, so the first
    // message needs five lines.
    assertTrue("the first message's five lines fit the grid", v.MaxLines >= 5);
    until("a message at the top", () -> top(v) >= 0 && top(v) < 20);
    until("the sixth message", () -> new String(v.Screen[0]).trim().equals("ffffffffff"));
  }

  @Test
  public void aBackgroundImageThatFailsLeavesThePlainBackground() throws Exception {
    vscroller v = (vscroller) open("vscroller", 120, 80, "NumberMsg", "2", "Msg0", "Hi", "Msg1", "Ho",
        "Colour", "white", "Bg", "000080", "bgImage", "missing.gif", "TimeMS", "100", "Offset", "5");
    until("the text to rise", () -> top(v) >= 0 && top(v) < 50);
    BufferedImage im = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
    onEventThread(() -> im.getGraphics().drawImage(v.FinalScreen, 0, 0, null));
    // Rows 72 to 79 must hold no white, so text that rises leaves nothing behind, and the corner
    // keeps the 000080 background.
    assertEquals("text left behind", 0, count(im, 0xffffff, 0, 72, 120, 80));
    assertEquals(0x000080, rgb(im, 115, 75));
  }
}
