/*
 * Tests CueCards by sampling pixel 5,5 of its origImg until four changes of colour are seen: red,
 * green, blue, then red again. This shows the three images come in turn and wrap to the first, and
 * that bgcolor sets the background.
 */
import static org.junit.Assert.*;

import java.awt.image.PixelGrabber;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CueCardsTest extends Host {

  @Test
  public void showsTheImagesInTurnAndWrapsToTheFirst() throws Exception {
    CueCards c = (CueCards) open("CueCards", 40, 20, "bgcolor", "#000080",
        "image1", image("c1.png", 40, 20, 0xff0000), "image2", image("c2.png", 40, 20, 0x00ff00),
        "image3", image("c3.png", 40, 20, 0x0000ff));
    assertEquals(new java.awt.Color(0x000080), c.getBackground());
    List<Integer> seen = new ArrayList<>();
    until("four pictures", () -> {
      int[] px = new int[1];
      // PixelGrabber reads one pixel of the image the applet currently holds. The 0xffffff mask
      // drops the alpha byte.
      new PixelGrabber(c.origImg, 5, 5, 1, 1, px, 0, 1).grabPixels();
      int colour = px[0] & 0xffffff;
      // A colour is recorded only when it differs from the last one, so one card that stays up
      // over many polls counts once.
      if (seen.isEmpty() || seen.get(seen.size() - 1) != colour)
        seen.add(colour);
      return seen.size() == 4;
    });
    assertEquals(List.of(0xff0000, 0x00ff00, 0x0000ff, 0xff0000), seen);
    assertTrue(c.animReady);
  }
}
