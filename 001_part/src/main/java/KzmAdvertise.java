import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class KzmAdvertise extends Applet implements Runnable {
  // *************************************************************************
  // effect constant: no effect
  final static int NONE =0;
  // expected hash of the copyright parameter
  static final int CHC=-969760611;
  // *************************************************************************
  // off screen image and graphics
  Image OSI;
  Graphics OSG;
  // *************************************************************************
  // the thread
  Thread kaThread;
  // *************************************************************************
  // the script file
  String [][] ScriptFile;
  String WelcomeMsg,chc;
  // dynamic strings that contain informations taken from the script file
  int[]    S_Eff;
  String[] S_Ima;
  String[] S_URL;
  String[] S_Frame;
  long[]   S_Del;
 // *************************************************************************
 // various strings
  String FileName,ImaDir;
  String ActualURL,ActualFrame,NextURL,NextFrame;
  // the position in the script file where the next image has to be used
  int FilePosition;
  // the size of the script
  int FileSize;

  // *************************************************************************
  public void stop(){
   kaThread = null;
   // clear away
   OSG.setColor (Color.black);
   // This draws into the offscreen buffer, so init must already have created OSG.
   OSG.drawString("KzmAdvertise stopped.", 20, 45);
   repaint();
  }
  // *************************************************************************
  // like java.util.StringTokenizer but this returns also void-strings
  String[] getParameterList(String param,char sep){
   String p = param;
   int pos = 0,i=0,count = 0;
   String[] result = null;

   // Empty fields are kept: "a,,b" gives 3 entries, and "a,b," gives 2 because a trailing
   // separator adds no empty last field. A null input returns null.
   if(param != null){
    // how many strings?
    while((pos=p.indexOf(sep)) >= 0 ){
      p=p.substring(pos+1);
      count++;
    }
    if(p.length()>0) count++;
    result = new String[count];

    p = param;
    for(i=0;i<result.length;i++){
      pos=p.indexOf(sep);
      if(pos < 0){
       result[i] = p.substring(0,p.length());
       p = null;
      } else {
       result[i] = p.substring(0,pos);
       p = p.substring(pos+1);
      }
    }
   }
   return result;
  }
  // *************************************************************************
  public void paint(Graphics g){
   g.drawImage(OSI,0,0,null);
  }
  // *************************************************************************
  void startThread(){
   kaThread = new Thread(this);
   kaThread.start();
  }
  // *************************************************************************
  public boolean mouseUp(Event evt, int x, int y){
   // An empty URL means the current image has no link, so the click is accepted but ignored.
   if(ActualURL.compareTo("") != 0){
    try {getAppletContext().showDocument(new URL(getDocumentBase(), ActualURL), ActualFrame);}
     catch(MalformedURLException e){}
    return true;
   }
   return true;
  }
  // *************************************************************************
  // load the necessary informations from the file 'fn' the size of the file will be returned
  private int ReadScriptFile(String fn,KzmEffects FX){
   int i;
   FileVector F = new FileVector(fn, getDocumentBase());
   if(F.readFile()){
    String[] r = new String[F.size()];
    S_Ima = new String[F.size()];
    S_Eff = new int[F.size()];
    S_Del = new long[F.size()];
    S_URL = new String[F.size()];
    S_Frame = new String[F.size()];
    for(i = 0;i<F.size();i++){
     // Each line must have at least five comma-separated fields; fewer makes the indexing below
     // fail.
     r = getParameterList(F.getLine(i),',');
     // first field is the image name
     S_Ima[i] = ImaDir+r[0];
     // second field is the effect
     S_Eff[i] = FX.ParseEffect(r[1]);
     // third field is the delay in seconds
     S_Del[i] = Long.parseLong(r[2])*1000;
     // fourth field is the url of the link
     if(r[3].toUpperCase().compareTo("NO URL")==0){
      S_URL[i] = "";
     } else {
      S_URL[i] = r[3];
     }
     // fifth field is the target frame
     S_Frame[i]=r[4];
    }
    return F.size();
   } else return 0;
  }
  // *************************************************************************
  public void destroy(){
    OSG.dispose();
  }
  // *************************************************************************
  // this loads a image from the Filelist
  private long NextImage(KzmEffects E,long s){
   // get the next image to show
   Image TheBanner = AcquireImage(S_Ima[FilePosition]);
   // initialize the effect with the banner
   E.InitEffect(S_Eff[FilePosition],TheBanner);
   // get the time sample
   s = s + (S_Del[FilePosition]);
   // update URL
   NextURL = S_URL[FilePosition];
   NextFrame = S_Frame[FilePosition];
   // more or less slowly?
   long a = (new Date()).getTime();
   // The result is the remaining wait in ms, never negative: with s = 1000, a delay of 5000 and
   // now = 2500, it returns 3500.
   if(a>=s) return 0;
   else return (s-a);
  }
  // *************************************************************************
  private void Presentation(){
   // background
   OSG.setColor (Color.white);
   OSG.fillRect(0,0,size().width - 1, size().height -1);
   // welcome message
   OSG.setFont(new Font("Helvetica", Font.BOLD, 14));
   OSG.setColor(Color.black);
   OSG.drawString(WelcomeMsg,15,15);
   // default status
   OSG.setFont(new Font("Helvetica", Font.PLAIN, 12));
  }
  // *************************************************************************
  // ifn = external image file name
  private Image AcquireImage(String ifn){
   Image I = getImage(getDocumentBase(),ifn);
   MediaTracker MT = new MediaTracker(this);
   MT.addImage(I,0);
   // This blocks until the image is loaded or fails; an interrupt only ends the wait early.
   try{MT.waitForID(0);}catch (InterruptedException e) {};
   return I;
  }
  // *************************************************************************
  public void update(Graphics g){
   // Overridden so the screen is not cleared before painting, which avoids flicker; the offscreen
   // image covers the whole area.
   paint(g);
  }
  // *************************************************************************
  public void start(){
   startThread();
  }
  // *************************************************************************
  private long FirstImage(KzmEffects E,long s){
   // get the first image to show
   Image TheBanner = AcquireImage(S_Ima[FilePosition]);
   // initialize the banner without effect
   E.InitEffect(NONE ,TheBanner);
   // get the time sample
   s = s + (S_Del[FilePosition]);
   // update URL
   NextURL = S_URL[FilePosition];
   NextFrame = S_Frame[FilePosition];
   // more or less slowly?
   long a = (new Date()).getTime();
   if(a>=s) return 0;
   else return (s-a);
  }
  // *************************************************************************
  String getParameter(String p, String def){
   p = getParameter(p);
   if(p == null) return def;
   else return p;
  }
  // *************************************************************************
  public void run(){
   long TStart=0,TEnd=0,TTemp=0;
   Thread curThread = Thread.currentThread();
   boolean RV=true,OK = true;
   
   Presentation();
   OSG.drawString("retrieving script file ...", 20, 30);
   repaint();

   KzmEffects E = new KzmEffects(this,size().width,size().height,25);

   if(CHC!=chc.hashCode()){
    Presentation();
    OSG.setColor(new Color(128,0,0));
    OSG.drawString("copyright parameter changed ...", 20, 30);
    repaint();
    OK = false;
   }

   if((FileSize = ReadScriptFile(FileName,E))==0){
    Presentation();
    OSG.setColor(new Color(128,0,0));
    OSG.drawString("problems in reading script file ...", 20, 30);
    repaint();
    OK = false;
   }

   // On failure the link is cleared so mouseUp does nothing, and stop() nulls kaThread so the
   // display loop below never runs.
   if(!OK){
    ActualURL = "";
    ActualFrame = "";
    stop();
   } else {
    FilePosition = 0;
    Presentation();
    OSG.drawString("initializing KzmAdvertise ...", 20, 30);
    repaint();
    TStart = (new Date()).getTime();
    TEnd = FirstImage(E,TStart);
   }
   
   while(kaThread==curThread){
    ActualURL   = NextURL;
    ActualFrame = NextFrame;
    // EffectStep returns false once the transition is complete; each step is shown and then paced
    // by a 20 ms sleep.
    while(RV==true){
     RV = E.EffectStep(OSG);
     // reload
     repaint();
     // inform user about the URL
     showStatus (ActualURL);
     // speed!
     try{Thread.sleep(20);} catch (InterruptedException e) {};
    }
    RV = true;
    FilePosition++;
    // Wrap to the first entry so the script repeats endlessly; FileSize is never 0 here because a
    // failed read leaves the loop unreached.
    if(FilePosition == FileSize) FilePosition = 0;
    
    showStatus (ActualURL);
    // The next image is loaded and its wait is computed before sleeping, so loading time counts
    // against the current image's delay rather than adding to it.
    TTemp = NextImage(E,(new Date()).getTime());
    if(TEnd != 0){
     // The sleep uses the wait computed for the image that just finished its effect; the new value
     // only takes effect on the next pass.
     try{Thread.sleep(TEnd);} catch (InterruptedException e) {};
    }
    TEnd = TTemp;
   }
  }
  // *************************************************************************
  public void init(){
   FileName = getParameter("scriptfile","script.txt");
   ImaDir = getParameter("imagesdir","images");
   // This guarantees a trailing separator, so "images" becomes "images/" before script names are
   // appended.
   if (ImaDir.endsWith("/")||ImaDir.endsWith("\\"));
    else ImaDir = ImaDir + "/";
   WelcomeMsg = getParameter("welcome","Welcome to KzmAdvertise");
   chc = getParameter("copyright","");
   // create an offscreen image and a graphics object for it
   OSI = createImage (size().width, size().height);
   OSG = OSI.getGraphics ();
   // default background
   OSG.setColor (Color.white);
   OSG.fillRect(0,0,size().width - 1, size().height -1);
   // default status
   OSG.setColor(Color.black);
   // no link until the run loop shows the first banner
   ActualURL = "";
  }
}
