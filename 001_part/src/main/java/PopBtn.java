import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class PopBtn extends Canvas {
   // button state
   private static final int BUTTON_UP   = 0;
   private static final int BUTTON_DOWN = 1;
   private static final int BUTTON_GREY = 2;

   // label position
   public static final int RIGHT = 0;
   public static final int BELOW = 1;
   public static final int LABEL_POS_BITS = 1;

   // button size
   public static final int LARGE = 0;
   public static final int SMALL = 2;
   public static final int SIZE_BITS = 2;

   // font used in labels
   private static final Font theFont = new Font("Helvetica", Font.PLAIN, 11);

   private int  w, h;    // size of button image 
   private int  state = BUTTON_GREY;
   private int  labelPos = BELOW;
   private Image greyImg;
   private Image origImg;

   int  picx, picy;      // location of button image
   int  sw, sh;          // size of button
   private String caption; // button label
   
   private int buttonSize;  


   private void loadImage(Image img) {
      // wait for image to load 
      MediaTracker t = new MediaTracker(this);
      t.addImage(img, 0);
      try { 
        t.waitForAll(); 
      } catch(InterruptedException e) {
      }
   }


   // mouse has left draw area
   public boolean mouseExit(Event e, int x, int y) {
      state = BUTTON_GREY;
      repaint();
      return true; 
   }


   // create a greyed out copy of the button image
   private Image greyImage(Image img) {
      // convert to grayscale
      int  buf[]  = new int[w * h];
      int  grbuf[] = new int[w * h];
      MemoryImageSource myimg;
      PixelGrabber  pg;

      myimg = new MemoryImageSource(w, h, grbuf, 0, w);
      // Pixels come back as packed ARGB ints, one row of w values after another.
      pg = new PixelGrabber(img.getSource(), 0, 0, w, h, buf, 0, w);  

      // read image in, and convert to gray
      int r, g, b;
      try { pg.grabPixels(); } catch(Exception e) { }
      for (int i=0; i < h; i++)
         for (int j=0; j < w; j++) {
             r = (buf[i*w + j] & 0xff0000) >> 16;
             g = (buf[i*w + j] & 0xff00) >> 8;
             b = buf[i*w + j] & 0xff;
             // Each pixel becomes the plain average of its red, green and blue, with full alpha
             // set below.
             r = (r+g+b) / 3;
             grbuf[i*w + j] = (0xff << 24) + (r << 16) + (r << 8) + r;   // alpha + rgb
         }

      // convert back to image
      return createImage(myimg);
   }


   // mouse pressed
   public boolean mouseDown(Event e, int x, int y) {
      state = BUTTON_DOWN;
      repaint();
      return true;
   }


   // mouse has entered draw area
   public boolean mouseEnter(Event e, int x, int y) {
      state = BUTTON_UP;
      repaint();
      return true;
   }
 

   // mouse let up
   public boolean mouseUp(Event e, int x, int y) {
      boolean c = false;
     
      if (x>=0 && x < sw &&
          y>=0 && y < sh) {    
            state = BUTTON_UP;
            c = true;
            repaint(); 
      }
      else
         state = BUTTON_GREY;
      // Returns false after a release inside the button, so the event passes on to the applet,
      // which opens the link.
      return !c;
   }


   // draw edge of buttons
   private void topShadow(Graphics g, Color col) {
      g.setColor(col);
      g.drawLine(0, 0, 0, sh-2);
      g.drawLine(0, 0, sw-2, 0);
   }


   // set button caption
   public void setCaption(String capt) {
      caption = capt;
      repaint();
   }


   // draw caption
   private void drawCaption(Graphics g, int x, int y) {
      if (buttonSize!=LARGE)
         return;

      g.setColor(Color.black);
      if (labelPos==RIGHT) 
         g.drawString(caption, x, y);
      else
         g.drawString(caption, x, y);
   }



   PopBtn(String capt, Image img) {
      this(capt, img, BELOW);
   }

   PopBtn(Image img) {
      this("", img, SMALL + BELOW);
   }

   // waits for the image and sizes the button from the style bits
   PopBtn(String capt, Image img, int style) {
      origImg = img;
      // Style combines a size bit and a label bit, e.g. SMALL + BELOW = 3 gives size 2 and label
      // 1.
      buttonSize = style & SIZE_BITS;
      labelPos = style & LABEL_POS_BITS;
      // A right-hand label forces the large layout, because drawCaption draws nothing on small
      // buttons.
      if (labelPos==RIGHT)
        buttonSize=LARGE;

      // Width and height are read only after the tracker wait, so the sizes below come from the
      // loaded image.
      loadImage(img);

      // image size; a button without an image has none
      w = (img == null) ? 0 : img.getWidth(this);  
      h = (img == null) ? 0 : img.getHeight(this);
      setCaption(capt);

      if (buttonSize==LARGE) {
         if (labelPos==RIGHT) {
           // Width is the caption width plus 24, since 48 / 2 is evaluated before the addition.
           sw = Toolkit.getDefaultToolkit().getFontMetrics(theFont).stringWidth(caption) + 48 / 2;
           sh = 22;
           // Both offsets use sh, centring the image in a 22 by 22 square at the left, e.g. a 16
           // pixel image sits at 3,3.
           picx = (sh - w) >> 1; 
           picy = (sh - h) >> 1; 
        } 
        else {
           sw = 50;  sh = 40;
           picx = (sw - w) >> 1; 
           // The bottom 15 pixels are kept for the caption; a 20 pixel image in a 40 pixel button
           // gets picy ((25-20)>>1)+1 = 3.
           picy = (((sh - 15) - h) >> 1) + 1;
         }
      } else {
          sw = 25;
          sh = 25;
          picx = (sw - w) >> 1; 
          picy = (sh - h) >> 1;
      }

      resize(sw, sh);
      setBackground(Color.lightGray);
   }


   // paint button
   public void paint(Graphics g) {
      int  tx, ty; // text location

      g.setFont(theFont);
      if (labelPos==RIGHT) {
         tx = 21;
         // Centres the baseline from the ascent, then moves it up one pixel.
         ty = (sh + g.getFontMetrics().getAscent()) >> 1; 
         ty--;
       } else {
         tx = (sw - g.getFontMetrics().stringWidth(caption)) >> 1; 
         ty = (sh-1) - 4; 
      }

      // create grey image if it doesnt exist
      if (greyImg==null && origImg!=null) 
        greyImg = greyImage(origImg);

      // depending on state draw button
      if (state==BUTTON_GREY) {
         g.drawImage(greyImg, picx, picy, this);
         drawCaption(g, tx, ty);
      } else if (state==BUTTON_UP) {
         topShadow(g, Color.white);
         bottomShadow(g, Color.gray); 
         g.drawImage(origImg, picx, picy, this);
         drawCaption(g, tx, ty);
      } else {
         topShadow(g, Color.gray);
         bottomShadow(g, Color.white); 
         // The pressed look shifts the image and caption one pixel down and right and swaps the
         // shadow colours.
         g.drawImage(origImg, picx+1, picy+1, this);
         drawCaption(g, tx+1, ty+1);
      }
   }

	private void bottomShadow(Graphics g, Color col) {
		g.setColor(col);
		g.drawLine(0, sh-1, sw-1, sh-1);
		g.drawLine(sw-1, sh-1, sw-1, 0);
	}
}
