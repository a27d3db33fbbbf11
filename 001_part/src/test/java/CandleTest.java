/*
 * Tests Candle's menu of titled rows. Hovering a row sets mouse and coef and writes that row's
 * title in white beside the candle. Clicking a row sends its url to showDocument with the window
 * parameter. Rows without a usable url, and points outside the rows, open nothing.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import org.junit.Test;

public class CandleTest extends Host {

  @Test
  public void hoverDrawsTheRowAndAClickOpensItsUrl() throws Exception {
    Candle c = (Candle) open("Candle", 300, 250, "title1", "Home", "url1", "http://example.com/home",
        "title2", "News", "url2", "http://example.com/news", "window", "main", "color", "red");
    // No row is hovered yet, so the title area beside the candle holds no white pixels.
    assertEquals(0, whiteInRow1(c));
    post(c, Event.MOUSE_MOVE, 20, 35);
    assertTrue(c.mouse);
    // y 35 falls in the second row, index 1. A click there opens url2 in the "main" window.
    assertEquals(1, c.coef);
    assertTrue(whiteInRow1(c) > 10);
    post(c, Event.MOUSE_DOWN, 20, 35);
    assertTrue(out().contains("showDocument http://example.com/news main"));
    // The 0xff00ff mask ignores green, so the "red" color parameter must show full red and no blue
    // at 250,200.
    assertEquals(0xff0000, rgb(shot(c), 250, 200) & 0xff00ff);
  }

  /** White pixels right of the candle in the second row, where its title is written. */
  static int whiteInRow1(Candle c) throws Exception {
    return count(shot(c), 0xffffff, 72, 27, 110, 48);
  }

  @Test
  public void rowsFollowTheMouseAndDeadRowsIgnoreClicks() throws Exception {
    Candle c = (Candle) open("Candle", 300, 250, "title1", "Home", "url1", "not a url",
        "title3", "Three", "url3", "http://example.com/3");
    post(c, Event.MOUSE_MOVE, 20, 60);
    // y 60 selects row 2 and y 10 selects row 0. A click on row 0 opens nothing, because url1 is
    // "not a url".
    assertEquals(2, c.coef);
    post(c, Event.MOUSE_MOVE, 20, 10);
    assertEquals(0, c.coef);
    post(c, Event.MOUSE_DOWN, 20, 10);
    post(c, Event.MOUSE_MOVE, 131, 10);
    // x 131 lies right of the rows, so coef drops to -1 and mouse is cleared.
    assertEquals(-1, c.coef);
    assertFalse(c.mouse);
    post(c, Event.MOUSE_MOVE, 20, 500);
    assertFalse("y 500 is below the twentieth row", c.mouse);
    shot(c);
    post(c, Event.MOUSE_DOWN, 131, 10);
    assertFalse(out().contains("showDocument"));
    // With no window parameter, window reads as an empty string.
    assertEquals("", c.window);
  }
}
