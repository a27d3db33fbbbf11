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
    AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 800),
        AudioFileFormat.Type.WAVE, new File(DIR, "click.wav"));
    animBtn a = (animBtn) open("animBtn", 10, 10, "images", image("strip.png", 10, 10, frames),
        "step1", "1", "step2", "2", "step3", "2", "fps", "50", "URL", "go.html", "target", "main",
        "sound", "click.wav");
    Thread animation = a.theThread;
    assertNotNull(a.theClip);
    until("the one-frame idle phase to end the animation", () -> !animation.isAlive());
    until("the strip", () -> rgb(shot(a), 5, 5) == frames[0]);
    post(a, Event.MOUSE_ENTER, 5, 5);
    assertEquals(frames[1], rgb(shot(a), 5, 5));
    post(a, Event.MOUSE_DOWN, 5, 5);
    assertEquals(frames[3], rgb(shot(a), 5, 5));
    post(a, Event.MOUSE_UP, 5, 5);
    assertTrue(out().contains("showDocument " + a.hRef + " main"));
    assertTrue(a.hRef.toString().endsWith("/go.html"));
    assertEquals(frames[1], rgb(shot(a), 5, 5));
    post(a, Event.MOUSE_EXIT, 5, 5);
    assertEquals(frames[0], rgb(shot(a), 5, 5));
  }
}
