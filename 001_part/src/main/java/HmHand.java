/*
 * Draws an hour or minute hand as a filled six-point outline that the inherited transform rotates
 * by the given angle before it is filled.
 */
import java.awt.Color;
import java.awt.Graphics;

//***********************************************************************
//		The hour/minute hand.
//***********************************************************************
class HmHand extends ClockHand {
	public HmHand(int Xpos, int Ypos, int len, int wid, int parts) {
		super(Xpos, Ypos, len, wid, parts);
	}
	
	/**
	 * The outline starts at the pivot, widens to wid/2 each side, and tapers to a tip at len; len
	 * 40 and wid 6 give (0,0), (-3,3), (-3,34), (0,40), (3,34), (3,3).
	 */
	protected void initiallizePoints(int x, int y, int len, int wid) {
		baseX[0] = x;
		baseY[0] = y;
		baseX[1] = baseX[0] - wid/2;
		baseY[1] = baseY[0] + wid/2;
		baseX[2] = baseX[1];
		baseY[2] = baseY[0] + len - wid;
		baseX[3] = baseX[0];
		baseY[3] = baseY[0] + len;
		baseX[4] = baseX[0] + wid/2;
		baseY[4] = baseY[2];
		baseX[5] = baseX[4];
		baseY[5] = baseY[1];
	}	
	
	public void draw(Color c, double angle, Graphics g) {
		transform(angle);
		g.setColor(c);
		g.fillPolygon(transX,transY,numberOfPoints);
	}
}
