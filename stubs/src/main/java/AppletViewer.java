// Stand-in for the browser that hosts the applets: it reads a page's <applet> and <param> tags,
// puts the applet in a window and plays the browser's part (document and code base, images,
// sound, links, status line). It opens no link: showDocument and showStatus are printed.
//   java -cp <classes> AppletViewer pages/NAME.html

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.EventQueue;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts one applet in a Frame and serves as both its stub and its context. Unlike a browser, it
 * runs only the last <applet> tag on the page and gives that applet the <param> tags from the
 * whole page, not just those inside its tag.
 */
public class AppletViewer extends Frame implements AppletStub, AppletContext, Runnable {
  static final Pattern TAG = Pattern.compile("<\\s*(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
  static final Pattern ATTRIBUTE =
      Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

  Applet applet;
  int width, height;
  URL documentBase, codeBase;
  Map params;
  Map streams = new HashMap();

  public static void main(String[] args) throws Exception {
    open(args[0]);
  }

  /** Opens the page, shows its applet at the page's size and returns it once started. */
  public static Applet open(String page) throws Exception {
    File file = new File(page).getAbsoluteFile();
    String html = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    Map applet = null;
    Map params = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    Matcher tag = TAG.matcher(html);
    while (tag.find()) {
      Map attributes = attributes(tag.group(2));
      if (tag.group(1).equalsIgnoreCase("applet"))
        applet = attributes;
      else if (attributes.get("name") != null)
        params.put(attributes.get("name"), attributes.get("value"));
    }
    if (applet == null)
      throw new IllegalArgumentException("no <applet> tag in " + page);

    URL documentBase = file.toURI().toURL();
    String base = (String) applet.get("codebase");
    if (base == null)
      base = ".";
    URL codeBase = new URL(documentBase, base.endsWith("/") ? base : base + "/");
    String code = (String) applet.get("code");
    if (code.endsWith(".class"))
      code = code.substring(0, code.length() - 6);

    AppletViewer host = new AppletViewer((Applet) Class.forName(code).getDeclaredConstructor().newInstance(),
        documentBase, codeBase, params);
    host.width = Integer.parseInt((String) applet.get("width"));
    host.height = Integer.parseInt((String) applet.get("height"));
    EventQueue.invokeAndWait(host);
    return host.applet;
  }

  static Map attributes(String text) {
    Map result = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    Matcher m = ATTRIBUTE.matcher(text);
    while (m.find())
      result.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4));
    return result;
  }

  AppletViewer(Applet applet, URL documentBase, URL codeBase, Map params) {
    super(applet.getClass().getName());
    this.applet = applet;
    this.documentBase = documentBase;
    this.codeBase = codeBase;
    this.params = params;
    applet.setStub(this);
    add("Center", applet);
  }

  /**
   * On the event thread: shows the window with the applet hidden, calls init and start, then
   * shows the applet, so no paint reaches it before it has started.
   */
  public void run() {
    applet.hide();
    addNotify();
    Insets in = insets();
    resize(width + in.left + in.right, height + in.top + in.bottom);
    applet.reshape(in.left, in.top, width, height);
    show();
    applet.init();
    applet.start();
    applet.show();
    validate();
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      applet.stop();
      applet.destroy();
      System.exit(0);
    }
    return super.handleEvent(evt);
  }

  // AppletStub

  public boolean isActive() { return true; }

  public URL getDocumentBase() { return documentBase; }

  public URL getCodeBase() { return codeBase; }

  public String getParameter(String name) { return (String) params.get(name); }

  public AppletContext getAppletContext() { return this; }

  /**
   * Ignores resize requests, so the window keeps the page's size; a browser would honour them.
   */
  public void appletResize(int width, int height) { }

  // AppletContext

  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

  /**
   * Ignores the name and always returns the hosted applet, where AppletContext returns null for an
   * unknown name.
   */
  public Applet getApplet(String name) { return applet; }

  public Enumeration getApplets() {
    Vector v = new Vector();
    v.addElement(applet);
    return v.elements();
  }

  public void showDocument(URL url) { showDocument(url, "_self"); }

  public void showDocument(URL url, String target) {
    System.out.println("showDocument " + url + " " + target);
  }

  public void showStatus(String status) { System.out.println("status: " + status); }

  public void setStream(String key, InputStream stream) {
    if (stream == null)
      streams.remove(key);
    else
      streams.put(key, stream);
  }

  public InputStream getStream(String key) { return (InputStream) streams.get(key); }

  public Iterator getStreamKeys() { return streams.keySet().iterator(); }
}
