/*
 * Renders an image as a grid of textured cells on a waving surface that spins in 3D, driven by the
 * applet's own thread. init reads parameters and builds the sine table; run loads the source image
 * and cuts it into one pixel tile per cell. Then, per frame, updateWave bends the grid,
 * projectGrid rotates and projects its vertices, and drawCells sorts the cells back to front and
 * fills each one through drawQuad and drawSpan. Cells are written into the shared pixels array,
 * which is wrapped as an image, laid over the background in the offscreen buffer and copied to the
 * screen.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class bult extends Applet implements java.lang.Runnable,
            java.awt.image.ImageObserver
{
    /**
     * Hidden at the end of init and shown by mouseDown; run draws frames only while it is not
     * showing.
     */
    dware           frame;


    /**
     * run keeps looping only while this still refers to the running thread, so setting it to null
     * in stop ends the loop.
     */
    private Thread  animator;

    /**
     * Reads a colour parameter as base-16 digits, e.g. "FF8000" gives 0xFF8000; null, empty or
     * unparsable text, including a 0x prefix, gives 0.
     */
    public  int parseHex(String value){
	int result;
	if (value == null) {
	  result = 0;
	} else if (value.length() < 1) {
	  result = 0;
	} else {
	  try {
	    result = Integer.parseInt(value, 16);
	  } catch (Exception e) {
	    result = 0;
	  }
	}

	return result;
    }

    /**
     * Rotates every grid vertex about Z, then Y, then X, and projects it to pixel offsets from the
     * buffer centre. The entry at angle is a sine and the entry at angle+256, a quarter of the
     * 1024-step turn, is a cosine, so cz and cy hold sines despite their names. Angles must stay
     * in 0..1023 so that angle+256 stays inside the 1280-entry table.
     */
    public void projectGrid()
    {
        float[]   ps = new float[gridSize];
        float[]   pc = new float[gridSize];
        float[]   sz = new float[gridSize];
        float   cz = sinTable[angleZ];
        float   sz0 = sinTable[angleZ+256];
        float   cy = sinTable[angleY];
        float   sy = sinTable[angleY+256];
        float   cx = sinTable[angleX];
        float   sx = sinTable[angleX+256];
        float   d;
        float   e;

        for (int i=0; i<gridSize; i++){
            // Rotation about Z in the x-y plane; d and e are the rotated x and y.
            d = gridX[i]*sz0 - gridY[i]*cz;
            e = gridY[i]*sz0 + gridX[i]*cz;
            // Rotation about Y mixes z with d; ps is the final horizontal coordinate, and d is
            // reused as the rotated depth.
            ps[i] = gridZ[i]*sy - d*cy;
            d = d*sy + gridZ[i]*cy;
            // Rotation about X gives the vertical coordinate pc and the final depth sz.
            pc[i] = e*sx - d*cx;
            sz[i] = d*sx + e*cx;

            // Perspective factor grows with sz, so nearer points spread out; with DEPTH 150 it is
            // about 0.67 at sz = -1.414 and 1.0 at sz = 1.414.
            float   tmp = (depthScale * sz[i]) + depthOffset;

            // Integer depth for sorting: sz of -1, 0 and 1 give 0, 128 and 256.
            projDepth[i] = (int) (sz[i]*128 + 128);
            // With XF 100, a vertex at x = 0.5 and factor 1.0 lands 50 pixels right of centre.
            projX[i] = (int) (ps[i]*scaleX*tmp);
            projY[i] = (int) (pc[i]*scaleY*tmp);
        }
    }

    /**
     * Returning true for every notification keeps AWT sending updates and replaces the default
     * repaint; loading waits on the MediaTracker instead.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
        return (true);
    }

    /**
     * Creates a thread only if none is running, so repeated start calls do not spawn a second
     * loop.
     */
    public void start()
    {
        if (animator == null) {
            animator = new Thread(this);
            animator.start();
        }
    }

    /**
     * Painter's algorithm: each cell takes the smallest projDepth of its corners, cells are sorted
     * ascending by it, and they are drawn in that order so cells with larger depth, which
     * projectGrid also enlarges as nearer, overwrite those behind. Needs projectGrid to have run
     * for the current frame.
     */
    public void drawCells()
    {
        int[]     tmpX = new int[4];
        int[]     tmpY = new int[4];
        float[]   vdepth = new float[cellsX*cellsY];
        int[]     vorder = new int[cellsX*cellsY];
        float     f;

        for (int i=0; i<cellsX*cellsY; i++){
            vorder[i] = i;
            vdepth[i] = 0;
        }

        for (int x=0; x<cellsX; x++)
            for (int y=0; y<cellsY; y++){
                // Corners of cell (x, y) are x+y*(cellsX+1), the vertex right of it, the one below
                // that, and the one below the start: top-left, top-right, bottom-right,
                // bottom-left. With cellsX 25, cell (0,0) uses vertices 0, 1, 27, 26.
                vdepth[x+y*cellsX] = projDepth[x + y*(cellsX+1)];

                f = projDepth[x+1 + y*(cellsX+1)];
                if (f<vdepth[x+y*cellsX]) vdepth[x+y*cellsX] = f;

                f = projDepth[x+2+cellsX + y*(cellsX+1)];
                if (f<vdepth[x+y*cellsX]) vdepth[x+y*cellsX] = f;

                f = projDepth[x+1+cellsX + y*(cellsX+1)];
                if (f<vdepth[x+y*cellsX]) vdepth[x+y*cellsX] = f;
            }

        // sort cells

        int   tmpi;
        // Bubble sort that carries vorder along with vdepth; it always makes cellsX*cellsY+1 full
        // passes, and equal depths keep their order.
        for (int i=0; i<cellsX*cellsY + 1; i++ )
            for (int j=1; j<cellsX*cellsY; j++ )
                if (vdepth[j] < vdepth[j-1] ){
                    f = vdepth[j];
                    vdepth[j] = vdepth[j-1];
                    vdepth[j-1] = f;

                    tmpi = vorder[j];
                    vorder[j] = vorder[j-1];
                    vorder[j-1] = tmpi;
                }

        // render cells

        int     col;
        int     row;
        int	hhy = bufHeight/2;
        int	hhx = bufWidth/2;

        for (int i=0; i<cellsX*cellsY; i++){
            // The quotient is the row and the remainder the column. The corners are taken in the
            // same clockwise order as above.
            row = vorder[i] / cellsX;
            col = vorder[i] - row*cellsX;

            tmpX[0] = projX[col+row*(cellsX+1)] + hhx;
            tmpX[1] = projX[col+1+row*(cellsX+1)] + hhx;
            tmpX[2] = projX[col+2+cellsX+row*(cellsX+1)] + hhx;
            tmpX[3] = projX[col+1+cellsX+row*(cellsX+1)] + hhx;
            tmpY[0] = projY[col+row*(cellsX+1)] + hhy;
            tmpY[1] = projY[col+1+row*(cellsX+1)] + hhy;
            tmpY[2] = projY[col+2+cellsX+row*(cellsX+1)] + hhy;
            tmpY[3] = projY[col+1+cellsX+row*(cellsX+1)] + hhy;
            // The index col+row*cellsX matches the tnum given to grabTile, so each cell shows its
            // own piece of the source image.
            drawQuad(tmpX, tmpY, projDepth, col+row*(cellsX));
        }
    }

    /**
     * run restarts from loadImages when start creates a new thread, re-creating every array.
     */
    public void stop()
    {
        if (animator != null){
            animator.stop();
            animator = null;
        }
    }

    /**
     * Blocks until the source image and any background image have loaded, then builds the flat
     * grid, the pixel buffers and the per-cell tiles.
     */
    public void loadImages()
    {
        if(hasBackground) {
            backgroundImage = getImage(getCodeBase(), backgroundImageName);
            tracker.addImage(backgroundImage, 0);
        }

        sourceImage = getImage(getCodeBase(), imageName);
        tracker.addImage(sourceImage, 0);

        try{
            // Both images share tracker ID 0, so one wait covers them.
            tracker.waitForID(0);
        }
        catch (InterruptedException e) { stop(); }

        sourceWidth = sourceImage.getWidth(null);
        sourceHeight = sourceImage.getHeight(null);

        halfSourceWidth = sourceWidth/2;
        halfSourceHeight = sourceHeight/2;
        // Integer division drops the remainder: a 500-pixel-wide image in 3 columns gives
        // 166-pixel cells, leaving the last 2 pixel columns out of every tile.
        cellWidth = sourceWidth/cellsX;
        cellHeight = sourceHeight/cellsY;

        // Half the longer side maps to 1.0; for a 400x200 image gridScale is 200, so grid x runs
        // -1..1 and y -0.5..0.5.
        if (sourceWidth > sourceHeight)
            gridScale = sourceWidth/2;
        else
            gridScale = sourceHeight/2;

        gridSize = (cellsX+1) * (cellsY+1);
        gridX = new float[gridSize];
        gridY = new float[gridSize];
        gridZ = new float[gridSize];
        projX = new int[gridSize];
        projY = new int[gridSize];
        projDepth = new int[gridSize];

        int     hw = sourceWidth/2;
        int     hh = sourceHeight/2;

        for (int x=0; x<=cellsX; x++)
            for (int y=0; y<=cellsY; y++){
                gridX[x+y*(cellsX+1)] = ((float)x*cellWidth - hw)/gridScale;
                gridY[x+y*(cellsX+1)] = ((float)y*cellHeight - hh)/gridScale;
                gridZ[x+y*(cellsX+1)] = 0;
            }

        // cleanPixels stays all zero and is copied over pixels each frame; zero is a fully
        // transparent pixel in the default ARGB model used by makeFrameImage, so the background
        // shows wherever no cell is drawn.
        pixels = new int[bufWidth*bufHeight];
        cleanPixels = new int[bufWidth*bufHeight];

        for (int i=0; i<bufWidth*bufHeight; i++)
            cleanPixels[i] = 0;

        tiles = new int[cellsX*cellsY][];
        tileWidth = new int[cellsX*cellsY];
        tileHeight = new int[cellsX*cellsY];

        // tnum = column + row*cellsX.
        for (int col=0; col<cellsX; col++)
            for (int row=0; row<cellsY; row++)
                grabTile(col*cellWidth, row*cellHeight, cellWidth, cellHeight, sourceImage, col+row*(cellsX));
    }

    /**
     * A mouse press brings frame up and focuses it; returning true marks the event handled in the
     * AWT 1.0 event model.
     */
    public final boolean mouseDown(Event evt, int xpos, int ypos) {
      frame.show();
      frame.toFront();
      frame.requestFocus();

	    return true;
    }

    /**
     * Scan-converts one projected cell: for each screen row from its top corner to its bottom
     * corner it finds where the outline crosses the row on each side and which cell side each
     * crossing lies on, then drawSpan maps both crossings back to the tile border and samples the
     * tile across the row. Side k runs from corner k to corner k+1.
     */
    public void drawQuad(int[] pointX, int[] pointY, int[] pointDepth, int tNum)
    {
        int     srt;
        int[]   sdepth = new int[5];
        int[]   spointX = new int[5];
        int[]   spointY = new int[5];
        int[]   qb = new int[5];
        int     maxY;

        // On equal tops the later corner wins because of <=.
        int     minY = pointY[0];
         int     minYrs = 0;
        int     largestY = pointY[0];

        for (int i=0; i<4; i++){
            if (pointY[i] > largestY){
                largestY = pointY[i];
            }
            if (pointY[i] <= minY){
                minY = pointY[i];
                minYrs = i;
            }
        }

        maxY = largestY;

        srt = 0;
        // Copies the corners starting at the top one and wrapping round, keeping cyclic order; qb
        // holds each entry's original corner, which is also the number of the side leaving it.
        // With minYrs 2, qb is 2, 3, 0, 1.
        for (int i=minYrs; i<4; i++){
            spointX[srt] = pointX[i];
            spointY[srt] = pointY[i];
            sdepth[srt] = pointDepth[i];
            qb[srt] = i;
            srt++;
        }
        for (int i=0; i<minYrs; i++){
            spointX[srt] = pointX[i];
            spointY[srt] = pointY[i];
            sdepth[srt] = pointDepth[i];
            qb[srt] = i;
            srt++;
        }


        // A fifth entry repeats the first, so edge i can always use entries i and i+1.
        spointX[4] = spointX[0];
        spointY[4] = spointY[0];
        sdepth[4] = sdepth[0];

        // Maak alvast hulparrays

        int[]   srl = new int[maxY-minY+1];
        int[]   srr = new int[maxY-minY+1];
        int[]   srlx = new int[maxY-minY+1];
        int[]   srrx = new int[maxY-minY+1];
          int     srxmin = maxY-minY;

        // hoogte van elk hoekpunt boven minY en hoogte van elke zijde

        int[]   srlc = new int[4];
        int[]   qh = new int[5];

        // qh is each corner's row below minY and srlc each side's height in rows; together they
        // turn a row into a fraction along a side.
        qh[0] = pointY[0]-minY;
        qh[1] = pointY[1]-minY;
        qh[2] = pointY[2]-minY;
        qh[3] = pointY[3]-minY;

        srlc[0] = pointY[0]-pointY[1];
        srlc[1] = pointY[1]-pointY[2];
        srlc[2] = pointY[2]-pointY[3];
        srlc[3] = pointY[3]-pointY[0];

        for (int i=0; i<4; i++)
            if (srlc[i] <0) srlc[i] *= -1;

        // bereken alle interpolatielijnen éénmaal

        float   c;
        float   m;
        float   b;
        int     at;

        // m is the x change, at the y change, c the slope and b the intercept, so row y meets the
        // edge at x = (y-b)/c. Horizontal edges are skipped since the edges meeting them cover
        // those rows; vertical edges use the start x, as their slope is infinite.
        for (int i=0; i<4; i++){
            m = (spointX[i+1]-spointX[0+i]);
            at = spointY[i+1]-spointY[0+i];
            c = at/m;
            b = -c*spointX[0+i] + spointY[0+i];
            if (at==0) {                                // horizontaal?!
            } else
            if (m== 0){                                 // verticaal?!
                // Rows are counted from spointY[0], which is minY because the walk starts at the
                // top corner.
                if (spointY[0+i] <= spointY[1+i]){
                    for (int y=spointY[0+i]; y<=spointY[1+i]; y++){
                        srlx[y-spointY[0]] = spointX[i];
                        srl[y-spointY[0]] = qb[i];
                    }
                } else {
                    for (int y=spointY[0+i]; y>=spointY[1+i]; y--){
                        srrx[y-spointY[0]] = spointX[i];
                        srr[y-spointY[0]] = qb[i];
                    }
                }
            } else {
                if (spointY[0+i] <= spointY[1+i]){
                    for (int y=spointY[0+i]; y<=spointY[1+i]; y++){
                        at = (int) ((y-b) / c);
                        srlx[y-spointY[0]] = at;
                        srl[y-spointY[0]] = qb[i];
                    }
                } else {
                    for (int y=spointY[0+i]; y>=spointY[1+i]; y--){
                        at = (int) ((y-b) / c);
                        srrx[y-spointY[0]] = at;
                        srr[y-spointY[0]] = qb[i];
                    }
                }
            }
        }

        // render alle regels

          int   s = srxmin/2;

        // The fraction along a side is (row - qh[side]) / srlc[side]: a side from row 10 down to
        // row 30 gives (15-10)/20 = 0.25 at row 15; an upward side gives a negative value that
        // drawSpan makes positive. The span includes both end pixels, hence the +1.
        for (int i=0; i<=srxmin; i++){                // vanaf minY tot maxY
          if (srlx[s] <= srrx[s])
            drawSpan(srl[i], ((float)(i-qh[srl[i]]))/srlc[srl[i]], srr[i], ((float)(i-qh[srr[i]]))/srlc[srr[i]], srlx[i], i+spointY[0],  srrx[i]-srlx[i]+1, tNum);
          else
            drawSpan(srr[i], ((float)(i-qh[srr[i]]))/srlc[srr[i]], srl[i], ((float)(i-qh[srl[i]]))/srlc[srl[i]], srrx[i], i+spointY[0],  srlx[i]-srrx[i]+1, tNum);
        }
    }

    /**
     * Centres message in the applet width at half height plus 15 pixels per line number taal, in
     * 11-point plain text, on the offscreen buffer only.
     */
    public void drawStatus(String message, int taal)
    {
            int     xpos;
            int     ypos = height/2;
            Font    f = bufferGraphics.getFont();
            f = new Font(f.getName(), Font.PLAIN, 11);
            bufferGraphics.setFont(f);
            FontMetrics     fm = bufferGraphics.getFontMetrics(f);
            xpos = (width - fm.stringWidth(message)) / 2;
            bufferGraphics.setColor(foreColor);
            bufferGraphics.drawString(message, xpos, ypos+taal*15);
    }

    /**
     * Copies the source rectangle at (x, y) into a new array with rows of twidth ints, blocking
     * until done. On interruption or abort the array keeps Java's zero default where nothing
     * arrived, which shows as transparent.
     */
    public void grabTile(int x, int y, int twidth, int theight, Image simg, int tnum)
    {
        PixelGrabber    pg;

        tileWidth[tnum] = twidth;
        tileHeight[tnum] = theight;
        tiles[tnum] = new int[twidth*theight];
        pg = new PixelGrabber(simg, x, y, twidth, theight, tiles[tnum], 0, twidth);
        simg.getSource().addConsumer(pg);

        try{
            pg.grabPixels();
        }
        catch (InterruptedException e) { return; }

        int     status = pg.status();
        if ( (status & ImageObserver.ABORT) != 0) return;
    }

    /**
     * Draws nothing until init has created the buffer and set ready.
     */
    public void flushTo(Graphics g)
    {
        if (ready)
            g.drawImage(offscreenImage, 0, 0, null);
    }

    /**
     * Uses the default ARGB colour model, so the top byte of each value is alpha; run flushes the
     * image after drawing it.
     */
    public void makeFrameImage()
    {
        MemoryImageSource   mis = new MemoryImageSource(bufWidth, bufHeight, pixels, 0, bufWidth);

        frameImage = createImage(mis);
    }

    /**
     * First loop joins each vertex to its right neighbour along all cellsY+1 rows; second joins it
     * to the vertex below, cellsX+1 indices on, down all cellsX+1 columns.
     */
    public void drawGrid()
    {
        for (int col = 0; col < cellsX; col++)
            for (int row=0; row <= cellsY; row++)
                bufferGraphics.drawLine(projX[col+row*(cellsX+1)]+centerX, projY[col+row*(cellsX+1)]+centerY, projX[col+1+row*(cellsX+1)]+centerX, projY[col+1+row*(cellsX+1)]+centerY);

        for (int col = 0; col <= cellsX; col++)
            for (int row=0; row < cellsY; row++)
                bufferGraphics.drawLine(projX[col+row*(cellsX+1)]+centerX, projY[col+row*(cellsX+1)]+centerY, projX[col+cellsX+1+row*(cellsX+1)]+centerX, projY[col+cellsX+1+row*(cellsX+1)]+centerY);
    }

    public String getAppletInfo()
    {
        return "";
    }

    /**
     * Fills the background buffer with copies shifted left and up by the offsets; +1 covers the
     * partial tile. Width 600, offset 10, image width 100: 610/100 = 6, so 7 copies at x = -10,
     * 90, ..., 590.
     */
    public void tileBackground()
    {
        int TilesX = (width+backOffsetX)/backgroundWidth ;
        int TilesY = (height+backOffsetY)/backgroundHeight;

        for (int x=0; x<TilesX+1; x++)
            for (int y=0; y<TilesY+1; y++)
                backgroundGraphics.drawImage(backgroundImage, -backOffsetX+(x*backgroundWidth), -backOffsetY+(y*backgroundHeight), null);
    }

    /**
     * Same font and centring as drawStatus, with the baseline given directly.
     */
    public void drawText(String string, int ypos)
    {
            int     xpos;
            Font    f = bufferGraphics.getFont();
            f = new Font(f.getName(), Font.PLAIN, 11);
            bufferGraphics.setFont(f);
            FontMetrics      fm = bufferGraphics.getFontMetrics(f);
            xpos = (width - fm.stringWidth(string)) / 2;
            bufferGraphics.setColor(foreColor);
            bufferGraphics.drawString(string, xpos , ypos);
    }

    /**
     * Bends the grid into a travelling wave: z grows linearly from the middle row outward and
     * follows a sine across columns, each column x*waveFactor table steps on, with phase advancing
     * waveStep per call. With cellsY 4, row 0 gets -0.5 times the sine, row 2 zero, row 4 +0.5.
     */
    public void updateWave()
    {
        int     halfcells = cellsY/2;

        for (int x=0; x<=cellsX; x++)
            for (int y=0; y<=cellsY; y++)
                gridZ[x+y*(cellsX+1)] = (float)(y-halfcells) / cellsY * sinTable[(x*waveFactor+phase)&1023];

        phase += waveStep;
    }

    /**
     * Order matters each frame: the buffer gets the background first, pixels is cleared before
     * drawCells writes into it, and the frame image then goes over the background so its
     * transparent pixels let it show through.
     */
    public void run()
    {
        Thread  me = Thread.currentThread();
        Toolkit t = getToolkit();
        int     memTimer = 0;

        me.setPriority(priority);
        drawStatusFrame();
        loadImages();

        if (hasBackground) {
            // Read after loadImages has waited for the image; tileBackground divides by these
            // sizes.
            backgroundHeight = backgroundImage.getHeight(null);
            backgroundWidth = backgroundImage.getWidth(null);

          backgroundBuffer  = createImage(width, height);
          backgroundGraphics = backgroundBuffer.getGraphics();
          tileBackground();
      }

        frames = 0;
        System.gc();
        while (animator == me) {
 	    if(!frame.isShowing())
              {
                  if(hasBackground)
                      bufferGraphics.drawImage(backgroundBuffer, 0, 0 ,null);
                  else
                  {
                      // buffer wissen
                      bufferGraphics.setColor(backColor);
                      bufferGraphics.fillRect(0, 0, width, height);
                  }

                  updateWave();
                  projectGrid();
		  restoreBackground();
                  drawCells();

                  makeFrameImage();    // In de buffer zetten
                  bufferGraphics.drawImage(frameImage, 0, 0 ,null);  // Dan weergeven

                  // Releases resources of this frame's image before the next is created.
                  frameImage.flush();

                  memTimer++;
                    // A gcInterval of 0 never matches, since memTimer is incremented first, so
                    // periodic collection is off.
                    if (memTimer==gcInterval){
                        System.gc();
                        memTimer = 0;
                    }

                    angleX+=speedX;
                    angleY+=speedY;
                    angleZ+=speedZ;

                    // Keeps angles in 0..1023 for projectGrid's lookups at angle+256; & also wraps
                    // negative speeds correctly.
                    angleX &= 1023;
                    angleY &= 1023;
                    angleZ &= 1023;

                    flushTo(appletGraphics);
                    // Flushes the toolkit's drawing queue so the frame reaches the screen now.
                    t.sync();
                }
            }
        }

    /**
     * srs/ls and srx/le give a tile side (0 top, 1 right, 2 bottom, 3 left, each walked clockwise)
     * and a fraction along it for the two span ends; these become tile points (x1, y1) and (x2,
     * y2), and pixels are sampled along the line between them.
     */
    public void drawSpan(int srs, float ls, int srx, float le, int xpos, int ypos, int pixcnt, int tnum)
    {
        int         x1 = 0;
        int         y1 = 0;
        int         x2 = 0;
        int         y2 = 0;
        int         tptr = 0;
        int         skip = 0;

        int         tw = tileWidth[tnum];
        int         th = tileHeight[tnum];

        if (ls < 0) ls *= -1;
        if (le < 0) le *= -1;

        // srs is linker lijn op een van de 4 zijden

        if (srs==0) {
            // tw 24 and ls 0.5 give x1 = (int)(23*0.5) = 11 on the top row.
            x1 = (int) ((tw-1)*ls);
            y1 = 0;
        }
        if (srs==1) {
            x1 = tw-1;
            y1 = (int) ((th-1)*ls);
        }
        if (srs==2) {
            // Bottom and left sides run backwards in tile coordinates, since the outline goes
            // right to left along the bottom and upward on the left.
            x1 = (int) (tw-1 - (tw-1)*ls);
            y1 = th-1;
        }
        if (srs==3) {
            x1 = 0;
            y1 = (int) (th-1 - (th-1)*ls);
        }

        // en srx is rechter lijn op een van de 4 zijden

        if (srx==0) {
            x2 = (int) ((tw-1)*le);
            y2 = 0;
        }
        if (srx==1) {
            x2 = tw-1;
            y2 = (int) ((th-1)*le);
        }
        if (srx==2) {
            x2 = (int) (tw-1 - (tw-1)*le);
            y2 = th-1;
        }
        if (srx==3) {
            x2 = 0;
            y2 = (int) (th-1 - (th-1)*le);
        }

        // bereken interpolatie

        float   xInterpol = ((float)(x2-x1))/pixcnt;
        float   yInterpol = ((float)(y2-y1))/pixcnt;

        // Randgevallen behandelen

        if (ypos<0)	return;
        if (ypos>bufHeight-1)	return;
        if (xpos<0) {
            // the clipped pixels' share of the texture is skipped too
            skip = -xpos;
            pixcnt += xpos;
            xpos = 0;
        }
        // If the span lies wholly outside the buffer, pixcnt ends zero or negative and nothing is
        // drawn.
        if (xpos+pixcnt > bufWidth) pixcnt = bufWidth - xpos;

        tptr = xpos+ypos*bufWidth;

      for (int x=0; x<pixcnt; x++) {                              // Elke pixel van span
            // x and y are truncated separately, then the tile is indexed row-major with rows of
            // tw.
            tptr = tiles[tnum][(int)(x1+(xInterpol*(x+skip)))+(int)(y1+(yInterpol*(x+skip)))*tw];
            pixels[xpos+x+ypos*bufWidth] = tptr;
      }
    }

    /**
     * Clearing to zero, i.e. transparent, keeps last frame's cells from remaining.
     */
    public void restoreBackground()
    {
      System.arraycopy(cleanPixels, 0, pixels, 0, (bufWidth*bufHeight));
    }

    public void destroy()
    {
    }

    public void init()
    {
        width  = size().width;
        height = size().height;
        centerX = width/2;
        centerY = height/2;
        appletGraphics = getGraphics();
        offscreenImage = createImage(width, height);
        bufferGraphics = offscreenImage.getGraphics();
        // From here flushTo and paint may draw the buffer.
        ready = true;

        backColor = new Color(0x000000);      // 0x00, 0x00, 0x00
        foreColor = new Color(0xFFFFFF);      // 0xFF, 0xFF, 0xFF

        // Speeds are added to the angles every frame, in steps of a 1024-step turn.
        speedZ = parseDecimal(getParameter("ZHOEKR"), 0);
        speedY = parseDecimal(getParameter("YHOEKR"), 0);
        speedX = parseDecimal(getParameter("XHOEKR"), 0);
        // Start angles are kept in 0..1023 like the angles run() steps.
        angleZ = parseDecimal(getParameter("ZHOEK"), 0) & 1023;
        angleY = parseDecimal(getParameter("YHOEK"), 0) & 1023;
        angleX = parseDecimal(getParameter("XHOEK"), 0) & 1023;

        imageName = getParameter("IMAGE");

        if (imageName == null)
            imageName = "";
        // At least one cell each way, since loadImages divides the image size by these counts.
        cellsX = parseDecimal(getParameter("NUMW"), 1);
        if (cellsX<1) cellsX = 1;
        cellsY = parseDecimal(getParameter("NUMH"), 1);
        if (cellsY<1) cellsY = 1;
        scaleX = parseDecimal(getParameter("XF"), 100);
        scaleY = parseDecimal(getParameter("YF"), 100);
        bufWidth = width;
        bufHeight = height;
        gcInterval = parseDecimal(getParameter("MEMDELAY"), 10);
        priority = parseDecimal(getParameter("PRIORITY"), 3);

        if (gcInterval < 0) gcInterval = 0;
        // Clamped to 1..10, the range Thread.setPriority accepts.
        if (priority > 10) priority = 10;
        else if (priority < 1) priority = 1;

        waveFactor = parseDecimal(getParameter("SX"), 100);
        waveStep = parseDecimal(getParameter("ZC"), 10);

        // With DEPTH 150, the scale is (1 - 100/150)/2.828, about 0.118, and the offset about
        // 0.833, so the projection factor runs from 100/150 at depth -1.414 to 1.0 at +1.414.
        depthScale = (float)((1.0F - 100.0F/parseDecimal(getParameter("DEPTH"), 150))/2.828);
        depthOffset = (float)(-depthScale*1.414 +1.0);

        tracker = new MediaTracker(this);

        // 1024 entries make a full turn, since angleStep times 1024 is about 2*pi, and 256 more
        // let cosine lookups at angle+256 fit.
        sinTable = new float[1280];

        for (int i=0; i<1280; i++)
            sinTable[i] = (float) Math.sin(angleStep*i);

	backgroundImageName = getParameter("BACKIMAGE");
        backOffsetX = parseDecimal(getParameter("BACKOFFSETX"), 0);
        backOffsetY = parseDecimal(getParameter("BACKOFFSETY"), 0);

	if(backgroundImageName == null) hasBackground = false;
        else hasBackground = true;

	int backcolor = parseHex(getParameter("BACKCOLOR"));
        backColor = new Color(backcolor);
	// The foreground is the bitwise complement of the background, e.g. 000080 gives FFFF7F.
	int forecolor = backcolor ^ 0xFFFFFF;

	if(forecolor == backcolor)
	    forecolor = ((forecolor + 0x808080) & 0xFFFFFF);
        foreColor = new Color(forecolor);

	Label p = new Label("Applet by Jan Voorbeeld.");
	frame = new dware(getAppletContext(), p, null, null, null, false);
        frame.setTitle("Applet by Jan Voorbeeld");
	frame.hide();
    }

    /**
     * Returns def when the string is null or not a decimal integer.
     */
    public int parseDecimal(String value, int def)
    {
        int result;
        // Negative numbers pass through, so callers clamp where the sign matters.
        if (value == null)
        {
            result = def;
        }
        else
        {
            try
            {
                result = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                result = def;
            }
        }
        return result;
    }

    /**
     * Paints the loading message before run blocks in loadImages.
     */
    public void drawStatusFrame()
    {
        appletGraphics.setColor(backColor);
        appletGraphics.fillRect(0, 0, width, height);

        bufferGraphics.setColor(backColor);
        bufferGraphics.fillRect(0, 0, width, height);

        drawStatus("Loading images  ..... ", 0);
        flushTo(appletGraphics);
    }

    /**
     * The buffer holds the last finished frame, so a repaint needs no redraw.
     */
    public void paint(Graphics g) {
        flushTo(g);
    }

    private Image            offscreenImage;
    private Graphics         bufferGraphics;
    private Graphics         backgroundGraphics;
    private Graphics         appletGraphics;
    private Image            sourceImage;
    private Image            backgroundImage;
    private Image            backgroundBuffer;

    private boolean  ready;
    private boolean  unusedFlag;
    private int      width = 600;
    private int      height = 600;
    private int      centerX;
    private int      centerY;
    private int      sourceWidth;
    private int      sourceHeight;
    private int      halfSourceWidth;
    private int      halfSourceHeight;
    private int      backgroundWidth;
    private int      backgroundHeight;

    int              backOffsetX;
    int              backOffsetY;
    String           backgroundImageName;
    boolean          hasBackground;

    MediaTracker     tracker;
    int[]            pixels;
    int[]            cleanPixels;
    int[][]          tiles;
    Image            frameImage;
    int[]            tileWidth;
    int[]            tileHeight;

    int              gcInterval;
    int              priority;
    Color            backColor;
    Color            foreColor;
    int              gridSize;

    int              cellsX = 25;
    int              cellsY = 1;

    int              cellWidth;
    int              cellHeight;
    /**
     * Vertex grid of (cellsX+1) x (cellsY+1) points, indexed column + row*(cellsX+1); x and y are
     * fixed in loadImages, z is rewritten by updateWave.
     */
    float[]          gridX;
    float[]          gridY;
    float[]          gridZ;
    int[]            projX;
    int[]            projY;
    int[]            projDepth;
    float[]          sinTable;
    /**
     * Rotation angles in table steps, kept in 0..1023.
     */
    int              angleZ;
    int              angleY;
    int              angleX;
    int              speedZ;
    int              speedY;
    int              speedX;
    float            depthScale;
    float            depthOffset;

    int              bufWidth;
    int              bufHeight;
    int              scaleX;
    int              scaleY;
    int              waveStep;
    int              waveFactor;

    /**
     * Half the longer image side in pixels; grid coordinates are divided by it.
     */
    int              gridScale;
    int              phase;
    int              frames;
    float            angleStep = 0.006135922F;
    String           imageName;
}
