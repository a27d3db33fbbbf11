/*
 * Reads numbered HREF, TEXT, SRC and LABELPOS applet parameters into parallel arrays and builds
 * one PopBtn per link. When the mouse is released over a button, it shows that button's URL in the
 * status bar and opens it in the FRAME target. init must run before any mouse event, since
 * buttonCount and the button array are filled only there.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class PopMenu extends Applet {
   // constants
   private final static int BUTTON_LIMIT = 20;

   // variables
   private String qFileName;
   /**
    * These arrays are indexed by how many HREF parameters have been found so far, not by the
    * parameter number; HREF0 and HREF3 land in slots 0 and 1.
    */
   private String URLName[] = new String[BUTTON_LIMIT];
   private String caption[] = new String[BUTTON_LIMIT];
   private Image buttonImage[] = new Image[BUTTON_LIMIT];   
   private PopBtn button[] = new PopBtn[BUTTON_LIMIT]; 
   private int labelPos[] = new int[BUTTON_LIMIT];   
   private int buttonCount;
   private String frame;
   private int defaultLabelPos;

   public String[][] getParameterInfo() {
       String info[][] = {
          { "HREF",    "String", "URL name - append number" },
          { "SRC",     "Image",  "Image name - append number" },
          { "TEXT",    "String", "Text - append number" },
          { "FRAME",    "String", "Frame name - default _top" },
          { "LABELPOS",    "String", "Label position - default below" }
       };
       return info;
   }

   public String getAppletInfo() {
      return "Name: PopMenu\r\n" +
             "Author: Alex Sample\r\n" +
             "Created with Microsoft Visual J++ Version 1.0";
   }

  /**
  * applet parameter names
  */
  private static final String PARAM_URL = "HREF";
  private static final String PARAM_IMAGE = "SRC";
  private static final String PARAM_TEXT = "TEXT";
  private static final String PARAM_FRAME = "FRAME";
  private static final String PARAM_LABEL_POS = "LABELPOS";


   public boolean mouseUp(Event e, int x, int y) {
      // find button index from reference
      for (int i=0; i<buttonCount; i++) {
         // e.target is the component that raised the event, so the matching index selects that
         // button's URL.
         if (button[i].equals(e.target)) {
           getAppletContext().showStatus(URLName[i]);
           try {
	      URL url = new URL(getDocumentBase(), URLName[i]);
              getAppletContext().showDocument(url, frame);
           } catch (MalformedURLException q) {
              getAppletContext().showStatus("Bad URL: " + URLName[i]);
              // A malformed URL stops the scan and reports the event as not handled.
              return false;
           }
         }
      }
      return true;
   }


   /**
    * Only a case-insensitive "RIGHT" maps to PopBtn.RIGHT; null or any other text, such as "left",
    * yields the default d.
    */
   private int setLabelPos(String s, int d) {
      if (s!=null) {
         if ("RIGHT".equals(s.toUpperCase())) 
            return PopBtn.RIGHT;
         else   
            return d;
      } else
         return d;
   }


   private void initGUI() {
      for (int i=0; i<buttonCount; i++) {
          // labelPos is passed as the style, and its values 0 and 1 leave the size bits clear, so
          // every button here is LARGE.
          button[i] = new PopBtn(caption[i], buttonImage[i], labelPos[i]);
          add(button[i]);
      }
   }


   // get parameters
   public void init() {
     int count=0;
     String param, source, text;

     // set frame name
     param = getParameter(PARAM_FRAME);
     if ((param !=null))
        frame = param;
     else
        frame = "_top";

     // default label position
     param = getParameter(PARAM_LABEL_POS);
     defaultLabelPos = setLabelPos(param, PopBtn.BELOW);

     // load parameters one at a time
     for (int i=0; count < BUTTON_LIMIT && i<BUTTON_LIMIT*2; i++) {
       param = getParameter(PARAM_URL+i);  // load in URL name
       if (param!=null) {
          URLName[count] = param;

          text = getParameter(PARAM_TEXT+i);   // load text into label
          // A missing TEXT gives an empty caption, and a missing SRC leaves the image null.
          if (text!=null) 
             caption[count] = text;
          else
             caption[count] = "";

          source = getParameter(PARAM_IMAGE+i);  // load in image
          if (source!=null)
             buttonImage[count] = getImage(getDocumentBase(), source);

          // load label position
          param = getParameter(PARAM_LABEL_POS + i);  
          // A per-button LABELPOS<i> overrides the applet-wide default read earlier.
          labelPos[count] = setLabelPos(param, defaultLabelPos);
          count ++; 
       }
     } 

     buttonCount = count;
     initGUI();  // setup user interface
   }


   // draw border
   public void paint(Graphics g) {
      g.setColor(Color.white);
      // A white rectangle offset by one pixel from a gray one gives the frame an etched edge.
      g.drawRect(1, 1, size().width-2, size().height-2);
      g.setColor(Color.gray);
      g.drawRect(0, 0, size().width-2, size().height-2);
   }
}
