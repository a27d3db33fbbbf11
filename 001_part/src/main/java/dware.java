import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;

// The credits window that bult and waterr open on a click; closing it hides it again, so the
// applet's animation resumes.
class dware extends Frame {

  /**
   * Only the label is used: the window holds it alone, sized to it by pack.
   */
  public dware(AppletContext context, Component label, Object unused1, Object unused2,
               String target, boolean unused3) {
    add("Center", label);
    pack();
  }

  // bult and waterr poll isShowing from their animation threads; this volatile copy lets them
  // see a show or hide made on the event thread.
  private volatile boolean showing;

  public void show() {
    super.show();
    showing = true;
  }

  public void hide() {
    super.hide();
    showing = false;
  }

  public boolean isShowing() {
    // Both must hold: the flag is what animation threads can see, super.isShowing the peer's
    // state.
    return showing && super.isShowing();
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      hide();
      return true;
    }
    return super.handleEvent(evt);
  }
}
