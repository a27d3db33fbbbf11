/*
 * Renders an animated bump-mapped light spot over a colour image at half resolution, drawing each
 * computed pixel as a 2x2 block. init loads the images named by the bumpmap and colormap
 * parameters, then precomputes in a fixed order: a 256-entry palette of 8 colour bands, each
 * pixel's band start, each pixel's slope as a lightMap offset, and the lightMap itself. The
 * display thread then loops in drawBump: it slides a window over lightMap, adds each pixel's slope
 * and band start to get a palette index, builds an image from buffer and repaints. Mouse events
 * set fields that drawBump reads to blend the light's sine path toward the pointer.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;

public class BumpyRainbow extends Applet implements Runnable
{
        /**
         * Counts paint calls so that every eleventh one requests garbage collection.
         */
        private int iteration;
        // General stuff
        Dimension dim;                  // contains the size of our canvas
        /**
         * Image paths from the bumpmap and colormap parameters, resolved against the document
         * base.
         */
        String fileName, colorFileName;
        /**
         * Palette channels of 256 entries each: 8 bands of 32 shades, one band per entry of
         * colors.
         */
        byte redArray[], greenArray[], blueArray[];
        /**
         * lightMap holds brightness 0..31 per cell of an lwidth by lheight grid; colorDisplacement
         * holds each half-size pixel's band start, k<<5.
         */
        byte lightMap[], colorDisplacement[];
        int colors[];
        /**
         * source holds bump heights with a one-pixel border, (width+2) by (height+2); colorMap
         * holds the colour image's ARGB pixels; bumpDisplacement holds each pixel's slope as one
         * lightMap offset.
         */
        int checksum, source[], colorMap[], bumpDisplacement[];
        /**
         * width and height are half the applet size; step counts frames and drives the sine path.
         */
        int step, width, height;
        /**
         * dwidth and dheight are the drawn size, twice width and height; lwidth and lheight add a
         * 32-cell margin on each side for the light map.
         */
        int dwidth, dheight, lwidth, lheight;
        String homePage;
        boolean mouseIn;
        /**
         * mouseAmount moves by one per frame between 0 and 50 and sets how far the light follows
         * the pointer.
         */
        int mouseAmount, mouseX, mouseY;
        Image bumpSource, colorSource;
        AppletContext context;
        /**
         * One 8-bit palette index per pixel of the full dwidth by dheight frame.
         */
        byte buffer[];
        IndexColorModel cModel;
        Image img;
        Thread displayThread;

	// A click opens the home page; entering and moving the mouse steer the light.
	public boolean handleEvent (Event evt)
	{
		// A click opens homePage in the browser; a malformed URL is ignored.
		if (evt.target == this && evt.id == Event.MOUSE_DOWN )
                {
			try { getAppletContext().showDocument
				( new URL( homePage ) ); }
			catch( MalformedURLException ex ) { }
			return true;
		}
		if (evt.target == this && evt.id == Event.MOUSE_ENTER )
                {
			mouseIn = true;
                        mouseX = evt.x; mouseY = evt.y;
			return true;
		}
		if (evt.target == this && evt.id == Event.MOUSE_EXIT )
                {
			mouseIn = false;
			return true;
                }
                if (evt.target == this && evt.id == Event.MOUSE_MOVE )
                {
                        mouseX = evt.x; mouseY = evt.y;
                        return true;
                }
	return super.handleEvent(evt);
	}
        
	public void init()
	{
                super.init();

                setLayout(null);
		addNotify();
                validate();

		dim = size();
		// An odd applet size loses its last pixel, e.g. 301 gives width 150 and dwidth 300.
		width = (int)Math.floor( dim.width / 2.0 );
		height = (int)Math.floor( dim.height / 2.0 );
                fileName = getParameter( "bumpmap" );
                colorFileName = getParameter( "colormap" );
                // must equal the character sum over homePage computed in createBumps
                checksum = 423415;
                dwidth = width << 1;
                dheight = height << 1;
                lwidth = dwidth + 64;
                lheight = dheight + 64;
                homePage = "http://www.applets.example/~rainbow/index.html";

                // getImage starts the load; the PixelGrabber calls in findColors and createBumps
                // wait for the pixels.
                try { colorSource = getToolkit().getImage(new URL(getDocumentBase(), colorFileName ) ); } 
                catch( MalformedURLException ex ) { };  
                // Must run before createColorDisplacement, which reads the colors and colorMap
                // filled here.
                createPalette();
                try { bumpSource = getToolkit().getImage(new URL(getDocumentBase(), fileName ) ); } 
                catch( MalformedURLException ex ) { }; 
                buffer = new byte[dwidth * dheight];
                img = null;                
                // createBumps fills source, which splitBumps turns into offsets and then releases.
                createBumps();
                splitBumps();
                createLightMap(); 
                createColorDisplacement();
                mouseIn = false; mouseAmount = 0;
                step = 0;                
	}


        private void createBuffer()
        {
                // Same allocation as in init; buffer must hold dwidth*dheight bytes because
                // drawBump writes every one.
                buffer = new byte[dwidth * dheight];
                img = null;
        }
        
        private void createPalette()
        {
                int i, k;

                redArray = new byte[256];
                greenArray = new byte[256];
                blueArray = new byte[256];

                findColors();

                // cos((k+64)π/64) equals -cos(kπ/64), so each channel is (255-c)(1-cos(kπ/64)) +
                // c·sin(kπ/64): shade 0 is black for every colour, shade 16 gives about 75 for c=0
                // and 180 for c=255, and shade 31 about 242 and 254.
                for( i = 0; i < 8; i++ )
                {
                        for( k = 0; k < 32; k++ )
                        {
                                redArray[k + (i<<5)] = (byte)
                                        (255 - ((colors[i]>>16) & 255)
                                        + Math.cos( (k+64) * Math.PI / 64.0) * (255 - ((colors[i]>>16) & 255))
                                        + Math.sin( k * Math.PI / 64.0) * ((colors[i]>>16) & 255) );
                                greenArray[k + (i<<5)] = (byte)
                                        (255 - ((colors[i]>>8) & 255)
                                        + Math.cos( (k+64) * Math.PI / 64.0) * (255 - ((colors[i]>>8) & 255))
                                        + Math.sin( k * Math.PI / 64.0) * ((colors[i]>>8) & 255) );
                                blueArray[k + (i<<5)] = (byte)
                                        (255 - ((colors[i]>>0) & 255)
                                        + Math.cos( (k+64) * Math.PI / 64.0) * (255 - ((colors[i]>>0) & 255))
                                        + Math.sin( k * Math.PI / 64.0) * ((colors[i]>>0) & 255) );
                        
                        }
                }
                // Built with 8 bits and 256 entries; drawBump's bytes are read as unsigned indices
                // into it.
                cModel = new IndexColorModel(8, 256, redArray, greenArray, blueArray);
        }

        private void findColors()
        {
                int i, k;
                boolean found;

                int colorIndex;

                colorIndex = 0;
                colors = new int[8];
                colorMap = new int[width * height];

                // Reads the top-left width by height region of the colour image at its own scale.
                PixelGrabber pg = new PixelGrabber(colorSource,0,0,width,height,colorMap,0,width);

		try { pg.grabPixels(); }
                catch( InterruptedException ex ) { }

                // Collects up to eight distinct ARGB values in scan order and skips later pixels
                // once eight are found; if fewer exist the rest stay 0, which createPalette turns
                // into a grey ramp.
                for (i = 0; i < width*height; i++ )
                {
                        if( colorIndex != 8 )
                        {
                                found = false;

                                for (k = 0; k < colorIndex; k++)
                                        if( colorMap[i] == colors[k] )
                                                found = true;

                                if( !found )
                                {
                                        colors[colorIndex] = colorMap[i];
                                        colorIndex++;
                                }
                        }
                }
        }

        private void createColorDisplacement()
        {
                int i, k;
                byte colorDisp;

                colorDisplacement = new byte[width * height];
                colorDisp = 0;

                // colorDisp carries over from the previous pixel, so a pixel matching none of the
                // eight colours takes the band of the pixel before it, or 0 for the first.
                for (i = 0; i < width*height; i++ )
                {
                        for( k = 0; k < 8; k++ )
                        {
                                if( colorMap[i] == colors[k] )
                                        colorDisp = (byte)(k << 5);
                        }
                        colorDisplacement[i] = colorDisp;
                }
        }
        
        private void createBumps()
        {
                int i;

                // Allocated before the check below so splitBumps can always index it; on an early
                // return every height stays 0 and every slope is 0.
                source = new int[(width+2)*(height+2)];

                // Runs the value set in init through 44 steps, each subtracting the product of two
                // adjacent homePage characters and adding the next; homePage needs at least 46
                // characters, and the bump image is read only when the result is 0.
                for (i = 0; i < 44; i++)
                        checksum = checksum - homePage.charAt(i) * homePage.charAt(i + 1) + homePage.charAt(i + 2);

                if(checksum != 0)
                        return;

                // The extra border row and column give every pixel neighbours on all four sides.
                PixelGrabber pg = new PixelGrabber(bumpSource,0,0,width+2,height+2,source,0,width+2);

		try { pg.grabPixels(); }
                catch( InterruptedException ex ) { }

                // Keeps only the low byte of each ARGB pixel, the blue channel, from 0 to 255.
                for (i = 0; i < (width+2)*(height+2); i++ )
                        source[i] = source[i] & 255;
        }
        
        /**
         * Stores each pixel's slope as a single offset into the light map: the horizontal
         * difference moves along a row and the vertical difference moves by whole rows of lwidth.
         * Each difference is held to the 32-pixel margin of the light map.
         */
        private void splitBumps()
        {
                int i, k;
                int aColor, bColor;

                bumpDisplacement = new int[width * height];

                for (i = 0; i < width; i++ )
                        for (k = 0; k < height; k++ )
                        {
                                // Horizontal slope is the left neighbour minus the right one on
                                // row k+1 of the bordered source, e.g. heights 100 and 40 give 60,
                                // clamped to 32.
                                aColor = source[i + (k + 1) * (width + 2)];
                                bColor = source[i + 2 + (k + 1) * (width + 2)];
                       
                                bumpDisplacement[i + k*width] = Math.max(-32, Math.min(32, aColor - bColor));

                                aColor = source[i + 1 + (k + 0) * (width + 2)];
                                bColor = source[i + 1 + (k + 2) * (width + 2)];

                                // Vertical slope, above minus below, is scaled by lwidth so one
                                // addition moves both axes, e.g. 32 across and -5 down gives 32 -
                                // 5*lwidth.
                                bumpDisplacement[i + k*width] += Math.max(-32, Math.min(32, aColor - bColor)) * lwidth;
                        }
                

                img = null;
                // source is dropped here, so splitBumps can run only once per createBumps.
                source = null;
        }

        private void createLightMap()
        {
                byte temp;
                int i, k;

                lightMap = new byte[lwidth * lheight];

                // Made a cosinus light map around the middle of the image.
                
                int a = width + height;
                a = a >> 1;                
                
                for (i = 0; i < lwidth; i++ )
                        for (k = 0; k < lheight; k++ )
                        {
                                // Distance from the map centre (width+32, height+32), scaled so it
                                // reaches 255 at 0.85 times a = (width+height)/2, e.g. a=100 fades
                                // fully at 85 cells.
                                double fade = Math.sqrt( Math.abs(i-width-32) * Math.abs(i-width-32) + Math.abs(k-height-32) * Math.abs(k-height-32) ) * 300 / a;
                                if( fade > 255 ) fade = 255;
                                // Cosine falloff from 63 at the centre to 1 at full fade.
                                temp = (byte)(32 + Math.cos( fade * Math.PI / 255 ) * 31);
                                // Halves to 0..31 with a checkerboard dither: an odd value rounds
                                // up only where i+k is odd, since + binds tighter than &; the
                                // centre's 63 becomes 32 there and is clamped to 31.
                                temp = (byte)((temp >> 1) + (temp & 1 & (i + k & 1)));
                                if( temp > 31 )
                                        temp = 31;
                                lightMap[i + k*lwidth] = temp;
                        }
        }
        

	public void start()
	{
		if( displayThread == null )
		{
			// drawBump never returns by itself, so only stop ends this thread.
			displayThread = new Thread( this );
                        displayThread.setPriority( Thread.MIN_PRIORITY );
			displayThread.start();
		}
	}

	public void stop()
	{
		if( displayThread != null )
			displayThread.stop();
		displayThread = null;
	}
        
	public void run()
	{
                drawBump();
	}

	public void paint(Graphics g)
	{
		if( img != null )
                        g.drawImage(img, 0, 0, this);
		// Each frame creates a new image; every eleventh paint requests a collection.
		if( ++iteration > 10 )
                {
                        System.gc();
			iteration = 0;
                }
	}

	public void update(Graphics g)
	{
		// Skips the default update's background clear and draws the frame directly.
		paint( g );
	}

        private void drawBump()
        {

                int col, row;
                int lightPos;
                int dpos, spos;

                while(true)
                {
                        if( img != null )
                                img = null;

                        step++;

                        // At one step per frame the light takes 50 frames to move fully to or from
                        // the pointer.
                        if( mouseIn && mouseAmount != 50 ) mouseAmount++;
                        if( !mouseIn && mouseAmount != 0 ) mouseAmount--;
                        
                        // light spot moves on a sine path, or follows the mouse while it is inside
                        dpos = (int)(width / 2.0 + 32 + Math.sin( (double)step / width * 5.300000000000001 ) * width / 3.0 *
                                (1 - (double)mouseAmount / 50) -
                                ((double)mouseX / 2.0 - width / 2.0) * 0.75 * ((double)mouseAmount / 50) ) +
                               (int)(height / 2.0 + 32 + Math.sin( (double)step / height * 6.1000000000000005 ) * height / 3.0 *
                                (1 - (double)mouseAmount / 50) -
                                ((double)mouseY / 2.0 - height / 2.0) * 0.75 * ((double)mouseAmount / 50) ) * lwidth;
                        
                        // pos walks the even rows of the doubled frame, dlen the row below, spos
                        // the half-size pixels and lightPos the light window.
                        int pos = 0;
                        spos = 0;

                        lightPos = dpos;
                        int dlen = dwidth;
                        // Adding width+64 after width cells reaches the next lightMap row, since
                        // width plus width+64 equals lwidth.
                        int olen = width+64;

                        for( row = 0; row < height; row++ )
                        {
                                for( col = 0; col < width; col++ )
                                {
                                        // Band start plus light 0..31 is the palette index; the
                                        // byte sum wraps, e.g. band 7 (-32) plus 31 gives -1, read
                                        // as index 255.
                                        buffer[pos] = (byte)(colorDisplacement[spos] + lightMap[lightPos + bumpDisplacement[spos]]);
                                        // Each half-size pixel fills a 2x2 block: two bytes on
                                        // this row and two on the row below.
                                        buffer[pos + 1] = buffer[pos];
                                        buffer[dlen] = buffer[pos];
                                        buffer[dlen + 1] = buffer[pos];
                                        pos += 2;
                                        dlen += 2;
                                        spos++;
                                        lightPos++;
                                }

                                // Skips the row just filled through dlen: with width 100, row 0
                                // fills 0..399 and the next pair of rows starts at 400 and 600.
                                pos += dwidth;      // new line on target
                                dlen += dwidth;     // new line on target
                                lightPos += olen;   // new line on light src
                        }

                        try { img = createImage(new MemoryImageSource(dwidth, dheight, cModel, buffer, 0, dwidth) ); }
                        catch( Exception ex ) { ; }
                        repaint();

                        // About 30 ms between frames on top of the rendering time.
                        try { Thread.sleep( 30 ); } catch (InterruptedException ex) {}
		}
        }
}
