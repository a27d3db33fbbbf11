/*
 * Tests animBtn with a five-frame strip in distinct reds and a short WAV clip. The idle frame
 * stops the animation thread. Hovering cycles frames 1 to 3, and pressing shows frame 4 and stops
 * the thread again. Releasing opens the resolved URL in "main" and resumes the hover frames.
 * Leaving returns to frame 0.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.io.File;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.junit.Test;

public class animBtnTest extends Host {

  @Test
  public void theFrameFollowsTheMouseAndAReleaseOpensTheUrl() throws Exception {
    int[] frames = {0x110000, 0x220000, 0x330000, 0x440000, 0x550000};
    // 800 signed 8-bit mono samples at 8000 Hz make a 0.1-second silent WAV, enough for the sound
    // parameter to load a clip.
    AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 800),
        AudioFileFormat.Type.WAVE, new File(DIR, "click.wav"));
    // The three phase lengths are one frame idle (frame 0), three frames on hover (1 to 3) and one
    // frame pressed (frame 4).
    animBtn a = (animBtn) open("animBtn", 10, 10, "images", image("strip.png", 10, 10, frames),
        "step1", "1", "step2", "3", "step3", "1", "fps", "50", "URL", "go.html", "target", "main",
        "sound", "click.wav");
    assertNotNull(a.theClip);
    until("the one-frame idle phase to end the animation", () -> a.theThread == null);
    until("the strip", () -> rgb(shot(a), 5, 5) == frames[0]);
    post(a, Event.MOUSE_ENTER, 5, 5);
    for (int f : new int[] {2, 3, 1, 2})
      until("hover frame " + f, () -> rgb(shot(a), 5, 5) == frames[f]);
    post(a, Event.MOUSE_DOWN, 5, 5);
    until("the pressed frame to stop the animation", () -> a.theThread == null);
    assertEquals(frames[4], rgb(shot(a), 5, 5));
    post(a, Event.MOUSE_UP, 5, 5);
    assertTrue(out().contains("showDocument " + a.hRef + " main"));
    // hRef is "go.html" resolved against the page, so only its ending is fixed.
    assertTrue(a.hRef.toString().endsWith("/go.html"));
    until("the hover frames again", () -> rgb(shot(a), 5, 5) == frames[3]);
    post(a, Event.MOUSE_EXIT, 5, 5);
    until("the idle frame to stop the animation", () -> a.theThread == null);
    assertEquals(frames[0], rgb(shot(a), 5, 5));
  }
}
