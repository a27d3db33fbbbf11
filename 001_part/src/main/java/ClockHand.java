/*
 * Base for clock hands: a subclass fills baseX and baseY in initiallizePoints, and transform
 * rotates each point around point 0 into transX and transY for draw.
 */
import java.awt.Color;
import java.awt.Graphics;

abstract class ClockHand {
  protected abstract void initiallizePoints(int hx, int hy, int tx, int ty);  

  protected int[] baseX, baseY, transX, transY;
  protected int numberOfPoints;

  public ClockHand(int hx, int hy, int tx, int ty, int points) {
    baseX = new int[points]; baseY = new int[points];
    transX = new int[points]; transY = new int[points];

    // Runs before numberOfPoints is set, so it sees 0 there.
    initiallizePoints(hx, hy, tx, ty);
    numberOfPoints = points;
  }

  public abstract void
      draw(Color col, double angle, Graphics g);

  protected void transform(double angle) {
    int i;

    for (i=0; i<numberOfPoints; i++){
      // Rotates point 0 minus point i, so angle 0 mirrors through point 0: (50,50) and (50,10)
      // give (50,90).
      transX[i] = (int) (
            (baseX[0] - baseX[i])*Math.cos(angle)
          - (baseY[0] - baseY[i])*Math.sin(angle)
          + baseX[0]);
      transY[i] = (int) (
            (baseX[0] - baseX[i])*Math.sin(angle)
          + (baseY[0] - baseY[i])*Math.cos(angle)
          + baseY[0]);
    }
  }
}
