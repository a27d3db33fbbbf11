/*
 * Runs a rotating banner applet. init reads the applet parameters for transition timing and
 * loading options and passes them to the canvas. start begins the canvas rotation and then feeds
 * it banners, first from a banners.txt list beside the code base and, if that throws, from
 * numbered parameters. Every banner passes through addBanner, which resolves its image and link
 * strings to URLs before handing them to the canvas. stop halts the rotation and the reload timer.
 */
import java.applet.Applet;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Acoola extends Applet {

  /**
   * Seconds a banner stays up when its entry gives no delay. It is static, and init overwrites it
   * from DefaultDelay, so init has to run before any banner is loaded, as the applet lifecycle
   * ensures.
   */
  public static int defaultDelay = 10;

  public BannerCanvas bannerCanvas = new BannerCanvas(this);

  public final void init() {
    setLayout(new GridLayout(1, 1));
    // Sizing the canvas here allocates its pixel arrays to match the applet area, which the
    // transitions and startRotation rely on.
    bannerCanvas.setSize(getSize().width, getSize().height);
    add(bannerCanvas);
    setVisible(true);
    // These values are millisecond pauses per animation frame; a missing or non-numeric parameter
    // falls back to the default given here.
    int xStepDelay = getIntParameter("XScrollDelay", 5);
    int yStepDelay = getIntParameter("YScrollDelay", 20);
    int transformDelay = getIntParameter("TransformDelay", 2);
    int dissolveSteps = getIntParameter("DissolveStepsNumber", 100);
    bannerCanvas.setTransitionDelays(xStepDelay, yStepDelay, transformDelay, dissolveSteps);
    // Period and timeout are in seconds here; setLoadOptions turns them into milliseconds.
    int reloadPeriod = getIntParameter("BannerReloadPeriod", 30);
    int downloadTimeout = getIntParameter("DownloadTimeout", 60);
    int maximumLoadedBanners = getIntParameter("MaximumLoadedBanners", 10);
    // Only the value 1 turns on random order; anything else, or no parameter, keeps the standard
    // rotation.
    boolean randomSequence = (getIntParameter("RandomSequence", 0) == 1);
    String targetFrame = getStringParameter("TargetFrame", "_blank");
    bannerCanvas.setLoadOptions(reloadPeriod, downloadTimeout, maximumLoadedBanners, randomSequence,
        targetFrame);
    defaultDelay = getIntParameter("DefaultDelay", 20);
  }

  /**
   * A string without "://" is resolved against the code base, so "img/a.gif" is looked up under
   * the applet's own directory. A malformed URL silently drops just this banner.
   */
  public final void addBanner(String image, String link, int delay) {
    try {
      URL codeBase = getCodeBase();
      URL imageURL, linkURL;
      if (image.indexOf("://") == -1) {
        imageURL = new URL(codeBase, image);
      }
      else {
        imageURL = new URL(image);
      }
      if (link.indexOf("://") == -1) {
        linkURL = new URL(codeBase, link);
      }
      else {
        linkURL = new URL(link);
      }
      bannerCanvas.addBanner(imageURL, linkURL, delay);
    }
    catch (MalformedURLException e) {}
  }

  /**
   * Reads one banner per line as "image link [delaySeconds]", split on single spaces. Any failure
   * to open or read is thrown to start, which then uses the parameters instead; the list is closed
   * either way.
   */
  public final void loadBannerList() throws Exception {
    URL bannerListFileURL = new URL(getCodeBase(), "banners.txt");
    BufferedReader rd = new BufferedReader(new InputStreamReader(bannerListFileURL.openStream()));
    try {
      while (true) {
        String line = rd.readLine();
        if (line == null)break;
        // A line with fewer than two tokens, such as a blank line, is skipped below, and a missing
        // or non-numeric third token falls back to defaultDelay: "a.gif b.html 7" gives 7 seconds,
        // "a.gif b.html x" gives defaultDelay.
        StringTokenizer tk = new StringTokenizer(line, " ");
        String image;
        String link;
        int delay;
        try {
          image = tk.nextToken();
          link = tk.nextToken();
        }
        catch (NoSuchElementException e) {
          continue;
        }
        try {
          delay = Integer.parseInt(tk.nextToken());
        }
        catch (Exception e) {
          delay = defaultDelay;
        }
        addBanner(image, link, delay);
      }
    }
    finally {
      rd.close();
    }
  }

  /**
   * Reads image1/link1/delay1, image2/link2/delay2 and so on, stopping at the first index that
   * lacks an image or link, so if image3 is absent then image4 and later are never read.
   */
  public final void loadBannersFromParameters() {
    int i = 1;
    while (true) {
      String image = getParameter("image" + i);
      String link = getParameter("link" + i);
      if (image == null || link == null)break;
      int delay = getIntParameter("delay" + i, defaultDelay);
      addBanner(image, link, delay);
      i++;
    }
  }

  /**
   * Returns defVal both for an absent parameter, since parseInt throws on null, and for text that
   * is not a whole number.
   */
  public final int getIntParameter(String parameter, int defVal) {
    String value = getParameter(parameter);
    try {
      return Integer.parseInt(value);
    }
    catch (Exception e) {
      return defVal;
    }
  }

  public final String getStringParameter(String parameter, String defVal) {
    String value = getParameter(parameter);
    return (value != null) ? value : defVal;
  }

  /**
   * The rotation thread starts before any banner exists, so the canvas shows its loading text
   * until the first image arrives. If reading fails partway, the banners already added stay and
   * the parameter banners are added after them.
   */
  public final void start() {
    bannerCanvas.startRotation();
    try {
      loadBannerList();
    }
    catch (Exception e) {
      loadBannersFromParameters();
    }
  }

  /**
   * The rotation thread leaves its loop at its next check of the stop flag.
   */
  public final void stop() {
    bannerCanvas.stopRotation();
  }
}
