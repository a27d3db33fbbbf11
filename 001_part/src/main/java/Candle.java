/*
 * Draws a candle with a flickering flame and random sparks beside a column of up to twenty
 * 25-pixel link buttons. init reads title and url parameter pairs, a target window and a
 * background colour name. The anime thread steps flag and flag2 through a four-state cycle every
 * 300 ms, painting into an offscreen image and copying its left 200-pixel strip to the screen.
 * mouseMove sets coef, the button under the pointer or -1, which paint highlights and mouseDown
 * opens; the event thread writes this state and the animation thread reads it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class Candle extends Applet implements Runnable
{
	// Text and pictures /////////////////////
	String window;
	/**
	 * Button labels by slot; slot i is drawn at y = 25*i.
	 */
	String[] titles = new String [20];
	/**
	 * Index of the button under the pointer, or -1 outside the column; set by mouseMove.
	 */
	int coef;
	/**
	 * Link per slot; null when the pair was missing or the URL malformed.
	 */
	URL[] urls = new URL [20];
	//////////////////////////////////////////
	Color back; //background
	/**
	 * Used instead of back in the lit flag state.
	 */
	Color light_back; //brigher background
	Thread anime;
	Image buf;
	int mouse_x;
	int mouse_y;
	Random rand = new Random();
	/**
	 * flag and flag2 step through four states in run; only flag true with flag2 false lights the
	 * background.
	 */
	boolean flag = true;
	boolean flag2 = true;
	boolean mouse; //used in paint (draw button?)
	
	//Some colors ///////////////////////////
	Color gold = new Color (255,230,0);
	Color blue = new Color (0,68,186);
	Color light_blue = new Color (0,191,230);
	Color dark_yel = new Color (232,61,39);
	Color light = new Color (223,130,194);
	Color big_light = new Color (255,243,180);
	Color violet = new Color (148,28,194);
	Color line = new Color (230,170,230);
	Color center = new Color (0,0,120);
	Color gray =new Color (230,230,230);
	/////////////////////////////////////////
	
	//fonts /////////////////////////////////
	Font f_but = new Font("Helvetica", Font.BOLD, 14);
	/////////////////////////////////////////


	public void paint(Graphics g)
	{
		//paint background
		if ((flag==true)&&(flag2==false))
			g.setColor(light_back);
		else g.setColor(back);

		// Clears a fixed 400 by 400 area.
		g.fillRect(0,0,400,400);
		
		//paint candlestick
		g.setColor(violet);
		g.fillRect(55,75,12,200);
		// A 2-pixel highlight stripe down the bar's right edge, brightened row by row.
		for (int i=1 ; i<199 ; i++)
		{
			g.setColor(line);
			g.fillRect (65,76+i,2,1);
			line=line.brighter();
		}
		
		if ((flag==true)&&(flag2==false)) g.setColor(Color.white); else g.setColor(big_light);
		// Glow behind the flame, white in the lit state.
		g.fillOval(50,30,20,50);
		
		//paint light (nichtig) ////////////////////////////////
		Color tmp_col = light;
		int h = 16;
		int w = 12;
		int tmp = 2;
		// Six ovals grow 2 pixels taller and shift down by 1 each, from 12x16 at y=38 to 12x26 at
		// y=43, each brighter than the last.
		for(int i=1 ; i<7 ; i++)
		{
			g.setColor(tmp_col);
			g.fillOval(53,40-tmp,w,h);
			h+=2;
			tmp--;
			tmp_col=tmp_col.brighter();
		}
		
		//paint flame (fire) //////////////////////////////
		tmp_col = blue;
		h=17;
		w=9;
		// Seven ovals at one corner shrink from 9x17 to 3x5, each brighter, so the smallest and
		// brightest lies on top.
		for (int i=1 ; i<8 ; i++)
		{
			g.setColor(tmp_col);
			g.fillOval(55,65,w,h);
			h-=2;
			w--;
			tmp_col=tmp_col.brighter();
		}
		
		//paint dark heart of flame (krass)  //////////////////////////
		tmp_col = dark_yel;
		h=10;
		w=10;
		tmp=2;
		// Same growth as the light ovals, 10 wide and from y=51 to y=56.
		for (int i=1 ; i<7 ; i++)
		{
			g.setColor(tmp_col);
			g.fillOval(55,53-tmp,w,h);
			h+=2;
			tmp--;
			tmp_col=tmp_col.brighter();
		}
		
		//paint sparks ////////////////////////////////////////
		int[] points_x = new int [100];
		int[] points_y = new int [100];

		Color point = new Color (213,70,14);
		boolean tmp_f = true;
		// Nineteen dots at random offsets 0..14 across and 0..19 up; abs of the remainder keeps
		// them non-negative. The colour alternates two steps brighter and one darker, and tmp_f
		// carries that alternation into the later loops.
		for (int i=1 ; i<20 ; i++)
		{
			g.setColor(point);
			points_x[i]=Math.abs(rand.nextInt()%15);
			points_y[i]=Math.abs(rand.nextInt()%20);
			if (tmp_f == true)
			{
				point=point.brighter();
				point=point.brighter();
				tmp_f=false;
			}
			else
			{	
				point=point.darker();
				tmp_f=true;
			}
			g.fillOval(54+points_x[i],50-points_y[i],1,2);
		}
		
		//paint center of candlestick (nichtig)///////////////////////////////
		for (int i=1 ; i<19 ; i++)
		{
			g.setColor(center);
			// Eighteen 2x1 dots stacked upward from y=74 at x=59, each shifted down by 0..4.
			points_x[i]=Math.abs(rand.nextInt()%5);
			points_y[i]=Math.abs(rand.nextInt()%5);
			if (tmp_f == true)
			{
				center=center.brighter();
				center=center.brighter();
				tmp_f=false;
			}
			else
			{	
				center=center.darker();
				tmp_f=true;
			}
			g.fillOval(59,75-i+points_y[i],2,1);
		}   

		g.setColor(back);

		// Read once: the event thread sets coef to -1 when the pointer leaves the buttons.
		int coef = this.coef;
		//paint button under the mouse //////////////////////////////////////////
		if ((mouse==true)&&(coef >= 0)&&(titles[coef] != null))
		{
			// Raised 130 by 25 rectangle over button coef.
			g.draw3DRect(0,coef*25,130,25,true);

			//paint arrow (nichtig) //////////////////////////////////
			Color org = new Color (184,99,15);
			g.setColor(org);
			int[] p_xpoints = {115,125,130};
			// Triangle at the button's right end, between x=115 and x=130.
			int[] p_ypoints = {15+25*coef,coef*25,25+25*coef};
			int p_len = p_xpoints.length;
			Polygon poly = new Polygon (p_xpoints,p_ypoints,p_len);
			g.fillPolygon(poly);
			//////////////////////////////////////////////////////////
			
			//paint sparks ///////////////////////////////////////////
			point = Color.red;
			for (int i=1 ; i<70 ; i++)
			{
				g.setColor(point);
				points_x[i]=Math.abs(rand.nextInt()%100);
				// rand%25 can be negative, so the sum spans 25*coef-24 to 25*coef+24 before abs;
				// the check below keeps only dots inside the button, and for coef 0 abs alone
				// makes every dot fit.
				points_y[i]=Math.abs(rand.nextInt()%25+25*coef);
				if (tmp_f == true)
				{
					point=point.brighter();
					point=point.brighter();
					tmp_f=false;
				}
				else
				{	
					point=point.darker();
					point=point.darker();
					tmp_f=true;
				}
				if (points_y[i]>=25*coef)
					g.fillOval(0+points_x[i],0+points_y[i],2,2);
			}
			///////////////////////////////////////////////////////////
				
			//write name on button ////////////////////////////////////////////
			g.setFont(f_but);
			// White label, then its first character redrawn in light blue at the same spot over
			// it.
			g.setColor(java.awt.Color.white);
			if (titles[coef] != null)
				g.drawString(titles[coef],getCenter(titles[coef]),15+25*coef);
			
			char[] ch_arr;
			g.setColor(light_blue);
			ch_arr = titles[coef].toCharArray();
			if (ch_arr.length > 0)
				g.drawString(ch_arr[0]+"",getCenter(titles[coef]),15+25*coef);
		}
		///////////////////////////////////////////////////////////////////////////
		
		//paint light art cursor my chase you everywhere (nichtig)////////////////////////
		Color circle = blue;
		// Nine ovals from 10 down to 2 pixels share a corner 4 pixels up and left of the pointer,
		// each brighter.
		for(int i=10 ; i>1 ;i--)
		{
			g.setColor(circle);
			g.fillOval (mouse_x-4,mouse_y-4,i,i);
			circle=circle.brighter();
		}
		///////////////////////////////////////////////////////////////////////////////
		
		Font Courier = new Font ("Courier",Font.PLAIN,8);
		g.setFont(Courier);
		g.setColor(gray);
		g.drawString("Orin",1,5);
	}
	
	/**
	 * Label x is half of 120 minus 3 per character, e.g. 10 characters start at 30; over 20 give a
	 * negative x.
	 */
	int getCenter (String str)
	{
		//...In the button rectangle
		int center = 120/2;
		//The approximate width of a character is 3px per half
		center = center - str.length()*3;
		return center;
	}
	
	public void update (Graphics g)
	{
		paint (g);
	}
	
	public void start ()
	{
		// Starts one animation thread; stop clears anime, ending run's loop after its current
		// sleep.
		if (anime == null)
		{
			anime = new Thread(this);
			anime.start();
		}
	}

	public void stop ()
	{
		anime = null;
	}
	
	public boolean mouseDown(Event evt , int x , int y)
	{
		// Opens the link in the named frame when window is non-empty; coef -1 or an empty slot
		// does nothing.
		if (coef >= 0 && coef < urls.length && urls[coef] != null)
		{
			if (!window.equals(""))
			{
				getAppletContext().showDocument(urls[coef],window);
			}
			else
				getAppletContext().showDocument(urls[coef]);
			
		}
	return true;
	}
	
	public void run ()
	{
		// Runs while this thread is still anime; each pass moves the flags through true/true,
		// false/true, false/false, true/false and back, so the lit state lasts one 300 ms tick in
		// four.
		while (anime == Thread.currentThread())
		{
			///FLAGS &&&&&&&&&
			if ((flag==true)&&(flag2==true))
				flag=false; 
			else if ((flag==false)&&(flag2==true))
				flag2=false;
			else if ((flag==false)&&(flag2==false))
			{
				flag=true;
				flag2=false;
			}
			 else
			 {
				flag=true;
				flag2=true;
			 }   
			//////////////////////
			if (buf == null)
				buf=createImage (size().width,size().height);
			Rectangle old_area = new Rectangle (0,0,200,500);
			Rectangle new_area = new Rectangle (0,0,200,500);
			// Two identical rectangles unite to 0,0 to 200,500, so only that left strip is
			// repainted and copied.
			Rectangle update_area = new_area.union( old_area);
		
			Graphics offg=buf.getGraphics();

			offg.clipRect(update_area.x,update_area.y,update_area.width,update_area.height);
			paint(offg);
			offg.dispose();
			Graphics ong =getGraphics();
			
			// getGraphics can return null while the applet is not shown; the exception is caught
			// and the copy skipped.
			try
			{
				ong.clipRect(update_area.x,update_area.y,update_area.width,update_area.height);
				ong.drawImage(buf,0,0,this);
				ong.dispose();
			}
			catch (NullPointerException e)
				{
				}
		
			try { Thread.sleep(300); } catch (InterruptedException e) {} 
		}
	}
	public void init ()
	{
		// Some init values and <Param's>
		String color = null;
	
		setBackground(back);
		// For `init'ing file-path vars ///////////////////////////////
		String tmp_param = null;
		String tmp_url = null;
		int i=0;
		// Reads title1/url1 to title20/url20; a slot is filled only when both are present, so gaps
		// keep their index as empty buttons, and a malformed URL sets the title but leaves urls[i]
		// null.
		do
		{
			try
			{
				tmp_param = getParameter("title"+ (i+1));
				tmp_url = getParameter("url"+(i+1));
			}
			catch (NullPointerException npe)
			{
			}
			if ((tmp_param!=null) && (tmp_url!=null))
			{
				titles[i] = tmp_param;
				try
				{
					urls[i]= new URL (tmp_url);
				}
				catch (java.net.MalformedURLException murle)
				{
				}
			}
			i++;
		}
		while (i<20);
		//////////////////////////////////////////////////////
		
		// Some other params 
		try { window = new String(this.getParameter("window")); }
		catch (NullPointerException X) {}
		// new String(null) throws when the parameter is absent, leaving window null, replaced here
		// by the empty string.
		if (window==null) window ="";
		/////////////////////////////////////////////////////
		
		// Background color and light var's
		try { color = new String(this.getParameter("color")); }
		catch (NullPointerException X) {}
		// Known names set a background and its lit variant, mostly with green raised by 22;
		// missing or unknown names get (101,38,82).
		if (color==null) {back = new Color (101,38,82); light_back=new Color(101,60,82);}
		else if (color.equals("white")){back=new Color (255,255,255); light_back=new Color(255,255,255);}
		else if (color.equals("green")){back=new Color (70,90,15); light_back=new Color(70,112,15);}
		else if (color.equals("yellow")){back=new Color (255,255,00); light_back=new Color(255,255,0);}
		else if (color.equals("blue")){back=new Color (46,82,180); light_back=new Color(46,104,180);}
		else if (color.equals("navy")){back=new Color (00,00,80);light_back=new Color(00,22,80);}
		else if (color.equals("lime")){back=new Color (00,255,00);light_back=new Color(00,255,00);}
		else if (color.equals("olive")){back=new Color (80,80,00);light_back=new Color(80,102,00);}
		else if (color.equals("magenta")){back=new Color (255,00,255);light_back=new Color(255,22,255);}
		else if (color.equals("orange")){back=new Color (255,165,00);light_back=new Color(255,187,00);}
		else if (color.equals("red")){back=new Color (255,00,00);light_back=new Color(255,22,00);}
		else if (color.equals("cyan")){back=new Color (00,255,255);light_back=new Color(00,255,255);}
		else if (color.equals("gray")){back=new Color (80,80,80);light_back=new Color(80,102,80);}
		else if (color.equals("pink")){back=new Color (251,195,134);light_back=new Color(251,217,134);}
		else if (color.equals("black")){back=new Color (00,00,00);light_back=new Color(00,22,00);}
		else {back = new Color (101,38,82); light_back=new Color(101,60,82);}
	}   
	public boolean mouseMove (Event evt , int x , int y)
	{
		mouse_x = x;
		mouse_y = y;
		
		// the pointer is over the button column (0..130 x 0..499)
		if ((x>=0) && (x<=130) && (y>=0) && (y<500))
		{
			mouse=true;
			// E.g. y=60 gives coef 2; y up to 499 gives at most 19, matching the 20 slots.
			coef = y/25;
			repaint();
		}
		else
		{
			// No repaint here; the next animation frame drops the highlight.
			mouse=false;
			coef = -1;
		}
	return true;
	}
}
