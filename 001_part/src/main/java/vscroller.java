import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.StringTokenizer;

//
// scroller - Text vertical and block scroll
//
public class vscroller extends Applet implements Runnable {

	int NumMessages;
	String [] Message;
	String Messages;
	int MaxLines;
	int Columns;
	int NumLines;
	char [][] Screen;
	int [] YLinePos ;
	int [] YLast;
	String FontColor;
	String ImageLoadMessage;
	int CursorX;
	int CursorY;
	int Index;
	int Xlimit;
	int LoopCount;
	Thread Life;
	char [] DisplayMessage;  
	String ScrollParam;
	boolean ScrollFlag = true;

	boolean set = false;
	String BackgroundImage;
	Image Tube;
	boolean ImageAvailable = false;
	boolean MsgDone = false;

	Color BackColor;
	String Bgcolor;
	Image FinalScreen;
	Graphics osg;
	Graphics g;
	Font Screen_Font;
	Font normalFont ;
	FontMetrics fm;
	Color Screen_Font_Color;
	private int charWidth;
	private int charHeight;
	private int charDescent;
	private int NumChars;
	private int NumSpaces;
	private int LineFeed;
	private int TopMargin;
	private int LeftMargin;
	private int RightMargin;
	private int BottomMargin;
	int offset;
	String Divider;
	int Divisor;
	String Pause;
	int Delay;
	
	
	StringBuffer sb = new StringBuffer();
	StringTokenizer st;
	String [] Line;

	public void init() {

		//
		// Check for a background image else drawstring will do
		//
		BackgroundImage = getParameter("bgImage");

		//
		// Get the applet graphics area
		//


		g = getGraphics();

		//
		// Any parameter to over ride default ?
		//

		if (getParameter("NumberMsg") != null) {
			Messages = getParameter("NumberMsg");
			NumMessages = Integer.parseInt(Messages);
		} else {
			NumMessages = 3;
		}

		if (getParameter("Offset") != null) {
			Divider = getParameter("Offset");
			Divisor = Integer.parseInt(Divider);
		} else {
			Divisor = 3;
		}

	
		if (getParameter("TimeMs") != null) {
			// The null test reads "TimeMs" but the value is read from "TimeMS"; getParameter name
			// matching decides whether both refer to the same parameter.
			Pause = getParameter("TimeMS");
			Delay = Integer.parseInt(Pause);
		} else {
			Delay = 300;
		}

		//
		// Allocate the messages
		//

		Message = new String [NumMessages];
		LoopCount = 0;
		while (LoopCount <= NumMessages -1) {
			Message[LoopCount] = getParameter("Msg" + LoopCount);
			++LoopCount;
		}

		//
		// A visual indicator
		//		

			ImageLoadMessage = "Loading Image" ;

		//
		// Get the applet graphics area size 
		//

		resize(size().width,size().height);

		//
		// Font stuff
		//

		Screen_Font = initFont();
         
		setFont(Screen_Font);
		fm = getFontMetrics(Screen_Font);
		if (fm != null) {
			charWidth = fm.charWidth(' ');
			charHeight = fm.getHeight() ;
			charDescent = fm.getDescent();
		}
		LineFeed =  charHeight + 1;
		LeftMargin = 5;
		RightMargin = size().width - 5;
		TopMargin = 0;
		BottomMargin = size().height;
		CursorY = size().height;
		CursorX = LeftMargin;
  
		
		LoopCount = 0;
		// Every message is measured, so MaxLines and Columns fit the largest of them.
		while (LoopCount <= NumMessages -1) {
			FindMaxLength(Message[LoopCount]);
			++LoopCount;
		}	

		//
		//	Here we know MaxLines and Columns now allocated the arrays
		//

		YLinePos = new int [MaxLines];
		// YLinePos needs LineFeed, so it must be filled after the font metrics are read and after
		// every FindMaxLength call has set MaxLines.
		initYpos();

		g.setColor(Color.black);
		// The grid is sized from the measured text; a wider or longer message writes past it, and
		// Typer swallows the resulting exception.
		Screen = new char[MaxLines][Columns];

		Init_Screen_Array();

		//
		// Text Scroll or static message
		//

		if (getParameter("Scroll") != null) {
			ScrollParam = getParameter("Scroll");
			if(( ScrollParam.equalsIgnoreCase("no")) ) {
				ScrollFlag = false;
				}

		} else {
			ScrollFlag = true;
		}

		//
		// Font Colour or set the default
		//

		if (getParameter("Colour") != null) {
			FontColor = getParameter("Colour");
			Screen_Font_Color = Set_Color(FontColor);
		} else {
			Screen_Font_Color = Color.yellow;
		}

		//
		// Background colour ?
		//

		if (getParameter("Bg") != null) {
			Bgcolor = getParameter("Bg");
			BackColor = Set_Color(Bgcolor);
		} else {
			BackColor = Color.black;
		}

		//
		// Set background
		//

			setBackground(BackColor);
	
		//
		// Create an initial clear screen
		//

		FinalScreen = createImage(size().width, size().height);
        // paint draws everything into this offscreen image first, so it must exist before the
        // thread's first update call.
        osg = FinalScreen.getGraphics();
		
	}


	public void initYpos() {
	//
	// First allocate Y line position each line is a char height plus linefeed
	//
		LoopCount = 0;
		while (LoopCount <= (MaxLines-1)) {
			if (LoopCount == 0) {
				// Line 0 starts at the bottom edge, and each later line sits one LineFeed lower,
				// off screen until offset grows. With a 12-pixel font height the positions are
				// 200, 213, 226 for a 200-pixel-high applet.
				YLinePos[LoopCount] = size().height;
			} else {
				YLinePos[LoopCount] = YLinePos[LoopCount-1] + LineFeed; 
			}
			++LoopCount;
		} 
	}

	public void initmain() {

		// ImageAvailable is true when there is no background image, so false here means the image
		// is drawn.
		if (ImageAvailable == false) {
			g.drawImage(Tube,0,0,size().width,size().height,this);
		} else {
			mainnoImage();
		}
	}

	public void offsnoImage() {
		osg.setColor(BackColor);
		osg.fillRect(0,0,size().width,size().height);
		osg.setColor(Screen_Font_Color);
	}

	public void mainnoImage() {
			g.setColor(BackColor);
			g.fillRect(0,0,size().width,size().height);
			g.setColor(Screen_Font_Color);
	}

	public void initscreen() {
		osg.setColor(Screen_Font_Color);
		osg.setFont(Screen_Font);
		if (ImageAvailable == false) {
			osg.drawImage(Tube,0,0,size().width,size().height,this);
		} else {
			offsnoImage();
		}
	}


	public void Init_Screen_Array() {

			try {
					// Y runs up to MaxLines, one past the last row; the extra pass throws, and the
					// catch below ends the fill.
					for (int Y = 0; Y <= MaxLines; Y++) {
						for (int X =0; X <= Columns-1; X++) {
							Screen[Y][X]=' ';		
						}
					}
			} catch (ArrayIndexOutOfBoundsException  e1) {
			}
	}

	public Color Set_Color(String Colour) {

		if (Colour.equalsIgnoreCase("black")) {
			return Color.black;
		} else if (Colour.equalsIgnoreCase("white")) {
			return Color.white;
		} else if (Colour.equalsIgnoreCase("gray")) {
			return Color.gray;
		} else if (Colour.equalsIgnoreCase("red")) {
			return Color.red;
		} else if (Colour.equalsIgnoreCase("green")) {
			return Color.green;
		} else if (Colour.equalsIgnoreCase("blue")) {
			return Color.blue;
		} else if (Colour.equalsIgnoreCase("yellow")) {
			return Color.yellow;
		} else if (Colour.equalsIgnoreCase("orange")) {
			return Color.orange;
        } else if (Colour.equalsIgnoreCase("magenta")) {
			return Color.magenta;
        } else if (Colour.equalsIgnoreCase("pink")) {
			return Color.pink;
        } else if (Colour.equalsIgnoreCase("cyan")) {
			return Color.cyan;
		} else {
			try {
				// A name that is not in the list is read as a hexadecimal RGB value. If it does
				// not parse, the colour falls back to yellow.
				return new Color (Integer.parseInt(Colour,16));
			} catch (NumberFormatException e) {
				return Color.yellow;
			}
		}
	}

	public Font initFont() {

		// Defaults from the current Font settings
		int style = -1;
		Font defaultFont = getFont();

		String fontName = getParameter("Font");
		if (fontName == null) fontName = defaultFont.getName();
		
		String fontStyle = getParameter("Style");
		// A style of -1 marks that a Style parameter was given and still has to be parsed below.
		if (fontStyle == null) style = defaultFont.getStyle();

		// Only these three logical font names are accepted; any other name falls back to the
		// applet's current font.
		if (fontName.equalsIgnoreCase("TimesRoman") == false && 
		   fontName.equalsIgnoreCase("Helvetica")   == false && 
		   fontName.equalsIgnoreCase("Courier")     == false) fontName = defaultFont.getName();
		   
		if (style == -1) {
			if(fontStyle.equalsIgnoreCase("bold")) style = Font.BOLD;
			else if(fontStyle.equalsIgnoreCase("italic")) style = Font.ITALIC;
			else if(fontStyle.equalsIgnoreCase("bolditalic")) style = Font.BOLD + Font.ITALIC;
			else {
				style = Font.PLAIN;
			}
		}

		int  size = defaultFont.getSize();
		// Get font size override
		String size_in_pointsValue = getParameter("Points");
		if (size_in_pointsValue == null) size = defaultFont.getSize();
		else {
			// Only if we can convert that string to a number
			try {
				size = Integer.parseInt(size_in_pointsValue);
			} catch (NumberFormatException ee) {
				size = defaultFont.getSize();
		}
		}	
		return (new Font(fontName, style, size));
	}

	public void start() {
		if (Life == null) {
			Life = new Thread(this);
			Life.start();
		}
	}


	public void stop() {
		Life.stop();
		Life = null;
	}

	//
	// This is the bit that makes it work 
	//

	public void run() {

		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
	
		while (Life != null) {

			//
			// Process all the messages
			//

			for(int MessageCount = 0; MessageCount <= (NumMessages-1); MessageCount++) {

				//
				// Reset environment
				//
				offset = -(2 * charHeight);
				CursorX = LeftMargin;
				NumLines = 0;

				//
				// Process the message it line by line
				//

				try {
					Process_Line(Message[MessageCount]);
				} catch (ArrayIndexOutOfBoundsException  errorRunCount) { 
					g.drawString("run count out of bounds",20,20);
				}

				//
				// Work out distance to top of screen
				//
					
				int target = (NumLines *(LineFeed + charHeight));
				if (NumLines ==  (MaxLines-1)) {
					target = target - (2 * (LineFeed + charHeight));
				}

				if (ScrollFlag) {
					while (MsgDone == false ) {
						update(g);
						// Each tick moves the text up by charHeight/Divisor pixels, and at least one.
						// For example, 12/3 gives 4 pixels every Delay milliseconds.
						offset += Math.max(1, charHeight / Divisor);
						try {
							Thread.sleep(Delay);
						} catch (InterruptedException e) {
						}
						if ((target - offset) <=0) {
							MsgDone = true;
						}
					}
				} else {
					// A static message stands with its first line at the top for Delay milliseconds.
					offset = YLinePos[0] - charHeight;
					update(g);
					try {
						Thread.sleep(Delay);
					} catch (InterruptedException e) {
					}
				}
				// A fresh grid makes sure no characters from the last message remain when the next
				// one is typed in.
				Screen = new char[MaxLines][Columns];
				Init_Screen_Array();
				MsgDone = false;
			}
		}
	}
                
	public synchronized void paint(Graphics g) {

		int count = 0;
		CursorX = LeftMargin;
		osg.setFont(Screen_Font);
		osg.setColor(Screen_Font_Color);

		//
		// If we have a background image
		//

		if (set == false) {
			if (getParameter("bgImage") != null) {
				set = true;
				Tube = getImage(getDocumentBase(),BackgroundImage);
	     		loadImageAndWait(Tube);
				// An image that failed to load leaves the plain background.
				ImageAvailable = (checkImage(Tube,this) & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0;
				initscreen();
				g.drawString(ImageLoadMessage ,20,20);
			} else {
				ImageAvailable = true;
				set = true;
				initscreen();
			}
		}

		if (ImageAvailable == false) {

			//
			// Draw the background image
			//
			osg.drawImage(Tube,0,0,size().width,size().height,this);

		} else {

			//
			// Just clear the draw area
			//

			offsnoImage();
		}

		//
		// Display the line(s) if we are inside the bounds
		//

		try {
			count = 0; 
			while (count <= (NumLines-1)) {
				// Only lines between one character height above the top and two below the bottom
				// are drawn.
				if( ((YLinePos[count]-offset) <= (size().height + (2 * charHeight))) &&
				    ((YLinePos[count]-offset) >= (-charHeight)) ) {
					osg.drawChars(Screen[count],0,Columns,CursorX,(YLinePos[count]-offset));
				}
				++count;
			}
        } catch (ArrayIndexOutOfBoundsException  e1) { 
		}

		g.drawImage(FinalScreen,0,0,this);
	}

	//
	// Work out the lines and columns a message needs based on width
	//

    public void FindMaxLength (String line) {

		int LineCount = 0;

		st = new StringTokenizer(line," ");
		while (st.hasMoreTokens()) {
			String aToken = st.nextToken();
			if (fm.stringWidth(sb.toString() + aToken) < (RightMargin - LeftMargin)) {
				sb = sb.append(aToken);
				sb = sb.append(' ');
			} else {
				if (sb.length() == 0) {
					++LineCount;
					if (LineCount > MaxLines) {
						MaxLines = LineCount;
					}
				}	else {	 
					if (Columns < sb.length() )  { 
						Columns = sb.length(); 
					}
					++LineCount; 
					if (LineCount > MaxLines) {
						MaxLines = LineCount;
					}
					sb = new StringBuffer(aToken + " ");
				}
			}
		}
		// The trailing partial line is counted too, and widens Columns when it is the widest.
		if (sb.length() > 0) {
			if (Columns < sb.length()) {
				Columns = sb.length();
			}
			++LineCount;
			if (LineCount > MaxLines) {
				MaxLines = LineCount;
			}
		}

		sb = new StringBuffer();
		// This adds one spare row per measured message, and the rows add up across calls because
		// MaxLines is never reset.
		++MaxLines;
	}

	//
	// Take a message and split it into lines based on the width and the word space
	//

    public void Process_Line (String myline ) {
		st = new StringTokenizer(myline," ");
		while (st.hasMoreTokens()) {
			String aToken = st.nextToken();
			// quick check    
			if( fm.stringWidth(sb.toString() + aToken) < (RightMargin - LeftMargin)) {
				sb = sb.append(aToken);
				sb = sb.append(' ');
			} else {
				if (sb.length() == 0) {
					Typer(aToken + " "); //word might be too long
					// NumLines stops at MaxLines, so extra text is typed over the last row.
					if (NumLines < MaxLines) {
						++NumLines;
					}
				} else {
					Typer(sb.toString());
					if (NumLines < MaxLines) {
						++NumLines;
					}
					sb = new StringBuffer(aToken + " ");
				}
			}
		}
		if (sb.length() > 0) {
			Typer(sb.toString());  
			if (NumLines < MaxLines) {
				++NumLines;
			}
		}
		sb = new StringBuffer();
	}


	public void Typer (String TypeThis) {

	if (Life != null) {
			// Xlimit leaves out the last character, which here is the trailing space added after
			// each word.
			Xlimit = (TypeThis.length() - 1);
			DisplayMessage = TypeThis.toCharArray();
					
			try {
				NumChars = 0;
				while ( NumChars < Xlimit) {
					Screen[NumLines][NumChars] = DisplayMessage[NumChars];
					++NumChars;
				}
			} catch (ArrayIndexOutOfBoundsException  e5) {
			}
		}
	}

	public synchronized void update(Graphics g) {
		paint(g);
	}

	public String getAppletInfo() {
		return "Scroller  version 1.0 written by Alex Sample";
	}
           
	public void prepareImage(Image image) {
		prepareImage(image,this);
	}

	public synchronized void loadImageAndWait(Image image) {
		if (!prepareImage(image,this)) {
			// The loop polls every 100 ms until the whole image has loaded or loading fails.
			while ((checkImage(image,this) & (ImageObserver.ALLBITS | ImageObserver.ERROR | ImageObserver.ABORT)) == 0) {
				try {
					wait(100);
				} catch (InterruptedException ignored) {
				}
			}
		} 
	}
  
}
