/*
 * Shows banners one after another with animated transitions between them. The applet adds banners
 * through addBanner, which loads images at once until maxBanners are held and then starts a
 * BannerTimer that calls loadNextBanner each period to fetch further banners and evict the oldest.
 * startRotation, which must follow setSize, creates the offscreen buffer and launches the rotation
 * thread. Its run loop animates from previousImage to currentImage with a slide, quadrant, zigzag,
 * fade or dissolve effect, waits the shown banner's delay, then advances the pair. The timer
 * thread, the applet's calls and the rotation thread all read and change loadedBanners and
 * currentIndex.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Serves as the body of the rotation thread and as the listener for its own mouse events.
 */
public class BannerCanvas extends Canvas implements Runnable, MouseListener {

  /**
   * All times are milliseconds; dissolveSteps is a frame count. The constructor resets idleDelay,
   * and setLoadOptions and setTransitionDelays replace the rest.
   */
  public int idleDelay = 1000, maxBanners = 10, reloadPeriod = 30 * 1000, xStepDelay = 5, yStepDelay = 20, transformDelay = 10, dissolveSteps = 100;
  /**
   * transitioning keeps paint from drawing over the frames an effect draws directly. stopped ends
   * both the run loop and new downloads. promoMode stays true until the rotation first advances
   * with two or more banners loaded, and until then a click opens a fixed page.
   */
  public boolean transitioning = false, stopped, promoMode = true;
  /**
   * currentIndex indexes loadedBanners, while loadIndex is the position in banners of the last
   * entry loaded. stepProgress runs from 1 to transitionSteps during an effect so a click can tell
   * which half it falls in.
   */
  public int currentIndex, loadIndex, width, height, stepProgress, transitionSteps;
  public boolean randomSequence = false;
  public int downloadTimeout = 60 * 1000;
  public String targetFrame = "_blank";
  /**
   * banners holds every added entry, at most 20; loadedBanners holds the at most maxBanners
   * entries whose images are decoded, oldest first.
   */
  public Vector loadedBanners, banners;
  public Applet applet;
  /**
   * pixelImage is built over previousPixels through a MemoryImageSource, so writing that array and
   * flushing the image shows the new pixels.
   */
  public Image previousImage, currentImage, bufferImage, pixelImage;
  public URL currentLink;
  public Cursor handCursor, defaultCursor;
  public Graphics bufferGraphics, screenGraphics;
  /**
   * Each array holds width*height packed RGB pixels in row order; previousPixels is also the
   * source of pixelImage.
   */
  public int[] workPixels, previousPixels, nextPixels;
  public Thread rotationThread;
  public BannerTimer reloadTimer;

  public BannerCanvas(Applet appl) {
    applet = appl;
    loadedBanners = new Vector();
    banners = new Vector();
    currentIndex = 0;
    idleDelay = 4 * 1000; // wait time while no banner is loaded
    setBackground(Color.white);
    handCursor = new Cursor(Cursor.HAND_CURSOR);
    defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  }

  /**
   * Must run after setSize and once the canvas is displayable, because createImage and getGraphics
   * need its peer and use width and height. screenGraphics lets the thread draw transition frames
   * directly, outside paint.
   */
  public final void startRotation() {
    bufferImage = createImage(width, height);
    bufferGraphics = bufferImage.getGraphics();
    bufferGraphics.setColor(Color.white);
    screenGraphics = getGraphics();
    screenGraphics.setColor(Color.white);
    addMouseListener(this);
    rotationThread = new Thread(this);
    rotationThread.start();
  }

  /**
   * Along with resizing, this allocates the three pixel arrays at x*y each, so 468 by 60 gives
   * 28080 ints per array, and rebuilds pixelImage over the new previousPixels.
   */
  public final void setSize(int x, int y) {
    width = x;
    height = y;
    super.setSize(x, y);
    previousPixels = new int[x * y];
    nextPixels = new int[x * y];
    workPixels = new int[x * y];
    pixelImage = createImage(new MemoryImageSource(x, y, previousPixels, 0, x));
  }

  /**
   * Seconds come in and milliseconds are stored, so a reloadPeriod of 30 becomes 30000. This must
   * run before banners are added, since addBanner reads maxBanners and reloadPeriod.
   */
  public final void setLoadOptions(int reloadPeriod, int downloadTimeout, int maxBanners,
                            boolean randomSequence, String targetFrame) {
    this.reloadPeriod = reloadPeriod * 1000;
    this.downloadTimeout = downloadTimeout * 1000;
    this.targetFrame = targetFrame;
    this.maxBanners = maxBanners;
    this.randomSequence = randomSequence;
  }

  /**
   * dissolveSteps is how many frames a dissolve takes; the other three are per-frame pauses.
   */
  public final void setTransitionDelays(int xStepDelay, int yStepDelay, int transformDelay,
                                 int dissolveSteps) {
    this.xStepDelay = xStepDelay;
    this.yStepDelay = yStepDelay;
    this.transformDelay = transformDelay;
    this.dissolveSteps = dissolveSteps;
  }

  public final Dimension getPreferredSize() {
    return new Dimension(width, height);
  }

  /**
   * Fetches the entry after the last one loaded, wrapping from the end to 0: with 12 banners and
   * loadIndex 11 it loads banner 0.
   */
  public final void loadNextBanner() {
    loadBanner((loadIndex == banners.size() - 1) ? 0 : loadIndex + 1);
  }

  /**
   * Downloads, decodes and appends one banner. An IOException returns before loadIndex or
   * loadedBanners change, so the next timer tick tries the same entry again.
   */
  private final void loadBanner(int bannerNo) {
    // After stopRotation no download starts, including the one a cancelled timer still makes.
    if (stopped)return;
    Banner b = (Banner) banners.elementAt(bannerNo);
    URLConnection conn = null;
    byte[] buff = null;
    try {
      conn = b.imageUrl.openConnection();
      // A banner that does not arrive within the download timeout is left unloaded.
      conn.setConnectTimeout(downloadTimeout);
      conn.setReadTimeout(downloadTimeout);
      conn.connect();
      int length = 100000;
      buff = new byte[length];
      // totalBytesRead is also the offset for the next read, so each chunk lands right after the
      // previous one.
      int totalBytesRead = 0;
      int bytesRead = 0;
      while (true) {
        bytesRead = conn.getInputStream().read(buff, totalBytesRead, length - totalBytesRead);
        if (bytesRead < 0)break;
        totalBytesRead += bytesRead;
        // the buffer is full, nothing more can be read into it
        if (totalBytesRead == length)break;
      }
      conn.getInputStream().close();
    }
    catch (IOException e) {
      return;
    }
    Image image = Toolkit.getDefaultToolkit().createImage(buff);
    prepareImage(image, null);
    try {
      // Grabbing the pixels makes the decode finish before the banner counts as loaded. It grabs
      // into an array of its own, as the timer thread can load while a transition draws from
      // previousPixels.
      PixelGrabber grabber = new PixelGrabber(image.getSource(), 0, 0, width, height,
          new int[width * height], 0, width);
      grabber.grabPixels();
    }
    catch (InterruptedException ie) {}
    b.setImage(image);
    // Recording the index in banners lets loadNextBanner continue from here. Once more than
    // maxBanners are held the oldest goes, so with maxBanners 10 the eleventh load evicts the
    // first.
    loadIndex = bannerNo;
    loadedBanners.addElement(b);
    if (loadedBanners.size() > maxBanners)removeOldestBanner();
  }

  /**
   * Frees the first loaded banner's image and removes it. currentIndex moves down one so it still
   * names the same banner; if it was 0, the removed one, it moves to the last index, the banner
   * just appended.
   */
  public final void removeOldestBanner() {
    ((Banner) loadedBanners.elementAt(0)).setImage(null);
    loadedBanners.removeElementAt(0);
    if (currentIndex > 0)
      currentIndex--;
    else
      currentIndex = loadedBanners.size() - 1;
  }

  /**
   * Refuses the 21st banner. While fewer than maxBanners are loaded, the image is downloaded right
   * away on the caller's thread. Otherwise the reload timer is started once, so later entries
   * arrive one per period. With maxBanners or fewer banners, all load at once and no timer runs.
   */
  public final void addBanner(URL imageUrl, URL linkUrl, int delay) {
    if (banners.size() == 20) {
      System.out.println("Can't add more banners - maximum number of banners in Acoola Free is 20.");
      return;
    }
    Banner b = new Banner(imageUrl, linkUrl, delay);
    banners.addElement(b);
    if (loadedBanners.size() < maxBanners) {
      loadBanner(banners.size() - 1);
      // The first two loaded images become the starting pair for the first transition; a lone
      // banner is shown as it is.
      if (loadedBanners.size() == 1) {
        previousImage = getBannerImage(0);
        currentImage = previousImage;
      }
      if (loadedBanners.size() == 2) {
        currentImage = getBannerImage(1);
      }
    }
    else if (reloadTimer == null) {
      reloadTimer = new BannerTimer(this, reloadPeriod);
      reloadTimer.start();
    }
  }

  /**
   * cancel wakes the timer at once, and its pending loadNextBanner call returns immediately
   * because stopped is already set.
   */
  public final void stopRotation() {
    stopped = true;
    if (reloadTimer != null) {
      reloadTimer.cancel();
    }
  }

  /**
   * stopped is cleared at the start so a thread begun by startRotation runs even after an earlier
   * stopRotation.
   */
  public final void run() { // main loop
    stopped = false;
    while (!stopped) {
      if (loadedBanners.size() > 1) {
        // About three transitions in ten use a pixel effect (fade or dissolve); the rest use one
        // of the geometric effects in slideTransition.
        boolean dissolve = (Math.random() < 0.3);
        stepProgress = 0;
        // stepProgress starts at 0 so a click before the first frame counts as the first half.
        transitioning = true;
        { // start of animation
          if (dissolve)
            runRandomEffect();
          else
            slideTransition();
        } // end of animation
        transitioning = false;
      } // end if (loadedBanners.size() > 1)
      // With nothing loaded the loading text stays on screen for idleDelay before the next check.
      if (loadedBanners.size() > 0) {
        repaint(); // to display the latest banner
        pause(getCurrentDelay());
      }
      else {
        pause(idleDelay); // show default image for this period of time
      }
      if (loadedBanners.size() > 1) {
        promoMode = false;
        // Random picks repeat until one whose image differs from the one just shown, so a banner
        // never follows itself.
        if (randomSequence) {
          do {
            currentIndex = (int) (Math.random() * loadedBanners.size());
            previousImage = currentImage;
            currentImage = getBannerImage(currentIndex);
            currentLink = getBannerLink(currentIndex);
          }
          while (currentImage == previousImage);
        }
        else { // standard rotation
          // After this step currentIndex names the outgoing banner and the one after it, wrapping
          // to 0, becomes current. With 3 loaded and currentIndex 1, it becomes 2 and banner 0
          // comes in.
          currentIndex = (++currentIndex < loadedBanners.size()) ? currentIndex : 0;
          previousImage = currentImage;
          if (currentIndex + 1 >= loadedBanners.size()) {
            currentImage = getBannerImage(0);
            currentLink = getBannerLink(0);
          }
          else {
            currentImage = getBannerImage(currentIndex + 1);
            currentLink = getBannerLink(currentIndex + 1);
          }
        } // end if randomsequence
      } // end if (loadedBanners.size() > 1)
    } // end while
  }

  /**
   * Repaints on each new frame of an animated image and returns true so further updates keep
   * arriving.
   */
  public final boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    if ((infoflags & FRAMEBITS) != 0) {
      repaint();
    }
    return true;
  }

  /**
   * During a transition nothing is drawn here, because the effect draws each frame straight to the
   * screen.
   */
  public final void paint(Graphics g) {
    if (currentImage == null) {
      g.setFont(new Font("Serif", Font.BOLD, 18));
      g.drawString("Loading...", width / 2 - 40, height / 2);
      g.setFont(new Font("Serif", Font.PLAIN, 12));
      g.drawString("Click here to visit Northwind Software - custom programming company", (width / 2) - 140,
          (height / 2) + 25);
    }
    else if (!transitioning)
      g.drawImage(currentImage, 0, 0, Color.white, this);
  }

  /**
   * Skips the default background clear so a repaint does not flash white before the image is
   * drawn.
   */
  public final void update(Graphics g) {
    paint(g);
  }

  /**
   * An interrupt is ignored, so a sleep cut short simply returns early.
   */
  private final void pause(long length) {
    try {
      Thread.sleep(length);

    }
    catch (InterruptedException e) {}
  }

  private final Image getBannerImage(int bannerNo) {
    return ((Banner) loadedBanners.elementAt(bannerNo)).image;
  }

  private final URL getBannerLink(int bannerNo) {
    return ((Banner) loadedBanners.elementAt(bannerNo)).linkUrl;
  }

  /**
   * The delay of the banner on screen, the one whose image is currentImage; in standard rotation
   * that is the one after currentIndex.
   */
  private final int getCurrentDelay() {
    int shown = currentIndex;
    // Matches by image identity. If no loaded banner holds currentImage, for example after it was
    // evicted, the delay of currentIndex is used.
    for (int i = 0; i < loadedBanners.size(); i++)
      if (getBannerImage(i) == currentImage) shown = i;
    return ((Banner) loadedBanners.elementAt(shown)).delayMillis;
  }

  /**
   * Draws the whole image shifted left by each strip's offset so only that slice lands in the
   * strip. With width 468 and 5 strips, four strips are 93 wide and the last one is 96.
   */
  private final Image[] splitIntoStrips(Image imageToSplit, int numberOfStrips) {
    int stripWidth = width / numberOfStrips;
    Image[] strips = new Image[numberOfStrips];
    for (int i = 0; i < numberOfStrips; i++) {
      // each strip is drawn into its own image; the last one takes the remaining width
      if (i != numberOfStrips - 1) {
        strips[i] = createImage(stripWidth, height);
      }
      else
        strips[i] = createImage(width - stripWidth * (numberOfStrips - 1), height);
      strips[i].getGraphics().drawImage(imageToSplit, -stripWidth * i, 0, null);
    }
    return strips;
  }

  /**
   * Quarters are width/2 by height/2, ordered top-left, top-right, bottom-left, bottom-right, by
   * shifting the image before drawing it.
   */
  private final Image[] splitIntoQuadrants(Image imageToSplit) {
    int w = width / 2;
    int h = height / 2;
    Image[] strips = new Image[4];
    for (int i = 0; i <= 3; i++) {
      strips[i] = createImage(w, h);
    }
    strips[0].getGraphics().drawImage(imageToSplit, 0, 0, null);
    strips[1].getGraphics().drawImage(imageToSplit, -w, 0, null);
    strips[2].getGraphics().drawImage(imageToSplit, 0, -h, null);
    strips[3].getGraphics().drawImage(imageToSplit, -w, -h, null);
    return strips;
  }

  /**
   * Splits a draw of 0 to 21: the low bit sets twoWay, so the old image also moves out (used only
   * by effects 0 to 3), and the rest picks one of 11 effects. A draw of 7 gives twoWay false and
   * effect 3, a slide from the top over height frames. transitionSteps is set so clicks can
   * compare stepProgress with its half.
   */
  private final void slideTransition() {
    int effectNumber = (int) (Math.random() * 22);
    boolean twoWay = (effectNumber % 2 == 0);
    effectNumber /= 2;
    if (effectNumber == 0 || effectNumber == 1) {
      transitionSteps = width;
    }
    else if (effectNumber == 2 || effectNumber == 3 || effectNumber == 10) {
      transitionSteps = height;
    }
    else if (effectNumber >= 4 && effectNumber <= 9) {
      transitionSteps = width / 2;
    }
    // The plain slides only paint the moving images over this, so the old image stays where
    // nothing new has arrived.
    bufferGraphics.drawImage(previousImage, 0, 0, null);
    if (effectNumber == 0) { // slide in from the right
      for (int x = 1; x <= width; x++) {
        if (twoWay)bufferGraphics.drawImage(previousImage, -x, 0, null);
        // Each frame moves the new image one pixel further left; at x equal to width it sits at 0.
        bufferGraphics.drawImage(currentImage, width - x, 0, null);
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = x;
        pause(xStepDelay);
      }
    }
    else if (effectNumber == 1) { // slide in from the left
      for (int x = 1; x <= width; x++) {
        if (twoWay)bufferGraphics.drawImage(previousImage, x, 0, null);
        bufferGraphics.drawImage(currentImage, -width + x, 0, null);
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = x;
        pause(xStepDelay);
      }
    }
    else if (effectNumber == 2) { // slide in from the bottom
      for (int y = 1; y <= height; y++) {
        if (twoWay)bufferGraphics.drawImage(previousImage, 0, -y, null);
        bufferGraphics.drawImage(currentImage, 0, height - y, null);
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = y;
        pause(yStepDelay);
      }
    }
    else if (effectNumber == 3) { // slide in from the top
      for (int y = 1; y <= height; y++) {
        if (twoWay)bufferGraphics.drawImage(previousImage, 0, y, null);
        bufferGraphics.drawImage(currentImage, 0, -height + y, null);
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = y;
        pause(yStepDelay);
      }
    }
    else if (effectNumber == 4) { // deploy in halves from the left and right
      // The left half enters from the left edge and the right half from the right, meeting in the
      // middle after width/2 frames.
      int progressEnd = transitionSteps;
      Image[] strips = splitIntoStrips(currentImage, 2);
      for (int x = 1; x <= progressEnd; x++) {
        bufferGraphics.drawImage(previousImage, 0, 0, null);
        bufferGraphics.drawImage(strips[0], -progressEnd + x, 0, null);
        bufferGraphics.drawImage(strips[1], width - x, 0, null);
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = x;
        pause(xStepDelay);
      }
    }
    else if (effectNumber == 5) { // previous image's halves move out to the left and right
      int progressEnd = transitionSteps;
      Image[] strips = splitIntoStrips(previousImage, 2);
      for (int x = 1; x <= progressEnd; x++) {
        bufferGraphics.drawImage(currentImage, 0, 0, null);
        // The old halves move apart, uncovering the new image drawn beneath them.
        bufferGraphics.drawImage(strips[0], -x, 0, null);
        bufferGraphics.drawImage(strips[1], progressEnd + x, 0, null);
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = x;
        pause(xStepDelay);
      }
    }
    else if (effectNumber == 6) { // new image's quadrants come in from the corners
      int progressEnd = transitionSteps;
      int h = height / 2;
      Image[] strips = splitIntoQuadrants(currentImage);
      // The vertical step is h spread over the same frames as the horizontal move, so both finish
      // together. For 468 by 60 that is 30/234, about 0.128 per frame. It starts at one step
      // because x starts at 1.
      double y1 = (double) h / progressEnd;
      double yStep = y1;
      for (int x = 1; x <= progressEnd; x++) {
        // The helper returns y1 unchanged, so the caller advances it.
        y1 = pauseAndDrawQuadrants(progressEnd, h, strips, y1, x);
        y1 += yStep;
      }
    }
    else if (effectNumber == 7) { // old image's quadrants move out to the corners
      int progressEnd = transitionSteps;
      int h = height / 2;
      Image[] strips = splitIntoQuadrants(previousImage);
      double y1 = (double) h / progressEnd;
      double yStep = y1;
      for (int x = 1; x <= progressEnd; x++) {
        int y;
        y = (int) Math.round(y1);
        // The old quarters move out diagonally to their corners, uncovering the new image.
        bufferGraphics.drawImage(currentImage, 0, 0, null);
        bufferGraphics.drawImage(strips[0], -x, -y, null);
        bufferGraphics.drawImage(strips[1], progressEnd + x, -y, null);
        bufferGraphics.drawImage(strips[2], -x, h + y, null);
        bufferGraphics.drawImage(strips[3], progressEnd + x, h + y, null);
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = x;
        pause(xStepDelay);
        y1 += yStep;
      }
    }
    else if (effectNumber == 8) { // new image's quadrants come in from the sides
      int progressEnd = transitionSteps;
      int h = height / 2;
      Image[] strips = splitIntoQuadrants(currentImage);
      double y1 = (double) h / progressEnd;
      double yStep = y1;
      for (int x = 1; x <= progressEnd; x++) {
        int y;
        y = (int) Math.round(y1);
        bufferGraphics.drawImage(previousImage, 0, 0, null);
        // One quarter enters from each side: top-left from the left, top-right from above,
        // bottom-left from below and bottom-right from the right.
        bufferGraphics.drawImage(strips[0], -progressEnd + x, 0, null);
        bufferGraphics.drawImage(strips[1], progressEnd, -h + y, null);
        bufferGraphics.drawImage(strips[2], 0, height - y, null);
        bufferGraphics.drawImage(strips[3], width - x, h, null);
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = x;
        pause(xStepDelay);
        y1 += yStep;
      }
    }
    else if (effectNumber == 9) { // old image's quadrants move out to the sides
      int progressEnd = transitionSteps;
      int h = height / 2;
      Image[] strips = splitIntoQuadrants(previousImage);
      double y1 = (double) h / progressEnd;
      double yStep = y1;
      for (int x = 1; x <= progressEnd; x++) {
        int y;
        y = (int) Math.round(y1);
        bufferGraphics.drawImage(currentImage, 0, 0, null);
        // The reverse of effect 8: each old quarter leaves toward the side the new one came from.
        bufferGraphics.drawImage(strips[0], -x, 0, null);
        bufferGraphics.drawImage(strips[1], progressEnd, -y, null);
        bufferGraphics.drawImage(strips[2], 0, h + y, null);
        bufferGraphics.drawImage(strips[3], progressEnd + x, h, null);
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = x;
        pause(xStepDelay);
        y1 += yStep;
      }
    }
    else if (effectNumber == 10) { // zigzag
      // Between 2 and 6 columns. Even-numbered columns rise from the bottom and odd ones drop from
      // the top, all arriving after height frames; columns sit at zigzagWidth steps, matching the
      // offsets splitIntoStrips used.
      int numberOfZigzags = 2 + (int) (Math.random() * 5);
      int zigzagWidth = width / numberOfZigzags;
      int y;
      Image[] strips = splitIntoStrips(currentImage, numberOfZigzags);
      for (y = 1; y <= height; y++) {
        bufferGraphics.drawImage(previousImage, 0, 0, null);
        boolean up = false;
        for (int zigzagNumber = 0; zigzagNumber < numberOfZigzags; zigzagNumber++) {
          if (up) {
            bufferGraphics.drawImage(strips[zigzagNumber], zigzagWidth * zigzagNumber, y - height,
                null);
          }
          else {
            bufferGraphics.drawImage(strips[zigzagNumber], zigzagWidth * zigzagNumber, height - y,
                null);
          }
          up = !up;
        }
        screenGraphics.drawImage(bufferImage, 0, 0, null);
        stepProgress = y;
        pause(yStepDelay);
      }
    }
  }

  /**
   * Draws one frame of effect 6, with each quarter of the new image moving in diagonally from its
   * corner toward its final place.
   */
  private final double pauseAndDrawQuadrants(int progressEnd, int h, Image[] strips, double y1, int x) {
    int y;
    y = (int) Math.round(y1);
    bufferGraphics.drawImage(previousImage, 0, 0, null);
    bufferGraphics.drawImage(strips[0], -progressEnd + x, -h + y, null);
    bufferGraphics.drawImage(strips[1], width - x, -h + y, null);
    bufferGraphics.drawImage(strips[2], -progressEnd + x, height - y, null);
    bufferGraphics.drawImage(strips[3], width - x, height - y, null);
    screenGraphics.drawImage(bufferImage, 0, 0, null);
    stepProgress = x;
    pause(xStepDelay);
    return y1;
  }

  /**
   * Picks fade or dissolve with equal chance.
   */
  private final void runRandomEffect() {
    switch ((int) (Math.random() * 2)) {
      case 0:
        fadeColors();
        break;
      case 1:
        dissolve();
        break;
    }
  }

  /**
   * Gives each pixel a random step from 0 to dissolveSteps-1. At step s every pixel numbered below
   * s shows the new image, so about 1/dissolveSteps of the pixels switch per frame and all have
   * switched by the last step.
   */
  private final void dissolve() {
    grabPixels();
    transitionSteps = dissolveSteps;
    for (int pixel = 0; pixel < width * height; pixel++) {
      workPixels[pixel] = (int) (Math.random() * dissolveSteps);
    }
    for (int step = 1; step <= dissolveSteps; step++) {
      for (int pixel = 0; pixel < width * height; pixel++) {
        if (workPixels[pixel] < step) {
          // Writing previousPixels changes pixelImage, and the flush below makes the next draw
          // read the new values.
          previousPixels[pixel] = nextPixels[pixel];
        }
      }
      pixelImage.flush();
      screenGraphics.drawImage(pixelImage, 0, 0, width, height, null);
      stepProgress = step;
      pause(transformDelay);
    }
    // Leaves the offscreen buffer matching the new image now on screen.
    bufferGraphics.drawImage(currentImage, 0, 0, null);
  }

  /**
   * Blends each channel as old + (new-old)*step/64, with the shift by 6 dividing by 64, so step 64
   * gives the new colour. Red from 200 to 40 at step 16 gives 200 + (-2560 >> 6) = 160. Alpha is
   * forced opaque.
   */
  private final void fadeColors() {
    grabPixels();
    // workPixels holds the untouched old pixels as the fixed start of the blend, because
    // previousPixels is overwritten on every frame.
    System.arraycopy(previousPixels, 0, workPixels, 0, width * height);
    int fadeSteps = transitionSteps = 64;
    for (int step = 1; step <= fadeSteps; step++) {
      for (int xy = 0; xy < width * height; xy++) {
        int fgPixelVal = workPixels[xy];
        int bgPixelVal = nextPixels[xy];
        int fgRed = (fgPixelVal >> 16) & 255; // just getting red value
        int fgGreen = (fgPixelVal >> 8) & 255; // just getting green value
        int fgBlue = fgPixelVal & 255; // just getting blue value
        int bgRed = (bgPixelVal >> 16) & 255;
        int bgGreen = (bgPixelVal >> 8) & 255;
        int bgBlue = bgPixelVal & 255;
        int red = fgRed + ((bgRed - fgRed) * step >> 6);
        int green = fgGreen + ((bgGreen - fgGreen) * step >> 6);
        int blue = fgBlue + ((bgBlue - fgBlue) * step >> 6);
        previousPixels[xy] = red << 16 | green << 8 | blue | 0xFF000000;
      }
      pixelImage.flush();
      screenGraphics.drawImage(pixelImage, 0, 0, width, height, null);
      stepProgress = step;
      pause(transformDelay);
    }
    bufferGraphics.drawImage(currentImage, 0, 0, null);
  }

  /**
   * Fills previousPixels and nextPixels with the top-left width by height area of the old and new
   * images, which both pixel effects read.
   */
  private final void grabPixels() {
    PixelGrabber previous = new PixelGrabber(previousImage.getSource(), 0, 0, width, height,
        previousPixels, 0, width);
    PixelGrabber next = new PixelGrabber(currentImage.getSource(), 0, 0, width, height, nextPixels,
        0, width);
    try {
      previous.grabPixels();
      next.grabPixels();
      pixelImage.flush();
    }

    catch (InterruptedException e) {}
  }

  public final void mouseReleased(MouseEvent e) {}

  public final void mousePressed(MouseEvent e) {}

  /**
   * Before the rotation first advances, a click opens a fixed page in a new window. After that,
   * the first half of a transition opens the outgoing banner's link and any later moment opens
   * currentLink. On a slide 468 wide, a click at stepProgress 100 is below 234, so the old
   * banner's link opens.
   */
  public final void mouseClicked(MouseEvent e) {
    if (promoMode) {
      try {
        applet.getAppletContext().showDocument(new URL("http://www.northwind.example"), "_blank");
      }
      catch (Exception ex) {}
      return;
    }
    if (loadedBanners.size() == 0)return;
    if (transitioning && stepProgress < transitionSteps / 2) {
      // show previous banner if we're still in the 1st half of the transition
      applet.getAppletContext().showDocument(getBannerLink(currentIndex), targetFrame);
    }
    else {
      // otherwise show second banner if applicable
      applet.getAppletContext().showDocument(currentLink, targetFrame);
    }
  }

  /**
   * The hand cursor shows over the whole canvas, because the entire area is clickable.
   */
  public final void mouseEntered(MouseEvent e) {
    setCursor(handCursor);
  }

  public final void mouseExited(MouseEvent e) {
    setCursor(defaultCursor);
  }
}
