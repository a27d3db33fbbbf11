import java.applet.Applet;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ReadIni extends Applet {
	// internal state
	InputStream stream;
	DataInputStream reader;
	URL url;

	// loaded table
	int rowCount;
	String[][] table;

        // splits string up into seperate strings
  	public void splitLine(String p, String s[], int n)
	{
		int i, j, k, len;
		int stringCount = 0; // current string
		char inString[], buf[];

		// default strings
		for (k = 0; k < n; k++)
			s[k] = "";   

                // size of buffer needed
		len = p.length();      // worse case size
		// Buffers are space-filled and as long as the whole line, so every field keeps trailing
		// spaces out to that length.
		buf = new char[len];   // buffer currently being built
		for (k = 0; k < len; k++)
			buf[k] = ' ';   
		j = 0;	

		// loop through main string
		for (i = 0; i < len; i++)
		{
			char c = p.charAt(i);  
			if (c != ',') {	// add to buffer
				buf[j] = c;
				j++;
			} else {   // add current buffer to string array and prepare for next
				s[stringCount] = new String(buf); 
				if (stringCount < n - 1) { // not yet last string
					buf = new char[len];
					for (k = 0; k < len; k++)
						buf[k] = ' ';   
					j = 0;
					stringCount ++;
				}
			}
			// add extra string at end 
			s[stringCount] = new String(buf);
		}
	}


	// the table is read later through load
	ReadIni(URL url) {}


	// open ini file for reading
	public void open(URL path)
	{
		try {
			stream = path.openStream();  
			reader = new DataInputStream(stream);
		} catch (IOException e) { }
	}


	// read a line from currently open ini file 
	public String readLine()
	{
		String buf;

		if (stream == null)   // no stream open
			return null; 

		try {	// read a line 
                     buf = reader.readLine(); 
		} catch (IOException e) {
                     return null;
                }

		// End of file closes the stream.
		if (buf == null)    // end of file
			if (stream != null) 
				close(); 
		return buf;
	} 


	// close ini file
	public void close()
	{ 
		if (stream != null) { 
			try { stream.close(); } catch (IOException e) { }
			stream = null;
		}
	} 


  	public int countLines()
  	{
		int count = 0;
		while (readLine()!=null) count++;
		return count;
	}


	// loads a table from a csv file, n is the number of columns per row
	public int load(int n, URL url)
	{
		int i = 0;

		open(url);
		if (stream == null)   // the table could not be opened
			return 0;

		// count number of rows
		rowCount = countLines();

		// close url, as you cant seek a data stream
		close();
		open(url);
		if (stream == null)
			return 0;

		// allocate space for table
		table = new String[rowCount][];
		for (i=0; i<rowCount; i++)
                  table[i] = new String[n];

		// read strings
		for (i=0; i<rowCount; i++)   
                  splitLine(readLine(), table[i], n);

		close();
		return 1;
        }

} // end class
