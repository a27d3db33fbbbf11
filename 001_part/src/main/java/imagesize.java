/*
 * Measures an image given by absolute URL. action() passes the URL field's text to goImagesize(),
 * which builds a URL, loads the image through a MediaTracker and writes its width and height, or
 * an error message, into the second field. The Reset button clears both fields.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.net.MalformedURLException;
import java.net.URL;

public class imagesize extends Applet {

    /**
     * Labelled "Encode", but it triggers the size lookup.
     */
    Button bLoad = new Button("Encode");
    Button bReset = new Button("Reset");
    TextField fImageURL = new TextField(65);
    TextField fImagesize = new TextField(65);
    Image img;

    public String getAppletInfo() {
        return "Name: encode\r\n" +
               "Author: Jan Example\r\n"+
               "http://www.jan-example.example/users/jan";
    }

    /**
     * Runs on the event thread and blocks there until the tracker reports the image as loaded or
     * failed.
     */
    private void goImagesize(String what) {

        // Define the image
        URL remoteURL = null;
        img = null;

        try {
            remoteURL = new URL(what);
        } catch (MalformedURLException e) {
            // remoteURL stays null, so the loading step below is skipped and this message remains.
            fImagesize.setText ("Malformed URL: " + what);
        }

        if (remoteURL !=null) {
            MediaTracker tracker = new MediaTracker(this);
            Image image = getImage(remoteURL);
            if (image !=null) tracker.addImage(image,0);

            try {
                // Blocks until every image with ID 0 has finished, whether it succeeded or not;
                // isErrorID below tells the two outcomes apart.
                tracker.waitForID(0);
            } catch (InterruptedException e) {
                // Execution still reaches the check below, which writes the field again.
                fImagesize.setText ("Image Load Failure");
            }
            // If image is loaded properly
            if (image != null && !tracker.isErrorID(0)) {
                // Once tracked loading is done, getWidth and getHeight return real sizes rather
                // than -1.
                fImagesize.setText("Width : "+image.getWidth(this) + "  Height : "+image.getHeight(this));
            } else fImagesize.setText("Image load failure");
        }
    }

    public boolean action(Event evt, Object arg) {
        // Enter in the URL field raises an action event too, so it works like the button.
        if ((evt.target == bLoad) || (evt.target == fImageURL)){
            if((fImageURL.getText() !=null) &&
               !fImageURL.getText().equals("")) {
                goImagesize(fImageURL.getText());
            }
        }

        if (evt.target == bReset) {
            fImageURL.setText("");
            fImagesize.setText("");
        }
        return true;
    }

    public void init() {

        // Set a LayoutManager
        GridBagLayout gbag = new GridBagLayout();
        GridBagConstraints gcon = new GridBagConstraints();
        setFont(new Font("Helvetica",Font.PLAIN,14));
        setLayout(gbag);
        gcon.fill = gcon.BOTH;
        gcon.weightx = 1;

        Panel p1 = new Panel();
        Label EnterURL = new Label("Enter absolute URL of image");
        Label ImageSize = new Label("Image dimensions ");

        gbag.setConstraints(EnterURL,gcon);
        gbag.setConstraints(ImageSize,gcon);

        gcon.gridwidth = gcon.REMAINDER;

        gbag.setConstraints(fImageURL, gcon);
        gbag.setConstraints(fImagesize, gcon);
        gbag.setConstraints(p1,gcon);

        add(EnterURL);
        add(fImageURL);
        add(ImageSize);
        add(fImagesize);

        // Buttons
        p1.add(bLoad);
        p1.add(bReset);
        add(p1);

        validate();

    }

    public void paint(Graphics g) {
        g.drawString("Catalog View 1.0 tool", 10, 20);
    }
}
