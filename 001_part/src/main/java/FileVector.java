/*
 * Reads a text file that sits beside the applet's URL into this vector, one line per element. Call
 * readFile first: it returns false on failure and stores which step failed, for getErrorMessage.
 * getLine then returns the lines by index.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public class FileVector extends Vector
{
    String ThisUrl;
    String FileName;
    String ErrorMessage = "";

    public FileVector( String LocalFile, URL LocationOfApplet )
    {
        super();

        FileName = LocalFile;
        ThisUrl = LocationOfApplet.toString();
    }

    public final synchronized boolean readFile( )
    {
        int sep = ThisUrl.lastIndexOf("/");
        String StonyUrl = ThisUrl.substring(0, sep + 1 ) + FileName;
        URL url;
        InputStream is;
        String s;

		DataInputStream dis;
        
		try{  	url = new URL( StonyUrl ); }
		catch ( Exception FileReadError )
			{ ErrorMessage = "new URL(String s)"; return( false ); }

		try{ 	is = url.openStream(); }
		catch ( Exception FileReadError )
			{ ErrorMessage = "InputStream.openStream()"; return( false ); }

		try{ dis = new DataInputStream( is ); }
		catch ( Exception FileReadError )
			{ ErrorMessage = "new dataInputStream(InputStream is)"; return( false ); }

		try
		{
            // Lines are appended without clearing, so a second readFile adds them again.
            while( ( s = dis.readLine() ) != null )
                addElement( s );
        }
		catch ( Exception FileReadError )
			{ ErrorMessage = "DataInputStream.readLine(String s)"; return( false ); }
		finally
			{ try{ is.close(); } catch ( Exception CloseError ) { } }

		return( true );
    }

	public String getErrorMessage()
	{
		return( ErrorMessage );

	}

    /**
     * The index must be below the number of lines read.
     */
    public String getLine( int i ) { return (String) elementAt(i); }
}
