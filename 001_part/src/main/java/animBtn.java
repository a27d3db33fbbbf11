import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class animBtn extends Applet implements Runnable {
	int frameNo, oldFrame;
	Image imgAnim;
	AudioClip theClip;
	Thread theThread;
	int theWidth, theHeight;
	int speed;
	URL hRef;
	int state1;
	int step1, step2, step3;
	String frame;
	
	public void init() {
		// Milliseconds per frame, e.g. fps 10 gives 100. Any fps above 1000 rounds this to 0, and
		// then run never advances a frame.
		speed = 1000/Integer.parseInt(getPara("fps","10"));
		theWidth = size().width;
		theHeight = size().height;
		frame = getPara("target", "_top");
		String url = getParameter("URL");
		if (url != null){
			try{
				hRef = new URL(getDocumentBase(), url);
			}catch (MalformedURLException e) {
				getAppletContext().showStatus("Bad URL: " + url);
			}
		}
		step1=Integer.parseInt(getPara("step1", "1"));
		step2=Integer.parseInt(getPara("step2", "1"));
		step3=Integer.parseInt(getPara("step3", "1"));
		String img_name = getPara("images","anim.jpg");
		imgAnim = getImage(getDocumentBase(), img_name);
		String snd_name = getParameter("sound");
		if (snd_name != null)
			theClip = getAudioClip(getDocumentBase(), snd_name);
	}
	
	String getPara(String name, String dflt){
		String tmp = getParameter(name);
		if (tmp==null) tmp=dflt;
		return tmp;
	}	

	public void start() {
		oldFrame=0;
		frameNo=0;
		startThread();
	}

	// Starts the animation if it is not running: at start, and when the mouse moves the button
	// into another phase after a one-frame phase stopped it.
	synchronized void startThread() {
		if (theThread == null){
			theThread = new Thread(this);
			theThread.start();
		}
	}

	public void stop() {
		if (theThread != null) {
			// Cleared first, as a call from the animation thread itself ends at t.stop().
			Thread t = theThread;
			theThread = null;
			t.stop();
		}
		frameNo=0;
	}
	
	public void run(){
		setBackground(Color.white);
		while (speed != 0) {
			nextFrame();
			try {
				Thread.sleep(speed);
			} catch (InterruptedException e){}
		}
	}

	// Each of the three phases loops back to its own first frame;
	// the animation stops once the frame no longer changes.
	synchronized void nextFrame(){
		frameNo = frameNo + 1;
		// Frames 0..step1-1 are the idle phase, then step2 hover frames, then step3 pressed
		// frames. With steps 1,3,2 the phases are 0, 1-3 and 4-5.
		if (frameNo==step1) frameNo=0;
		else if (frameNo==step1+step2) frameNo=step1;
		else if (frameNo==step1+step2+step3) frameNo=step1+step2;

		// A one-frame phase wraps onto itself, so the frame repeats and the thread is stopped
		// until the mouse moves it again.
		if (frameNo != oldFrame)
			repaint();
		else stop();
		oldFrame = frameNo;
	}

	/**
	 * Drawing straight over the old frame without clearing the background first avoids flicker.
	 */
	public void update(Graphics g){
		paint(g);
	}

	// The image holds all frames side by side; shift it to show the current one.
	public void paint(Graphics g) {
		// With a width of 50 and frame 3, the image is drawn at x=-150.
		int x=-theWidth*frameNo;
		int y=0;
		g.drawImage(imgAnim, x, y, this);
		getToolkit().sync();
	}

	public boolean mouseDown(Event evt, int x, int y){
		super.mouseDown(evt, x, y);
		if (theClip != null)
			theClip.play();
		// A press jumps to the first pressed frame; release and enter go back to the first hover
		// frame.
		frameNo = step1+step2;
		repaint();
		startThread();
		return true;
	}

	public boolean mouseUp(Event evt, int x, int y){
		super.mouseUp(evt, x, y);
		
		frameNo = step1;
		repaint();
		startThread();
		showStatus(hRef+"");
		if (hRef != null){
			getAppletContext().showDocument(hRef,frame);
		}
		return true;
	}

	public boolean mouseEnter(Event evt, int x, int y) {
		super.mouseEnter(evt, x, y);
		frameNo = step1;
		repaint();
		startThread();
		return true;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		super.mouseExit(evt, x, y);		
		frameNo = 0;
		repaint();
		startThread();
		return true;
	}

}
