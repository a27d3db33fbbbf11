import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

// Double-buffered drawing surface used by the lgpaint applet.
class lgcanvas extends Canvas {
  
	// We declare a Dimension object that is returned by the size() method.
	private Dimension d;
	
	// For double-buffering, we make an Image object for off-screen drawing.
	private Image offImage;
	/**
	 * All drawing goes into offImage through offGraphics first; paint() copies it to the screen.
	 */
	private Graphics offGraphics;
	private Image image;
	private Image background;

	private lgpaint parent;
	private boolean firstTime = true;
 
	private int x, y;
	private int lastX, lastY;
	private int xCenter, yCenter;
	/**
	 * Never assigned, so both stay 0.
	 */
	private int w, h;
	/**
	 * Last pointer position, where the stamp preview is drawn.
	 */
	private int moveX, moveY;
	private int mode;

  	// This first initialization method simply sets up the initial state of the canvas.
  	public void setup() {
		
		// When the applet container hands us the size of the canvas, that is all that is returned - no x,y coordinates.
		d = size();

		// The off-screen image and its Graphics are created once, before setBackground, which
		// may paint at once.
		if (offImage == null) {
			// createImage gives null until the canvas is displayable, so setup() must run after
			// the canvas is added to a showing container.
			offImage = createImage(d.width,d.height);
			offGraphics = offImage.getGraphics();
		}

		setBackground(Color.white);

		// We start with a gray background and go from there. Note that "erase" refers to the color gray.
		offGraphics.setColor(Color.gray);
		offGraphics.fillRect(0,0,d.width,d.height);
		offGraphics.setColor(Color.black);
	}
	
	// The purpose of this method is to setup the coordinates to place the stamp in the middle of the current x,y mouse coordinate.
	public void set(int x, int y) {
		
	    //Once we have the mouse coordinate, we can draw or stamp the image.
		if ((mode == parent.STAMP) && (image != null)) {
            // Centres the stamp on the click: a 40x20 image at (100,50) is drawn from (80,40).
            offGraphics.drawImage(image, x - image.getWidth(this)/2, y - image.getHeight(this)/2, this);
		} 

        // Remember the point so that draw() continues the line from here.
        lastX = x; 
        // In colour mode the draw() below goes from this point to itself, so a click marks a
        // single point.
        lastY = y;
        
        // We just drew a line or a stamp, so we need to show it!
        draw(x, y);
    }
	
	// Loads back<n>.jpg and paints it scaled over the whole canvas.
	public void setBackground(int val) {
	    
        // Loads back<val>.jpg from the document base; the tracker wait blocks until it has loaded
        // or failed.
        background = parent.getImage(parent.getDocumentBase(),"back"+val+".jpg");

        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(background,0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException ie) {}

        if (background != null) {    
		    // Scaled to the whole canvas, covering everything drawn so far.
		    offGraphics.drawImage(background, 0, 0, d.width, d.height, this);
            repaint();
        } 
    }

	// Continues the line from the last point while in colour mode.
  	public void draw(int x, int y) {
        
        // Limit drawing area to size of the canvas.
        if (x > d.width) {
            x = d.width;
        } 
        // With w and h at 0, any negative coordinate becomes -1.
        if (x < 0-w) {
            x = -1;
        }
        if (y > d.height) {
            y = d.height;
        } 
        if (y < 0-h) {
            y = -1;
        }

        // Draw to the off-screen buffer.
        if (mode == parent.COLOR) {
            // Other modes only track the position.
            offGraphics.drawLine(lastX, lastY, x, y);
        }
        lastX = x;
        lastY = y;
        
        // Show the result on screen.
        repaint();
	}

	public void mode(int val) {
		
		mode = val;
	}

	// Since no double-buffering is provided by default, we need to show what the user draws
  	public void paint(Graphics g) {
  	
  		// Raised strip along the top edge of the buffer.
		offGraphics.fill3DRect(0, 0, d.width, 5, true);

		// Copy the off-screen buffer to the screen.
  		g.drawImage(offImage,0,0,this);

		// The preview goes to the screen only, not the buffer, so it follows the pointer without
		// leaving copies behind.
		if ((mode == parent.STAMP) && (image != null)) {
		
	        // Show the image where the mouse is
		    g.drawImage(image, moveX - image.getWidth(this)/2, moveY - image.getHeight(this)/2, this);
		} 
  	}

  	// Sizes the canvas and starts in colour mode.
	public lgcanvas(int width, int height, lgpaint appparent) {
	
		resize(width,height);
		// parent must be set before mode, since COLOR is read through it.
		parent = appparent;
		mode = parent.COLOR;
	}
	
	public void erase() {

	  	// Save the old color, so we can put it back later
		Color oldColor = offGraphics.getColor();
    	offGraphics.setColor(Color.gray);
		offGraphics.fillRect(0,0,d.width,d.height);

  	    // repaint so we see what's NOT drawn
  		repaint();

		// Restore the old color
    	offGraphics.setColor(oldColor);
	}
	
	/**
	 * Skips the default clear, which would flicker; paint() copies the whole buffer anyway.
	 */
	public void update (Graphics g) {
	
	    paint(g);
    }


	/**
	 * Loads stamp<stamp>.gif from the document base and blocks until it has loaded or failed.
	 */
	public void setStamp(int stamp) {

        image = parent.getImage(parent.getDocumentBase(),"stamp"+stamp+".gif");
        
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException ie) {}
	}

	public void clear() {
	
	    // set() on the next mouseDown overwrites these before a new line is drawn.
	    lastX = -1;
	    lastY = -1;
	    firstTime = true;
	   
    }
	
	public void setMyColor (Color col) {
		offGraphics.setColor(col);
	}
	
	/**
	 * Repaints so the stamp preview follows the pointer.
	 */
	public void move(int X, int Y) {

	    moveX = X;
	    moveY = Y;

        repaint();
    }
}
