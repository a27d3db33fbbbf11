/*
 * Animates a one-line heading in an applet, drawing each letter in a shifting rainbow colour over
 * a drop shadow, with an optional underlined link and a clickable asterisk. init reads the applet
 * parameters, finds the enclosing Frame and seeds the random palette. start launches a thread
 * whose run loop calls repaint about m_fps times a second. update then creates the offscreen
 * buffer once, draws the next frame into it with PaintImages, and copies it to the screen through
 * paint. PaintImages also records the hit rectangles that mouseMove and mouseDown test.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class Heading extends Applet implements Runnable {

	/**
	 * Animation thread; null means not running, and update, start and stop all test it.
	 */
	Thread m_Heading = null;
	/**
	 * Cleared after an image load error or an exception in run; it ends both loops in run and
	 * keeps start from launching another thread.
	 */
	boolean OK = true;
	/**
	 * Frames per second; run sleeps 1000 / 30 = 33 ms between repaints.
	 */
	int m_fps = 30;
	Image m_image;
	Graphics m_g;
	Dimension m_dimImage;
	/**
	 * ii counts drawn frames and drives the colour shift; fcnt counts update calls skipped since
	 * the last drawn frame.
	 */
	int ii, fcnt;
	Random rn;
	/**
	 * 0 means the one-time layout in PaintImages is still pending; paint copies nothing until it
	 * becomes 1.
	 */
	int StartScroll;
	int StartImageCol;
	Image bk_pattern;
	MediaTracker m_mediaTracker = new MediaTracker(this);
	Color colors[] = new Color[100];
	Font f;
	FontMetrics fm;
	String Message;
	String FontFamily;
	int FontStyle;
	int FontSize;
	int ClientWidth, ClientHeight, ShadowOffset;
	boolean ShadowDropped;
	int ScrollSpeed;
	int frame;
	/**
	 * Hit rectangles stay 0 until PaintImages fills them, so no point matches before the first
	 * drawn frame.
	 */
	int LinkToBoxX1, LinkToBoxX2, LinkToBoxY1, LinkToBoxY2;
	int ComplimentsBoxX1, ComplimentsBoxX2, ComplimentsBoxY1, ComplimentsBoxY2;
	Frame AppletFrame;
	Object AppletObject;
	int ScrollPanelWidth;
	int HorizontalAlignment;
	int VerticalAlignment;
	String LinkToURL;
	String LinkToTarget;
	Color BackgroundColor;
	boolean MyHomePage;
	URL myURL, docURL, theURL;

	String url = "http://www.sample-gallery.example/index.html";

	/**
	 * Resetting these makes the next PaintImages call redo the layout and the shadow.
	 */
	public void start() {
		if (m_Heading == null && OK) {
			m_Heading =  new Thread(this);
			m_Heading.start();
		}
		
		StartScroll = 0;
		ShadowDropped = false;
	}

	public synchronized void stop() {
		if (m_Heading != null) {
			try {
				m_Heading.stop();
			} catch (IllegalThreadStateException e) {
			};
			System.gc();
			m_Heading = null;
		}
	}

	/**
	 * Bounds are exclusive, and the link box is tested first, so any overlap is treated as the
	 * link.
	 */
	public boolean mouseMove(Event event, int x, int y) {
		if (x > LinkToBoxX1 && x < LinkToBoxX2 && y > LinkToBoxY1
				&& y < LinkToBoxY2) {
			showStatus("Shortcut To " + LinkToURL);
			return true;
		} else if (x > ComplimentsBoxX1 && x < ComplimentsBoxX2
				&& y > ComplimentsBoxY1 && y < ComplimentsBoxY2) {
			showStatus("Compliments Of The Sample Gallery Page (click to link)");
			return true;
		} else {
			showStatus("");
			return false;
		}
	}

	/**
	 * Opens LinkToURL in LinkToTarget, or url in the top frame, using the same rectangles as
	 * mouseMove.
	 */
	public boolean mouseDown(Event event, int x, int y) {
		if (x > LinkToBoxX1 && x < LinkToBoxX2 && y > LinkToBoxY1
				&& y < LinkToBoxY2) {
			try {
				theURL = new URL(LinkToURL);
				getAppletContext().showDocument(theURL, LinkToTarget);
			} catch (MalformedURLException e) {
				showStatus("Bad URL: " + LinkToURL);
			} catch (IOException e) {
				showStatus("IOException URL: " + LinkToURL);
			}
			return true;
		} else if (x > ComplimentsBoxX1 && x < ComplimentsBoxX2
				&& y > ComplimentsBoxY1 && y < ComplimentsBoxY2) {
			try {
				theURL = new URL(url);
				getAppletContext().showDocument(theURL, "_top");
			} catch (MalformedURLException e) {
				showStatus("Bad URL: " + url);
			} catch (IOException e) {
				showStatus("IOException URL: " + url);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds the buffer only while m_dimImage is null; run nulls it for each new thread, so a
	 * restart makes a fresh buffer at the current height.
	 */
	private void ResizeImage() {
		if (m_dimImage == null) {
			int nHeight = size().height;
			m_dimImage = new Dimension(ScrollPanelWidth, nHeight);
			m_image = createImage(ScrollPanelWidth, nHeight);
			// a restarted thread replaces the buffer, so the old graphics go
			if (m_g != null)
				m_g.dispose();
			m_g = m_image.getGraphics();
		}
	}

	void pause(int n) {
		try {
			Thread.sleep(n);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Returns information about this applet. An applet should override this
	 * method to return a String containing information about the author,
	 * version, and copyright of the applet.
	 * 
	 * @return a String representation of information about this applet
	 */
	public String getAppletInfo() {
		return "Name: Heading\r\n" + "Author: Sample Author\r\n"
				+ "Created with Microsoft Visual J++ Version 1.0";
	}

	public void PaintImages(Graphics g) {
		int i;
		String s;
		int x, y;
		Color c = Color.getHSBColor((float) 1.0, (float) 1.0, (float) 1.0);
		int j;
		int w, h;
		Point pt;

		// Nothing is drawn until every tracked image has finished; only a background pattern is
		// ever tracked.
		if (m_mediaTracker.checkAll()) {
			if (m_mediaTracker.isErrorAny()) {
				showStatus("Error loading an image");
				OK = false;
				return;
			}
			if (m_Heading == null)
				return;

			// One-time layout: fit the font, build the palette and fill the background, all drawn
			// into the buffer.
			if (StartScroll == 0) {
				g.setColor(Color.red);
				StartScroll = 1;

				// shrink the font until the message fits the chosen alignment
				for (;;) {
					String temp;
					float HS;

					temp = Message;
					f = new Font(FontFamily, FontStyle, FontSize);
					g.setFont(f);
					fm = this.getFontMetrics(f);
					// A quarter of the width of 'I'; for example, 9 px gives 9 >> 2 = 2.
					ShadowOffset = fm.charWidth('I') >> 2;
					int ShadowWidth = fm.stringWidth(temp + "*  ");
					if (MyHomePage)
						ShadowWidth = fm.stringWidth(temp);
					// Centre alignment: for a width of 300, ShadowWidth 200 and offset 2, the
					// column is (300 - 200 - 2) / 2 = 49. Under 5 it drops the size by 5 and
					// retries while the size is above 5.
					if (HorizontalAlignment == 1) {
						StartImageCol = (size().width - ShadowWidth - ShadowOffset) / 2;
						if (StartImageCol < 5) {
							StartImageCol = 0;
							if (FontSize > 5) {
								FontSize -= 5;
								continue;
							}
						}
					} else if (HorizontalAlignment == 0) {
						// Left alignment; the later x += 4 puts the text at x = -1.
						StartImageCol = -5;
						if (size().width <= ShadowWidth + ShadowOffset
								&& FontSize > 5) {
							FontSize -= 5;
							continue;
						}
					} else if (HorizontalAlignment == 2) {
						// Right alignment keeps a 5 px margin and shrinks the font the same way
						// when the column goes negative.
						StartImageCol = size().width - ShadowWidth
								- ShadowOffset - 5;
						if (StartImageCol < 0) {
							StartImageCol = 0;
							if (FontSize > 5) {
								FontSize -= 5;
								continue;
							}
						}
					}

					// build a 100-step hue palette from a random starting hue
					HS = rn.nextFloat();
					if (HS < 0.0f)
						HS = -HS;
					int n = 0;
					do {
						colors[n] = Color.getHSBColor(HS, (float) 1.0,
								(float) 1.0);
						HS += (float) 0.01;
						if (HS >= 1.0f)
							HS = 0;
						n++;
					} while (n < 100);

					// Tiles the pattern from the negated frame location, so tiles line up with the
					// frame's origin; tiles wholly left of or above the applet are skipped.
					if (bk_pattern != null) {
						pt = AppletFrame.location();
						int nx0 = -pt.x;
						int ny0 = -pt.y;
						w = bk_pattern.getWidth(null);
						h = bk_pattern.getHeight(null);
						for (int x0 = nx0; x0 < ClientWidth; x0 += w) {
							if (x0 + w < 0)
								continue;
							for (int y0 = ny0; y0 < ClientHeight; y0 += h) {
								if (y0 + h < 0)
									continue;
								g.drawImage(bk_pattern, x0, y0, null);
							}
						}
					} else {
						g.setColor(BackgroundColor);
						g.fillRect(0, 0, size().width, size().height);
					}
					break;
				}
			}

			x = StartImageCol;

			g.setFont(f);
			// Only one call in ScrollSpeed + 1 draws; with speed 2, fcnt 1 and 2 return, 3 draws
			// and resets to 0. update copies to the screen only when fcnt is 0.
			if (++fcnt <= ScrollSpeed)
				return;

			fcnt = 0;
			frame++;
			ii++;
			s = Message;
			y = ClientHeight;
			// Baselines: bottom is ClientHeight - 2; centre is (ClientHeight + h/2) >> 1, so 40
			// and 16 give 24; top is h/2 + 1.
			if (VerticalAlignment == 0) {
				y = ClientHeight - 2;
			} else if (VerticalAlignment == 1) {
				y = ((ClientHeight + fm.getHeight() / 2) >> 1);
			} else if (VerticalAlignment == 2) {
				y = fm.getHeight() / 2 + 1;
			}

			// The shadow and asterisk are drawn once into the buffer; later frames draw the
			// letters over them without clearing, so the shadow stays offset by ShadowOffset.
			if (!ShadowDropped) {
				ShadowDropped = true;
				int ShadowX = x + 4 + ShadowOffset;
				g.setColor(c);
				g.drawString(s, ShadowX, y);
				if (!MyHomePage) {
					// The compliments box spans from the text's end to just past the asterisk, one
					// line high.
					ComplimentsBoxX1 = x + 4 + fm.stringWidth(s);
					ComplimentsBoxX2 = ShadowX + fm.stringWidth(s)
							+ fm.stringWidth("* ");
					ComplimentsBoxY1 = y - fm.getHeight() ;
					ComplimentsBoxY2 = ComplimentsBoxY1 + fm.getHeight() + 2;
					int complimentsX = ShadowX
							+ (fm.stringWidth(s) + ShadowOffset);
					g.setColor(Color.red);
					g.drawString("*", complimentsX - ShadowOffset, y);
				}
			}
			// Shifts the letters 4 px right, matching the shadow's base.
			x += 4;

			j = x;
			for (i = 0; i < s.length(); i++) {
				String ss = s.substring(i, i + 1);
				// ii / 2 moves the colours one palette step every two drawn frames. For
				// ClientWidth 300, i 0 and ii 10, k is 295 % 100 = 95; the sign flip handles
				// negative remainders.
				int k = (i + ClientWidth - ii / 2) % 100;
				if (k < 0)
					k = -k;
				g.setColor(colors[k]);
				g.drawString(ss, x, y);
				x += fm.stringWidth(ss);
			}
			// The underline and link rectangle follow the text's width, recomputed on each drawn
			// frame.
			if (LinkToURL != null && LinkToURL != "null") {
				g.setColor(Color.blue);
				g.drawLine(j, y + 1, j + fm.stringWidth(s), y + 1);
				LinkToBoxX1 = j;
				LinkToBoxY1 = y - fm.getHeight();
				LinkToBoxX2 = LinkToBoxX1 + fm.stringWidth(s);
				LinkToBoxY2 = LinkToBoxY1 + fm.getHeight() + 2;
			}
		}
	}

	public void run() {
		fcnt = 0;
		m_dimImage = null;
		StartScroll = 0;
		ShadowDropped = false;
		ii = 0;
		while (OK) {
			try {
				repaint();
				// Blocks until the background pattern has loaded. Any exception, such as an
				// interruption, calls stop and clears OK, which ends both loops.
				m_mediaTracker.waitForAll();
				int delay = (1000 / m_fps);
				while (OK) {
					repaint();
					Thread.sleep(delay);
				}
			} catch (Exception e) {
				stop();
				OK = false;
			}
		}
	}


	public void destroy() {
		if (m_g != null)
			m_g.dispose();
	}

	/**
	 * Reads parameters with defaults: TimesRoman at size 14, plain, speed 2, left and bottom
	 * aligned, light grey background.
	 */
	public void init() {
		Dimension d;
		String S;
		int j;

		try {
			myURL = new URL("http://www.sample-gallery.example/frconten.htm");
			docURL = this.getDocumentBase();
			String s = docURL.toString().toLowerCase();
			// MyHomePage drops the asterisk and its width from the layout.
			if (s.indexOf("www.sample-gallery.example/") >= 0)
				MyHomePage = true;
			else
				MyHomePage = false;
		} catch (MalformedURLException exception) {
		} catch (IOException exception) {
		}
		
		
		// Climbs the parent chain to the Frame whose location seeds the random generator and
		// offsets the pattern tiling.
		AppletObject = this.getParent();
		while (true) {
			if (AppletObject instanceof Frame)
				break;
			AppletObject = ((Component) AppletObject).getParent();
		}
		AppletFrame = (Frame) AppletObject;

		Point pt = AppletFrame.location();
		long nowTime = System.currentTimeMillis();

		nowTime += (long) (pt.x + pt.y);
		rn = new Random(nowTime);

		d = size();
		ClientWidth = d.width;
		ClientHeight = d.height;

		S = getParameter("message");
		if (S == null)
			S = "";
		Message = S;

		S = getParameter("font");
		if (S == null)
			S = "TimesRoman";
		FontFamily = S;

		S = getParameter("size");
		if (S == null)
			FontSize = 14;
		else
			try {
				FontSize = Integer.parseInt(S);
			} catch (NumberFormatException e) {
				FontSize = 14;
			}

		j = 0;
		S = getParameter("style");
		if (S == null)
			j = 0;
		else {
			// Bold adds 1 and italic adds 2, the AWT style bits, so "bold italic" gives 3.
			if (S.toLowerCase().indexOf("bold") >= 0)
				j++;
			if (S.toLowerCase().indexOf("italic") >= 0)
				j += 2;
		}
		FontStyle = j;

		// A larger speed skips more update calls per drawn frame.
		S = getParameter("speed");
		if (S == null)
			ScrollSpeed = 2;
		else
			ScrollSpeed = Integer.parseInt(S);
		fcnt = ScrollSpeed;

		j = 0;
		// Tests run in order, so the last matching word wins: "left right" gives 2.
		S = getParameter("halign");
		if (S == null)
			j = 0;
		else {
			if (S.toLowerCase().indexOf("left") >= 0)
				j = 0;
			if (S.toLowerCase().indexOf("center") >= 0)
				j = 1;
			if (S.toLowerCase().indexOf("right") >= 0)
				j = 2;
		}
		HorizontalAlignment = j;

		j = 0;
		// 0 is bottom, 1 is centre, 2 is top; as with halign, the last match wins.
		S = getParameter("valign");
		if (S == null)
			j = 0;
		else {
			if (S.toLowerCase().indexOf("bottom") >= 0)
				j = 0;
			if (S.toLowerCase().indexOf("center") >= 0)
				j = 1;
			if (S.toLowerCase().indexOf("top") >= 0)
				j = 2;
		}
		VerticalAlignment = j;

		S = getParameter("linktourl");
		if (S == null)
			LinkToURL = null;
		else {
			// The word null in any case leaves the field at its default, null.
			if (!S.toLowerCase().equals("null"))
				LinkToURL = S;
		}

		S = getParameter("linktotarget");
		if (S == null)
			LinkToTarget = null;
		else {
			if (!S.toLowerCase().equals("null"))
				LinkToTarget = S;
		}

		BackgroundColor = Color.lightGray;
		bk_pattern = null;
		S = getParameter("background");

		String colorstring[] = {
			"white",
			"lightGray",
			"darkGray",
			"gray",
			"black",
			"red",
			"pink",
			"orange",
			"yellow",
			"green",
			"magenta",
			"cyan",
			"blue"
		};
		if (S != null) {
			int kk;
			String s = S;

			// Replaces the value with one of the 13 names, taken from the seeded generator.
			if (S.toLowerCase().indexOf("random") >= 0) {
				kk = Math.abs(rn.nextInt()) % 13;
				s = colorstring[kk];
			}
			S = s.toLowerCase();
			// Rereads the raw parameter to keep its case and loads it relative to the code base;
			// tracking it makes run and PaintImages wait for it.
			if (S.indexOf(".gif") >= 0 || S.indexOf(".jpg") >= 0) {
				S = getParameter("background");
				bk_pattern = getImage(getCodeBase(), S);
				m_mediaTracker.addImage(bk_pattern, 0);
			} else {
				// lightgray and darkgray are tested before gray because both contain it.
				if (S.indexOf("white") >= 0)
					BackgroundColor = Color.white;
				else if (S.indexOf("lightgray") >= 0)
					BackgroundColor = Color.lightGray;
				else if (S.indexOf("darkgray") >= 0)
					BackgroundColor = Color.darkGray;
				else if (S.indexOf("gray") >= 0)
					BackgroundColor = Color.gray;
				else if (S.indexOf("black") >= 0)
					BackgroundColor = Color.black;
				else if (S.indexOf("red") >= 0)
					BackgroundColor = Color.red;
				else if (S.indexOf("pink") >= 0)
					BackgroundColor = Color.pink;
				else if (S.indexOf("orange") >= 0)
					BackgroundColor = Color.orange;
				else if (S.indexOf("yellow") >= 0)
					BackgroundColor = Color.yellow;
				else if (S.indexOf("green") >= 0)
					BackgroundColor = Color.green;
				else if (S.indexOf("magenta") >= 0)
					BackgroundColor = Color.magenta;
				else if (S.indexOf("cyan") >= 0)
					BackgroundColor = Color.cyan;
				else if (S.indexOf("blue") >= 0)
					BackgroundColor = Color.blue;
			}
		}

		frame = 0;
		ShadowDropped = false;
		LinkToBoxX1 = LinkToBoxX2 = LinkToBoxY1 = LinkToBoxY2 = 0;
		ComplimentsBoxX1 = ComplimentsBoxX2 = ComplimentsBoxY1 = ComplimentsBoxY2 = 0;

		ScrollPanelWidth = ClientWidth;
		resize(ScrollPanelWidth, ClientHeight);
	}


	public void paint(Graphics g) {
		if (StartScroll != 0)
			g.drawImage(m_image, 0, 0, null);
	}

	/**
	 * Replaces the default update, which would clear the applet first; all drawing goes to the
	 * buffer, and paint copies it.
	 */
	public void update(Graphics g) {
		if (m_Heading == null)
			return;
		ResizeImage();
		PaintImages(m_g);
		if (fcnt == 0 && m_Heading != null) {
			paint(g);
		}
	}

}
