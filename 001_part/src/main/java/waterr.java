/**
 * Animates a ripple over one loaded image, drawing each frame into an off-screen buffer that is
 * then copied onto the applet. init reads the parameters and creates a hidden window, and start
 * launches the thread. run loads the image, grabs its pixels into srcPixels and builds
 * quarter-circle sine and cosine tables. Each frame it copies srcPixels into dstPixels, moves
 * pixels radially inside rings around the image centre, wraps dstPixels in a new image and paints
 * it, advancing phase so the rings travel outwards. Frames are drawn only while the window is
 * hidden; stop ends the loop by clearing animThread.
 */
public class waterr extends java.applet.Applet implements Runnable, java.awt.image.ImageObserver {

    dware			window;
    java.lang.Thread 		animThread;

    private java.awt.Graphics 	appletGraphics;
    private java.awt.Graphics 	bufferGraphics;
    private java.awt.Image 	buffer;
    private java.awt.Image 	sourceImage;
    private java.awt.Image 	warpedImage;

		private boolean bufferReady, unusedFlag;
    /**
     * init replaces the applet size with the real one; imgWidth and imgHeight stay 0 until
     * imageReady sees the image complete.
     */
    private int 		appWidth = 380, appHeight = 106, imgWidth, imgHeight;
    private int			lastStep;
    private double		angleStep;
    /**
     * Both pixel arrays are row by row, imgWidth per row; dstPixels receives each warped frame.
     */
    int []			srcPixels;
    int []			dstPixels;
    private int 		spare = 128;
    private int []		indexMap;
    private float 		amplitude = (float)2.0;
    int 			speed = 3;
    /**
     * Distance from the centre of the first ring; run adds speed each frame and wraps it.
     */
    private int 		phase;

    private int			halfWidth;
    private int			halfHeight;
    /**
     * Distance from the centre to a corner, rounded down; it is both the table length and the
     * number of angle steps.
     */
    private int			radius;
    private float []		sinTable;
    private float []		cosTable;

    java.awt.MediaTracker   	tracker;

    int				priority;
    int				memDelay; 
    String			imageName; 
    int				factor;

    int				size;

    /**
     * Null, empty or non-hex text all give 0, so an absent BACKCOLOR gives a black background.
     */
    public int parseHex(String value) {  	
	int	result=0;
	if (value == null)		return(result);
	if (value.length() < 1)		return(result);

	try {
	    result = Integer.parseInt(value, 16);
	}
	catch (Exception e) {}
	return(result);
    }

    public boolean imageUpdate(java.awt.Image image, int infoflags, int x, int y, int width, int height) {	return(true);	}

    public void start() {
	if (animThread == null) {
	    animThread = new java.lang.Thread(this);
	    animThread.start();
	}
    }

    public void stop() {
	if (animThread != null) {
	    animThread.stop();
	    animThread = null;
	}
	// run gets new ones when the applet starts again
	if (appletGraphics != null)	appletGraphics.dispose();
	if (bufferGraphics != null)	bufferGraphics.dispose();
    }

    public boolean imageReady() {

	// Passing true starts loading if it has not begun; the dimensions are read only once COMPLETE
	// is set.
	if ((tracker.statusID(1, true)&java.awt.MediaTracker.COMPLETE) != 0) {
		imgHeight = sourceImage.getHeight(null);
		imgWidth = sourceImage.getWidth(null);
	    return(true);
	}
	return(false);
    }

    /**
     * Showing the window pauses rendering, since run draws only while it is hidden.
     */
    public final boolean mouseDown(java.awt.Event event, int x, int y) {
	window.show();
	window.toFront();
	window.requestFocus();
	return(true);
    }

    /**
     * Fills srcPixels row by row; on interruption or abort it returns early, keeping whatever was
     * grabbed so far.
     */
    public void grabSource(int newX, int newY, int newW, int newH, java.awt.Image image) {
	srcPixels = new int[newW*newH];
	java.awt.image.PixelGrabber pg = new java.awt.image.PixelGrabber(image, newX, newY, newW, newH, srcPixels, 0, newW);
	(image.getSource()).addConsumer(pg);	
	try {
	    pg.grabPixels();
	} catch (java.lang.InterruptedException e) {	return;   }

	if ((pg.status() & java.awt.image.ImageObserver.ABORT) != 0) 	return;
    }

    public void paintBuffer(java.awt.Graphics gr) {
	if (bufferReady)	    gr.drawImage(buffer, 0, 0, null);
    }

    public int warp() {
	int	width = size;
	// Float division: the default factor 4 gives a step of 2.5.
	float	step = 10.0F / factor;
	int	ring = 0;

	// Starting from a full copy leaves pixels outside every ring unchanged.
	System.arraycopy(srcPixels, 0, dstPixels, 0, imgWidth*imgHeight);

	// Each pass warps one ring outwards and the next ring back in
	for (double waw=amplitude; waw >= 1.0; waw -= 2*step) { 
	    // With defaults amplitude 3, factor 4 and size 3, one pass runs: warpLine at phase with
	    // scale 3, warpLineInv at phase-6 with scale 0.5; waw then drops by 5 to -2 and the loop
	    // ends.
	    warpLine(phase-ring*width, width, waw);
	    warpLineInv(phase-(ring*width+2*width), width, waw-step);
	    ring+=4;
	}
	return(ring-4);
    }

    /**
     * For each offset qx within width of xs, the source offset qy is scaled away from xs by waw,
     * then both are rotated through radius angles; a pixel is copied only when source and
     * destination fall in one quarter, and it is mirrored into the other three.
     */
    public void warpLine(int xs, int width, double waw)
    {
	int qx,qy,qu,xd,yd,xl,yl;
	int a,wdhf2,wdwf2;
		
	a = 0;
			
	wdhf2 = halfHeight;
	wdwf2 = halfWidth;
			
	qu = xs+width+1;
	// qu is one past xs+width, so 2*width+1 offsets are visited.
	for(qx = xs-width; qx < qu; qx++) {
	    // Example: xs 20, waw 3 and qx 22 give qy 26.
	    qy = (int)(xs+(qx-xs)*waw);
	    for(a = 0; a < radius; a++) {
		// All coord are relative to the center !!!
		// Calculate all positions of pixel qx and qy
				
		xd=(int)(cosTable[a]*qx);
		// Casting to int truncates toward zero.
		yd=(int)(sinTable[a]*qx);
		xl=(int)(cosTable[a]*qy);
		yl=(int)(sinTable[a]*qy);
		// Check if everything is okay
		if ((xl<wdwf2)&&(yl<wdhf2)&&(xl>-1)&&(yl>-1))
		    if ((xd<wdwf2)&&(yd<wdhf2)&&(xd>-1)&&(yd>-1))
			{					
			    // Calculation of [x|y]index for images/matrices.
			    int srcBelow = (yl+wdhf2)*imgWidth;
			    // Adding the half sizes turns centre-relative coordinates into array positions,
			    // and negating mirrors them: with halfWidth 100, xl 30 gives columns 130 and 70.
			    int srcAbove = (-yl+wdhf2)*imgWidth;
			    int srcRight = xl+wdwf2;
			    int srcLeft = -xl+wdwf2;
			    int dstRight = xd+wdwf2;
			    int dstLeft = -xd+wdwf2;
			    int dstBelow = (yd+wdhf2)*imgWidth;
			    int dstAbove = (-yd+wdhf2)*imgWidth;
			    // Copy from (xl|yl) to (xd|yd) in all four quadrants
				dstPixels[dstRight+dstBelow]=srcPixels[srcRight+srcBelow];
				dstPixels[dstLeft+dstBelow]=srcPixels[srcLeft+srcBelow];
				dstPixels[dstLeft+dstAbove]=srcPixels[srcLeft+srcAbove];
				dstPixels[dstRight+dstAbove]=srcPixels[srcRight+srcAbove];
			}
	    }
	}
    }
	
    /**
     * Same mapping as warpLine but divides by waw; example xs 14, waw 0.5 and qx 16 give qy 18.
     */
    public void warpLineInv(int xs, int width, double waw)
    {
	int qx,qy,qu,xd,yd,xl,yl;
	int a,wdhf2,wdwf2;
		
	a = 0;
			
	wdhf2 = halfHeight;
	wdwf2 = halfWidth;

	qu = xs+width+1;
		
	for(qx = xs-width; qx < qu; qx++) {
	    qy=(int)(xs+(qx-xs)/waw);
	    for(a = 0; a < radius; a++) {
		// All coord are relative to the center !!!
		// Calculate all positions of pixel qx and qy
				
		xd=(int)(cosTable[a]*qx);
		yd=(int)(sinTable[a]*qx);
		xl=(int)(cosTable[a]*qy);
		yl=(int)(sinTable[a]*qy);
		// Check if everything is okay
		if ((xl<wdwf2)&&(yl<wdhf2)&&(xl>-1)&&(yl>-1))
		    if ((xd<wdwf2)&&(yd<wdhf2)&&(xd>-1)&&(yd>-1))
			{					
			    // Calculation of [x|y]index for images/matrices.
			    int srcRight = xl+wdwf2;
			    int srcLeft = -xl+wdwf2;
			    int srcBelow = (yl+wdhf2)*imgWidth;
			    int srcAbove = (-yl+wdhf2)*imgWidth;
			    int dstRight = xd+wdwf2;
			    int dstLeft = -xd+wdwf2;
			    int dstBelow = (yd+wdhf2)*imgWidth;
			    int dstAbove = (-yd+wdhf2)*imgWidth;
			    // Copy from (xl|yl) to (xd|yd) in all four quadrants
				dstPixels[dstRight+dstBelow]=srcPixels[srcRight+srcBelow];
				dstPixels[dstLeft+dstBelow]=srcPixels[srcLeft+srcBelow];
				dstPixels[dstLeft+dstAbove]=srcPixels[srcLeft+srcAbove];
				dstPixels[dstRight+dstAbove]=srcPixels[srcRight+srcAbove];
			}
	    }
	}
	
    }

    public String getAppletInfo() {	return("");   }

    /**
     * The image reads dstPixels with imgWidth per row; run makes one each frame and flushes it
     * after drawing.
     */
    public void makeWarped() {
	java.awt.image.MemoryImageSource src = new java.awt.image.MemoryImageSource(imgWidth, imgHeight, dstPixels, 0, imgWidth);
	warpedImage = createImage(src);
    }

    public void run() {
	java.lang.Thread me = java.lang.Thread.currentThread();
	me.setPriority(priority);
	java.awt.Toolkit tk = getToolkit();

	int frames = 0;

	repaint();

	// These graphics are disposed in stop.
	appletGraphics = getGraphics();
	appletGraphics.setColor(java.awt.Color.white);
		
	buffer = createImage(appWidth,appHeight);
	bufferGraphics = buffer.getGraphics();
	// From here paint can copy the buffer; before it, paint draws nothing.
	bufferReady = true;
		
	showLoading(bufferGraphics, "Loading Image......");

	sourceImage = getImage(getCodeBase(), imageName);
	tracker.addImage(sourceImage, 1);
	// This busy-waits until loading finishes, redrawing the partly loaded image each time; an
	// image that fails to load ends the thread with the loading message shown.
	while (!imageReady()) {
	    if (tracker.isErrorID(1))	return;
	    bufferGraphics.drawImage(sourceImage, 0, 0, null);
	    paintBuffer(appletGraphics);
	}
	grabSource(0, 0, imgWidth, imgHeight, sourceImage);	
	// Allocated after the grab so its size matches imgWidth*imgHeight.
	dstPixels = new int[imgWidth*imgHeight];
		
	halfWidth=imgWidth/(2);
    	halfHeight=imgHeight/(2);
			
	// Example: a 200 by 100 image gives halves 100 and 50 and radius 111, from a square root of
	// about 111.8.
	radius=(int) java.lang.Math.sqrt(halfWidth*halfWidth+halfHeight*halfHeight);
		
	sinTable = new float[(radius)];
	cosTable = new float[(radius)];
		
	// radius steps of this size cover 0 up to just below a right angle, one quarter, which the
	// warp mirrors.
	angleStep = java.lang.Math.PI / (2*radius); 

	for (int angleCount = 0; angleCount < (radius); angleCount++) {
		cosTable[angleCount] = (float) java.lang.Math.cos((angleCount*angleStep));
		sinTable[angleCount] = (float) java.lang.Math.sin((angleCount*angleStep));	
	}

			
	java.lang.System.gc();

	// stop nulls animThread and start makes a fresh thread, so an old thread leaves this loop.
	while (animThread == me) {
			
	    if (!window.isShowing()) {
			
		lastStep = warp();

		phase = phase + speed;
		// Example: halves 100 and 50 with speed 3 run phase up to 150; the next value, 153, resets
		// it to 0.
		if (phase > halfWidth+halfHeight) phase = 0;
								
		makeWarped();

		bufferGraphics.drawImage(warpedImage, 0, 0, null);
		warpedImage.flush();

		frames++;
		// frames is at least 1 here, so a MEMDELAY of 0 never triggers collection.
		if (frames == memDelay) {
		    java.lang.System.gc();
		    frames = 0;
		}

		paintBuffer(appletGraphics);
		tk.sync();
	    }
	}	
    }

    public void showLoading(java.awt.Graphics gr, String msg) {
	gr.clearRect(0, 0, appWidth, appHeight);
	gr.drawString(msg, 10, 20);
    }

    public void remap() {
	for (int i = 0; i < imgWidth*imgHeight; i++) 	dstPixels[i] = srcPixels[indexMap[i]];
	return;
    }

    public void halveBrightness() {
	for (int y = halfWidth; y < imgWidth; y++) {
	    for (int x = 0; x < imgHeight; x++)	{
		int p = dstPixels[y+x*imgWidth];
		dstPixels[y+x*imgWidth] = 0xff000000 |
		    ((((p & 0xff0000)>>1)&0xff0000) +
		     (((p & 0xff00)>>1)&0xff00) +
		     (((p & 0x0ff)>>1)&0x0ff));
	    }
	}
    }

    public void destroy() {}

    public void init() {

	appWidth = size().width;
	appHeight = size().height;

	setBackground(new java.awt.Color(parseHex(getParameter("BACKCOLOR"))));

	tracker = new java.awt.MediaTracker(this);

	memDelay = intParam(getParameter("MEMDELAY"), 10);
	priority = intParam(getParameter("PRIORITY"), 3);
	amplitude = intParam(getParameter("NUM"), 3);
	size = intParam(getParameter("SIZE"), 3);
	speed = intParam(getParameter("SPEED"), 3);
	factor = intParam(getParameter("FACTOR"), 4);

	imageName = getParameter("IMAGE");
	if (imageName == null)  imageName = "";
	if (memDelay < 0)	memDelay = 0;
	// Clamped to 1..10, the range Thread priorities accept.
	if (priority > 10)	priority = 10;
	else 			if (priority < 1)  priority = 1;

	java.awt.Label label = new java.awt.Label("Applet by Pat Sample.");

	window = new dware(getAppletContext(), label, null, null, "_blank", false);
	window.setTitle("Applet by Pat Sample");
	window.hide();
    }    

    /**
     * A null, empty or non-numeric value keeps def.
     */
    public int intParam(String value, int	def) {

	int	result = def;
		
	if (value == null)		return(result);
	if (value.length() < 1)		return(result);
	try {
	    result = java.lang.Integer.parseInt(value);
	}
	catch (java.lang.Exception e) {}
	return(result);
    }

    /**
     * Only copies the latest buffer; frames are produced in run.
     */
    public void paint(java.awt.Graphics gr) {
	paintBuffer(gr);
    }
}
