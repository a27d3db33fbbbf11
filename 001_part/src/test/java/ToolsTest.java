/*
 * Tests the encode, hostname and imagesize applets by typing into their text fields and posting
 * AWT 1.0 action events. It checks that encoded text has the same length, differs from the input
 * and decodes back, and that reset clears the fields. It checks the hostname fields against
 * InetAddress and the page's URLs, and the imagesize report for a good URL and a malformed one.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.TextField;
import java.io.File;
import java.net.InetAddress;
import org.junit.Test;

/** The form applets: encode, hostname and imagesize. */
public class ToolsTest extends Host {

  /**
   * The text is set on the event thread, then an ACTION_EVENT is posted to the field as pressing
   * Enter would.
   */
  static void enter(TextField field, String text) throws Exception {
    onEventThread(() -> field.setText(text));
    post(field, Event.ACTION_EVENT, 0, 0);
  }

  @Test
  public void encodeDecodesWhatItEncodesAndResetClears() throws Exception {
    encode e = (encode) open("encode", 600, 200);
    for (String typed : new String[] {"Hello World/path.txt", "abcde"}) {
      enter(e.fPassword, typed);
      // The encoded text must differ from the input yet keep its length, and decoding must give
      // the input back.
      assertNotEquals(typed, e.fEncoded.getText());
      assertEquals(typed.length(), e.fEncoded.getText().length());
      assertEquals(typed, e.fDecoded.getText());
    }
    enter(e.fPassword, "");
    // Entering an empty password leaves the last decoded text, "abcde", in place.
    assertEquals("abcde", e.fDecoded.getText());
    post(e.bReset, Event.ACTION_EVENT, 0, 0);
    assertEquals("", e.fEncoded.getText() + e.fDecoded.getText() + e.fPassword.getText());
  }

  @Test
  public void hostnameShowsTheHostsAndBases() throws Exception {
    hostname h = (hostname) open("hostname", 600, 250);
    assertEquals(new File(DIR, "hostname.html").toURI().toURL().toString(), h.f_document.getText());
    assertEquals(DIR.toURI().toURL().toString(), h.f_codebase.getText());
    assertEquals(InetAddress.getLocalHost().getHostName(), h.f_localname.getText());
    // InetAddress.getByName("") returns the loopback address, which is what a page loaded from a
    // file reports as the remote IP.
    assertEquals(InetAddress.getByName("").getHostAddress(), h.f_remoteIp.getText());
    assertFalse(h.f_remotename.getText().isEmpty());
  }

  @Test
  public void imagesizeMeasuresAnImageAndReportsAMalformedUrl() throws Exception {
    imagesize i = (imagesize) open("imagesize", 600, 150);
    enter(i.fImageURL, new File(DIR, image("size.png", 30, 20, 0, 0xffffff)).toURI().toString());
    // Two 30-pixel stripes make the image 60 wide and 20 high.
    assertEquals("Width : 60  Height : 20", i.fImagesize.getText());
    enter(i.fImageURL, "no such scheme");
    assertEquals("Malformed URL: no such scheme", i.fImagesize.getText());
    post(i.bReset, Event.ACTION_EVENT, 0, 0);
    assertEquals("", i.fImageURL.getText() + i.fImagesize.getText());
  }
}
