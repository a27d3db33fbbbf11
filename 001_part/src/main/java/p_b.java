/*
 * Holds one calculator key for a teurocalc parent: its label, key code, bounds and a cropped
 * background tile. A positive key means the key is active, and onOff turns it on or off by
 * flipping the sign. reshape must be called before draw or isIn, since it sets the bounds both
 * use.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

class p_b {
  public String sT = "";
  public String sH = "";

  public int iSize = 1;
  public int iSizeY = 1;
  public int key = 0;
  public int iSep = 1;
  /**
   * Shared by all instances: the key code of the most recent hit found by isIn.
   */
  public static int act_key = 0;
  boolean bImg = false;
  Image tim = null;
  private int x = 0, y = 0;
  private int height = 0, width = 0;

  public p_b(String sT, String sH, int key, int iSize, int iSizeY) {
    this(sT, sH, key, iSize, iSizeY, 1);
  }

  public p_b(String sT, String sH, int key, int iSize, int iSizeY, int iSep) {
    this.sT = sT;
    this.sH = sH;
    this.key = key;
    this.iSize = iSize;
    this.iSizeY = iSizeY;
    this.iSep = iSep;
  }

  public void setImg(boolean bImg) {
    this.bImg = bImg;
  }

  public void onOff(boolean on) {
    // Only flips the sign when the requested state differs, so the key's absolute value is kept.
    if (on != (key > 0)) {
      key *= -1;
    }
  }

  public void reshape(int x, int y, int width, int height, teurocalc parent) {
    this.x = x; this.y = y;
    this.height = height;
    this.width = width;

    // Crops the parent's timg from its top-left corner to this key's size.
    if (parent.timg != null)
      tim = parent.createImage(new FilteredImageSource(parent.timg.getSource(),
        new CropImageFilter(0, 0, this.width, this.height)));
  }

  public void draw(Graphics g, boolean down, teurocalc parent) {
    // A pressed key shifts its image by one pixel, which makes it look pushed in.
    int offset = ((down) ? 1 : 0);

    if (key > 0) {
      if (bImg) {
        int diffx = this.width - parent.imW;
        int diffy = (this.height - parent.imH) / 2;
        g.drawImage(parent.img[parent.iAct], this.x + 1 + offset + diffx / 2, this.y + offset + diffy, parent);
      } else {
        if (tim != null)
          g.drawImage(tim, this.x, this.y, parent);

        g.setColor(new Color(0xd0d0d0));
        g.draw3DRect(this.x, this.y, this.width, this.height, !down);
        int diffx = this.width - parent.wMetrics2.stringWidth(sT);
        int thisHeight = parent.wMetrics2.getHeight();
        // Baseline for a vertically centred label. Example: height 20 and font height 12 give
        // 12+4-4=12.
        int diffy = thisHeight + (this.height - thisHeight) / 2 - 4;
        if (diffy > this.height)
          diffy = this.height - 4;

        g.setColor(new Color(parent.tC_i));
        g.drawString(sT, this.x + diffx / 2, this.y + diffy);

      }
    }

  }

  /**
   * Hit test that excludes the left and top edges but includes the right and bottom edges.
   * Inactive keys never match.
   */
  public boolean isIn(int eventx, int eventy) {
    if (key > 0)
      if (eventx > x && eventx <= x + width)
        if (eventy > y && eventy <= y + height) {
          act_key = key;
          return true;
        }
    return false;
  }
}
