import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

public class CueCards extends Applet implements Runnable
	{
		static boolean	dispCopy = false;

		Image			origImg, backImg, animImg;
		int				w1, h1;
		Graphics 		backG, finG;
		Thread			nick;
		int				frameNo, frames = 12, period = 50;
		boolean			needAnim;
		boolean 		imLoaded;
		boolean			needImage;
		boolean			animReady;
		double			angle1;
		int				imageNo = 1;
		Color			backCol;

/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void start()
			{
				if(nick == null)
					{	// Start the thread
						nick = new Thread(this);
						nick.start();
					}
			}
	
/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void stop()
			{
				if(nick != null)
					{	// Stop the thread
						nick.stop();
						nick = null;
					}
			}

/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void loadImage()
			{
				MediaTracker 	tracker = new MediaTracker(this);
				String			nextImage;
				
				nextImage = getParameter("image" + imageNo);

				if(nextImage == null)
					{	// We've run out of pictures, so cycle round again
						imageNo = 1;
						nextImage = getParameter("image1");
					}
				imageNo++;
				imLoaded = false;

				// Load the next image
				origImg = getImage(getDocumentBase(), nextImage);
				tracker.addImage(origImg, 0);
				try
					{	
						// Wait for the image to load
						tracker.waitForAll();
					}
				catch(InterruptedException e)
					{
						// I'm not really sure what to do here!
					}
				
				w1 = origImg.getWidth(this);	// Get width and height
				h1 = origImg.getHeight(this);
			}
		
/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void rotateImage(Graphics g, double angle)
			{
				// Angles are assumed to lie between 0 and 90 degrees; above 45 a quarter turn is
				// done first so the three-shear rotation keeps small shear factors.
				double twistAngle = angle, quart = Math.PI / 2.0, oct = Math.PI / 4.0;
								
				if(twistAngle > oct)
					{	// Rotate angles greater than 45 degrees by 90 degrees first
						// Three shears of factor 1 give the 90 degree turn, matching the tan(a/2),
						// sin(a), tan(a/2) pattern with a = 90 degrees.
						shearY(g, 1.0);
						shearX(g, 1.0);
						shearY(g, 1.0);
						twistAngle = twistAngle - quart;
					}

				// Shear the image as required
				shearX(g, Math.tan(twistAngle / 2.0));
				shearY(g, Math.sin(twistAngle));
				shearX(g, Math.tan(twistAngle / 2.0));			
			}

/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void shearX(Graphics g, double shearing)
			{
				int		i;
				double	l;

				for(i = 0; i < h1 << 1; i++)
					{	// h1 << 1 == h1 * 2
						// The offset is zero at row h1 and grows in opposite directions above and
						// below it, so the shear pivots about that row.
						l = (i * -shearing) + (h1 * shearing); 
						
						// The buffer is 1.5 times the image width and twice its height, leaving
						// room for the sheared image to spread.
						g.copyArea(0, i, w1 * 3 >> 1, 1, (int)l, 0); 				// Shear a line
						// Only the gap the copy leaves behind is erased, using the colour set on
						// the back buffer.
						g.drawLine((int)l , i, 0, i);								// Erase the left over piece
						g.drawLine((int)l + (w1 * 3 >> 1), i, w1 * 3 >> 1, i);		// Erase the right over piece
					}
			}

/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void run()
			{
				while(nick != null)
					{	// While still active
						if(needImage)
							{	// Get the next image
								needImage = false;
								loadImage();
							}

						if(needAnim)
							{	// Calculate the next animation
								needAnim = false;
								animReady = false;
								createAnim();
							}
								
						// Display the new image
						repaint();

						// Frames 0 to frames-1 drop the image in; asking for the animation one
						// frame early lets it be built before the rotation phase.
						if(frameNo < frames)
							{
								if(frameNo == (frames - 1))
									{	// Time to get a new animation
										needAnim = true;
									}
								frameNo++;								
							}
						else
							{
								if(frameNo >= frames)
									{
										// Each cycle runs 2 * frames ticks, so with 12 frames the
										// counter goes 0..23; the next image is requested as
										// rotation begins.
										if(frameNo == frames)
											{	// Time to get the next image
												needImage = true;
											}
										if(frameNo == ((frames << 1) - 1))
											{	// Reset the frame pointer
												frameNo = 0;
											}
										frameNo++;
									}
							}
						// Sleep for a while
						try
							{				
								Thread.sleep(period);
							}
						catch(InterruptedException e)
							{
							}
					}
			}
					
/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void shearY(Graphics g, double shearing)
			{
				int		i;
				double	l;
			
				for(i = 0; i < w1 * 3 >> 1; i++)
					{	// Y shear columns
						l = i * shearing;
					
						g.copyArea(i, 0, 1, h1 << 1, 0, (int)l);		
						g.drawLine(i, (int)l, i, 0);
						g.drawLine(i, (int)l + (h1 << 1), i, h1 << 1);
					}
			}

/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void init()
			{	
				// Print the startup banner only once
				if(!dispCopy)
					{
						System.out.println("cueCards v 1.0 for Java");
						System.out.println("Copyright (c) " + "Sample Author, 1996. " + "All rights reserved.");
						System.out.println("For more information visit " + "http://www.author.example/cuecards,");
						System.out.println("or contact: " + "author@mail.example");
						dispCopy = true;
					}

				// Get the background colour; without one the applet keeps its own
				String bgcolor = getParameter("bgcolor");
				backCol = bgcolor == null ? getBackground() : new Color(Integer.parseInt(bgcolor.substring(1), 16));
				setBackground(backCol);

				loadImage();
			}
		
/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void update(Graphics g)
			{
				paint(g);
			}

/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void paint(Graphics g)
			{
				if(frameNo < frames)
					{	// Bring the image down from above
						// The drop is quadratic in time; with 12 frames, frame 11 gives 121 * h1 /
						// 121 - h1 = 0, the resting position.
						g.drawImage(origImg, 0, frameNo * frameNo * h1 / ((frames - 1) * (frames - 1)) - h1, this);					
					}
				else
					{
						if(frameNo == frames && animReady)
							{	// Use the original image
								g.drawImage(origImg, 0, 0, this);
							}
						else
							{
								if(frameNo > frames && animReady)
									{	// Display the current segment of the animation
										// Each animation frame is stacked h1 pixels below the last
										// in animImg, so shifting up by that multiple shows one
										// frame.
										g.drawImage(animImg, 0, -(frameNo - frames) * h1, this);
									}
								else if(origImg != null)
									{
										// Display the image somewhere off screen
										g.drawImage(origImg, 0, 400, this);
									}
							}
					}
			}

/*----------------------------------------------------------------------------*/
/*	public 																	  */
/*----------------------------------------------------------------------------*/

		public void createAnim()
			{
				int i;
					
				// collect the garbage
				System.gc();
		
				// Buffers are sized from the first image only, so later images of other sizes
				// reuse those dimensions.
				if(backImg == null)
					{
						// Create the buffer images and graphics contexts
						backImg = createImage(w1 * 3 >> 1, h1 << 1);
						backG = backImg.getGraphics();
						animImg = createImage(w1, frames * h1);
						finG = animImg.getGraphics();

						backG.setColor(backCol);
					}

				for(i = 0; i < frames; i++)
					{ 	// Clear the background buffer image
						backG.fillRect(0, 0, w1, h1 << 1);
						// Place my original image on the back buffer
						backG.drawImage(origImg, 0, 0, this);
						// Rotate the image - this is the hard-working bit
						rotateImage(backG, 1.8849555921538759 * i * i / frames / frames);
						// Copy the frame to the animated image
						finG.drawImage(backImg, 0, i * h1, this);
					}

				animReady = true;
			}
	}
