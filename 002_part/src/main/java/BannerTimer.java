/**
 * Thread that calls loadNextBanner on the canvas every delay milliseconds; cancel sets stopped and
 * wakes the wait, and the loop makes one more call before it sees stopped.
 */
public class BannerTimer extends Thread {

  public boolean stopped = false;
  public int delay = 20 * 1000; // 20 seconds
  public BannerCanvas canvas;

  public BannerTimer(BannerCanvas canvas, int delay) {
    this.canvas = canvas;
    this.delay = delay;
  }

  public final void run() {
    while (!stopped) {
      try {
        synchronized (this) {
          wait(delay);
        }
      }
      catch (InterruptedException e) {}
      canvas.loadNextBanner();
    }
  }

  public final void cancel() {
    stopped = true;
    synchronized (this) {
      notify();
    }
  }
}
