/*
 * Turns mouse and key events into calls on one lgcanvas, pad, which does all the drawing: a press
 * calls set(), a drag calls draw(), a release calls clear(), and a plain move calls move() so a
 * stamp can follow the pointer. init() records the applet size, and the first start() uses it to
 * create, add and set up pad, so pad exists only from then on. The current mode is held both here
 * and in pad, and pad.mode() passes it on whenever it changes.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

// lgpaint: a simple paint applet.
// Draws lines in colour mode ('c'), places images in stamp mode ('s') and loads
// backgrounds in background mode ('b'); the digit keys pick the colour or image,
// 'e' erases. Drawing is double-buffered in lgcanvas.
public class lgpaint extends Applet implements Runnable {

	private  Thread m_draw;
	private  String filename;
	private  lgcanvas pad;
	/**
	 * True until the first start() has built pad, so a later stop and start keeps the same canvas
	 * and its drawing.
	 */
	private  boolean once=true;
	private  Dimension d;
	private  boolean begin;
	private  boolean running;
	private  boolean started;
	private  boolean stamp;
	private  int mode;

	/**
	 * lgcanvas compares its own mode against these through its parent reference.
	 */
	public final int COLOR=1;
	public final int STAMP=2;
	public	final int BACKGROUND=3;


	public boolean mouseDown(Event e, int x, int y) {
	
		pad.set(x,y);
		return(true);  // No, no... accept the event!
	}

	public boolean mouseMove(Event e, int x, int y) {

		pad.move(x,y);
	    return(true);  
	}


	/**
	 * Each drag event extends the line from the last recorded point, so a fast drag draws straight
	 * segments between the sampled points.
	 */
	public boolean mouseDrag(Event e, int x, int y) {
	
		pad.draw(x,y);
		return(true);  // No, no... accept the event!
	}

	/**
	 * Resets pad's last point to (-1, -1); the next press replaces it before any line is drawn.
	 */
	public boolean mouseUp(Event e, int x, int y) {
	
	    pad.clear();
		return(true);  // No, no... accept the event!
	}


	/**
	 * The applet draws nothing itself; painting is handed to the canvas.
	 */
	public void paint(Graphics g) {

		pad.repaint();	
	}
		
	// Skip the default background clear.
	public void update(Graphics g){

		paint(g);
	}

	public void start() {
	
		// If there is no thread yet, create one
		if (m_draw == null) {
			m_draw = new Thread(this);
			started = false;
		
		}
		
		// First time in, we need to get the party started!
		if  (once) {
		
			// We resized to the default width and height in init(), hence "size()" has meaningful info.
			pad = new lgcanvas(d.width, d.height, this);
			add(pad);
			pad.setup();
			once = false;
			
		}
		
	begin=true;
		// A Thread object can be started only once; stop() clears m_draw, so after a restart this
		// is a new, unstarted thread.
		if (!m_draw.isAlive())
			m_draw.start();
	}

	public void stop() {
	
		if (m_draw != null) {
			m_draw.stop();
			m_draw = null;
		}
		
		running = false;
	}

	public void destroy() {
	
		if (m_draw != null) {
			m_draw.stop();
			m_draw = null;
		}
		
		running = false;
	}

  	/**
  	 * Runs once per started thread and then ends; because it sets colour mode, each restart
  	 * returns both this class and pad to colour mode.
  	 */
  	public void run() {
	
  	  	running = true;
  	  	started = true;
		mode = COLOR;
		pad.mode(mode);

    	pad.repaint();
    	
  	}
  	
	public String getAppletInfo() {
	
		return  "Name: Lee Sample's Paint\r\n" +
				"Author: Lee Sample\r\n" +
				"Web Site: http://www.lee-sample.example/\r\n" + 
				"E-mail: lee@lee-sample.example\r\n" +
				"Created with Microsoft Visual J++ Version 1.1";
	}

	public void init() {		
  	
  		// Lay out the (G)UI
		setLayout(new BorderLayout(0,0));
		
		// d is read by the first start() to size the canvas, so init() must run before it.
		d = size();
		resize(d.width,d.height);
		
		// Take the keyboard focus
	  	requestFocus();
	}

	/**
	 * Sleeps for time milliseconds and ignores any interruption.
	 */
	public  void pause (int time) {
	try {
		Thread.sleep(time);
	} catch (InterruptedException e) { }
	}
	
	/**
	 * Digits are read against the current mode before the letter keys change it; for example '3'
	 * gives green in colour mode, loads stamp3.gif in stamp mode and loads back3.jpg in background
	 * mode.
	 */
	public boolean keyDown(Event e, int key) {
            	
    	if (mode == COLOR) {
        	if ((char)key == '1') {
            	this.pad.setMyColor(Color.black);
        	}    	
        	if ((char)key == '2') {
            	this.pad.setMyColor(Color.white);
        	}    	
        	if ((char)key == '3') {
            	this.pad.setMyColor(Color.green);
        	}    	
        	if ((char)key == '4') {
            	this.pad.setMyColor(Color.cyan);
        	}    	
        	if ((char)key == '5') {
            	this.pad.setMyColor(Color.blue);
        	}    	
        	if ((char)key == '6') {
            	this.pad.setMyColor(Color.red);
        	}    	
        	if ((char)key == '7') {
            	this.pad.setMyColor(Color.pink);
        	}    	
        	if ((char)key == '8') {
            	this.pad.setMyColor(Color.magenta);
        	}    	
        	if ((char)key == '9') {
            	this.pad.setMyColor(Color.orange);
        	}    	
        	if ((char)key == '0') {
            	this.pad.setMyColor(Color.yellow);
        	}    	
	    }    	

	    if (mode == STAMP) {
	        if ((char)key == '1') {
        	    this.pad.setStamp(1);
            	}    	
            if ((char)key == '2') {
                this.pad.setStamp(2);
            }    	
            if ((char)key == '3') {
                this.pad.setStamp(3);
            }    	
            if ((char)key == '4') {
                this.pad.setStamp(4);
            }    	
            if ((char)key == '5') {
                this.pad.setStamp(5);
            }    	
            if ((char)key == '6') {
                this.pad.setStamp(6);
            }    	
            if ((char)key == '7') {
                this.pad.setStamp(7);
            }    	
            if ((char)key == '8') {
                this.pad.setStamp(8);
            }    	
            if ((char)key == '9') {
                this.pad.setStamp(9);
            }    	
            if ((char)key == '0') {
                this.pad.setStamp(0);
            }    	
        }    	

	    if (mode == BACKGROUND) {
	        if ((char)key == '1') {
        	    this.pad.setBackground(1);
            	}    	
            if ((char)key == '2') {
                this.pad.setBackground(2);
            }    	
            if ((char)key == '3') {
                this.pad.setBackground(3);
            }    	
            if ((char)key == '4') {
                this.pad.setBackground(4);
            }    	
            if ((char)key == '5') {
                this.pad.setBackground(5);
            }    	
            if ((char)key == '6') {
                this.pad.setBackground(6);
            }    	
            if ((char)key == '7') {
                this.pad.setBackground(7);
            }    	
            if ((char)key == '8') {
                this.pad.setBackground(8);
            }    	
            if ((char)key == '9') {
                this.pad.setBackground(9);
            }    	
            if ((char)key == '0') {
                this.pad.setBackground(0);
            }    	
        }    	

		// 'e' works in every mode and fills pad's buffer with gray.
		if ((char)key == 'e') {
		    this.pad.erase();
		}
		
		if ((char)key == 's') {
		    mode = STAMP;
		    this.pad.mode(mode);
		}
		
		if ((char)key == 'c') {
		    mode = COLOR;
		    this.pad.mode(mode);
		}
		
		if ((char)key == 'b') {
		    mode = BACKGROUND;
		    this.pad.mode(mode);
		}
		
	    // Repaints after every key, whether or not the key changed anything.
	    this.pad.repaint();

        return(true);
	}

	/**
	 * Shows a fixed credit line in the browser status bar while the pointer is over the applet;
	 * mouseExit clears it.
	 */
	public boolean mouseEnter(Event E, int x, int y) {

    	getAppletContext().showStatus("Applet by Lee Sample - lee-sample.example");

		return true;
	}

	public boolean mouseExit(Event E, int x, int y) {

    	getAppletContext().showStatus("");
		
		return true;
	}
}
