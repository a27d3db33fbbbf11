import java.applet.Applet;
import java.awt.FontMetrics;
import java.awt.Image;

// The calculator applet whose keys are p_b objects; it holds what a key reads when it is
// reshaped and drawn.
public class teurocalc extends Applet {
  /**
   * Keys read these fields when reshaped and drawn; nothing in this class sets them.
   */
  Image timg;             // background the keys crop theirs from
  int imW, imH;           // size of a key image
  Image[] img;            // key images, img[iAct] is drawn on image keys
  int iAct;
  FontMetrics wMetrics2;  // metrics of the key font
  int tC_i;               // key text colour, 0xRRGGBB
}
