/*
 * Builds a two-column grid of labels and text fields, then fills the fields once in init(). It
 * shows the name and IP address of the host that served the page, the local host name and IP
 * address, and the document and code base URLs. Each lookup catches UnknownHostException and puts
 * a message in place of the values. start, stop and destroy are empty, so the shown values are not
 * refreshed after loading.
 */
import java.applet.Applet;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class hostname extends Applet {

    Label l_remotename;         // Labels of the (G)UI
    Label l_remoteIp;
    Label l_localname;
    Label l_localIp;
    Label l_document;
    Label l_codebase;

    TextField f_remotename;     // Textfields of the (G)UI
    TextField f_remoteIp;
    TextField f_localname;
    TextField f_localIp;
    TextField f_document;
    TextField f_codebase;

    /**
     * Working strings filled by init(); tmp holds each address's toString() before the IP part is
     * cut out of it.
     */
    String tmp, host, remotehost, remoteIp, localhost, localIp, document, codebase;
    // Internal manual Strings

    //---------------------------------------------+
    // Main initialization method of the classes;  |
    // Brings the (G)UI and all data up and running|
    //---------------------------------------------+
    public void init() {

        // Set a LayoutManager
        GridBagLayout gbag = new GridBagLayout();
        GridBagConstraints gcon = new GridBagConstraints();
        setFont(new Font("Helvetica",Font.PLAIN,14));
        setLayout(gbag);
        gcon.fill = gcon.BOTH;
        gcon.weightx = 1;

        // Initialize all labels, textfields and layout them.
        l_remotename = new Label("Remote Host:");
        l_remoteIp = new Label("Remote IP:");
        l_localname = new Label("Local Host:");
        l_localIp = new Label("Local IP:");
        l_document = new Label("Document Base:");
        l_codebase = new Label("Code Base:");
        f_remotename = new TextField(60);
        f_remoteIp = new TextField(60);
        f_localname = new TextField(60);
        f_localIp = new TextField(60);
        f_document = new TextField(60);
        f_codebase = new TextField(60);

        gbag.setConstraints(l_remotename,gcon);
        gbag.setConstraints(l_remoteIp,gcon);
        gbag.setConstraints(l_localname,gcon);
        gbag.setConstraints(l_localIp,gcon);
        gbag.setConstraints(l_document, gcon);
        gbag.setConstraints(l_codebase, gcon);
        // Labels keep the default width and each field ends its row, so every label and field pair
        // shares one row.
        gcon.gridwidth = gcon.REMAINDER;
        gbag.setConstraints(f_remotename, gcon);
        gbag.setConstraints(f_remoteIp, gcon);
        gbag.setConstraints(f_localname, gcon);
        gbag.setConstraints(f_localIp, gcon);
        gbag.setConstraints(f_document, gcon);
        gbag.setConstraints(f_codebase, gcon);

        // Add the (G)UI components to the Applet.
        add(l_remotename);
        add(f_remotename);
        add(l_remoteIp);
        add(f_remoteIp);
        add(l_localname);
        add(f_localname);
        add(l_localIp);
        add(f_localIp);
        add(l_document);
        add(f_document);
        add(l_codebase);
        add(f_codebase);

        // Gather data...
        host = getDocumentBase().getHost();
        try {
           // Resolves the name taken from the document base URL; getHostName may return that same
           // name or one found by reverse lookup.
           InetAddress remote = InetAddress.getByName(host);
           remotehost = remote.getHostName();
           tmp = remote.toString();
           // InetAddress.toString() gives name/address, so the text after the slash is the numeric
           // address; with no slash, indexOf returns -1 and the whole string is kept.
           remoteIp = tmp.substring(tmp.indexOf("/")+1);
        } catch (UnknownHostException e) {
              System.out.println("No remote IP address found - is your network up?");
              remotehost = "No remote IP address found";
              remoteIp = "No remote IP address found";
        }

        try {
           InetAddress local = InetAddress.getLocalHost();
           localhost = local.getHostName();
           tmp = local.toString();
           localIp = tmp.substring(tmp.indexOf("/")+1);
        } catch (UnknownHostException e) {
              // Only localhost gets a message in this branch; localIp is not assigned here.
              System.out.println("No local IP address found - is your network up?");
              localhost = "No local IP address found";
              // no netaccess..
        }

        // The document base is the page's URL; the code base is the location the applet classes
        // were loaded from.
        document = getDocumentBase().toString();
        codebase = getCodeBase().toString();

        // Set gathered data to the according TextFields
        f_remotename.setText(remotehost);
        f_remoteIp.setText(remoteIp);
        f_localname.setText(localhost);
        f_localIp.setText(localIp);
        f_document.setText(document);
        f_codebase.setText(codebase);

    }

    //----------------------------------------------+
    // Applet Methods                               |
    //----------------------------------------------+

    public void start() {
    }

    public void stop() {
    }

    //---------------------------------------------+
    // Info Method                                 |
    //---------------------------------------------+
    public String getAppletInfo() {
        return "Name: hostname\r\n" +
               "Author: Jan Example\r\n";
    }

    public void destroy() {
    }

    /**
     * Draws a fixed title string near the top-left corner.
     */
    public void paint(Graphics g) {
        g.drawString("Catalog View 1.0 tool", 10, 20);
    }
}
