/*
 * Holds one banner's image and link URLs, its display time in milliseconds, and its decoded image,
 * null until loaded or after eviction.
 */
import java.awt.Image;
import java.net.URL;

public class Banner {
  public URL imageUrl, linkUrl;
  public Image image = null;
  public int delayMillis;
 
  public Banner(URL imageUrl, URL linkUrl, int delaySeconds) {
    this.imageUrl = imageUrl;
    this.linkUrl = linkUrl;
    delayMillis = delaySeconds * 1000;
  }

  public final void setImage(Image img) {
    image = img;
  }
}
