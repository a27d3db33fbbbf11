import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;

// The credits window that bult and waterr open on a click; closing it hides it again, so the
// applet's animation resumes.
class dware extends Frame {

  public dware(AppletContext context, Component label, Object unused1, Object unused2,
               String target, boolean unused3) {
    add("Center", label);
    pack();
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      hide();
      return true;
    }
    return super.handleEvent(evt);
  }
}
