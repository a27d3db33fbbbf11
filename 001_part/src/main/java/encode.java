/*
 * Takes text from the first field and encodes it with two keyed character-substitution passes,
 * then decodes that result so the third field shows the round trip. action() drives it. goEncode
 * runs code() with Ref1 and then Ref2, and goDecode runs code2() in the reverse order with the
 * same keys. Each pass rotates the characters and then replaces each one by XOR-ing its table
 * position with a key taken from the string's half-length.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class encode extends java.applet.Applet {
 /**
  * Two 68-character tables; only positions 0 to 63 take part in the XOR substitution, so a
  * character found at 64 or beyond, or not found at all, passes through unchanged.
  */
 String Ref1 = "0123456789:-abcdefghijklmnopqrstuvwxyz._~ABCDEF/GHIJKLMNOPQRSTUVWXYZ";
 String Ref2 = "ghnopqrstuef:-._~ABCDEFvwx0137UVWX89abcdGHIJ456KLMyz2NOPlmRST/QijkYZ";
 Button bEncode=new Button("Encode");
 Button bReset=new Button("Reset");
 TextField fPassword=new TextField(63);
 TextField fEncoded=new TextField(63);
 TextField fDecoded=new TextField(63);


private int cton(String where,String what)
{
// matches the character to index .. (character number)
 return where.indexOf(what);
}

private String ntoc(String where,int index)
{
// cut the char at index position from String
    return where.substring(index,index+1);
}

public boolean action(Event evt, Object arg){

// an event has been occured

// which action is to take
    Object ev=evt.target;
    
    // Pressing Enter in the password field counts like the Encode button; the non-empty check
    // matters because code() reads the last character without checking the length.
    if((ev==bEncode) || (ev==fPassword))
      { if(fPassword.getText()!=null && !fPassword.getText().equals(""))
          {
   fEncoded.setText(goEncode(fPassword.getText(),1));
            // Decodes the freshly encoded text, not the input, so a matching third field confirms
            // that the two directions agree.
            fDecoded.setText(goDecode(fEncoded.getText(),1));
         }
          
      }
    if(ev==bReset)
      { fPassword.setText("");
        fEncoded.setText("");
        fDecoded.setText("");
      }
       return true;
  }

/**
 * count is 1 from action(), which gives key offsets of 2 for the Ref1 pass and 3 for the Ref2
 * pass; goDecode must use the same offsets.
 */
private String goEncode(String what,int count)
{
 String Out="";
 String Temp=code(what,Ref1,count+1);
 Out=code(Temp,Ref2,count+2);
 return(Out);
}

private String goDecode(String what,int count)
{
 String Out="";
 String Temp=code2(what,Ref2,count+2);
 Out=code2(Temp,Ref1,count+1);
 return(Out);
}

// rotate right by one, swap the halves, then substitute each char through Ref
private String code(String OrigString,String Ref,int count)
{
 System.out.println("OrigString "+OrigString);
 char tchar;
 char[] mycharstr=OrigString.toCharArray();
 char[] temp=OrigString.toCharArray();
 tchar=mycharstr[mycharstr.length-1];
 for(int I=0;I<mycharstr.length-1;I++)
{
 mycharstr[I+1]=temp[I];
}
 mycharstr[0]=tchar;
 OrigString=new String(mycharstr);
 // Swapping the halves is a rotation left by length/2, so both moves are rotations; for example
 // "abcd" becomes "dabc" and then "bcda".
 OrigString=OrigString.substring(mycharstr.length/2,mycharstr.length)+OrigString.substring(0,mycharstr.length/2);
  System.out.println("OrigString "+OrigString);
 int index;
 String Temp="";
 String Temp2="";
  // The key is length/2 + count; for "bcda" with count 2 it is 4, so 'b' at Ref1 position 13
  // becomes 13 XOR 4 = 9, the character '9'.
  for(int I=0;I<OrigString.length();I++)
 {
   Temp2=OrigString.substring(I,I+1);
   index =cton(Ref,Temp2);
   // characters outside the first 64 table entries are kept as they are
   Temp=Temp+((index>=0 && index<64)? ntoc(Ref,index^(OrigString.length()/2+count)):OrigString.substring(I,I+1));
 }
  Temp2="";
  System.out.println("Temp "+Temp);
 return(Temp);
}


// inverse of code(): substitute back through Ref, rotate left by one, swap the halves
private String code2(String OrigString, String Ref, int count)
{
 int index;
 String Temp="";
 String Temp2="";
  for(int I=0;I<OrigString.length();I++)
 {
   Temp2=OrigString.substring(I,I+1);
   index =cton(Ref,Temp2);
 
   // Substitution keeps the length, so the key matches the one code() used and a second XOR with
   // it restores each original position.
   Temp=Temp+((index>=0 && index<64)? ntoc(Ref,index^(OrigString.length()/2+count)):OrigString.substring(I,I+1));   
   }
  Temp2="";
 char tchar;
 char[] mycharstr=Temp.toCharArray();
 char[] temp=Temp.toCharArray();
 tchar=temp[0];
 for(int I=0;I<mycharstr.length-1;I++)
{
 mycharstr[I]=temp[I+1];
}
 mycharstr[mycharstr.length-1]=tchar;
 Temp=new String(mycharstr);

 // An odd length needs a left rotation of length/2 + 1 to undo code()'s rotation by length/2;
 // because every move here is a rotation, their order does not matter.
 if (mycharstr.length==2*(mycharstr.length/2))
 Temp=Temp.substring(mycharstr.length/2,mycharstr.length)+Temp.substring(0,mycharstr.length/2);
 else
 Temp=Temp.substring((mycharstr.length/2)+1,mycharstr.length)+Temp.substring(0,(mycharstr.length/2)+1);
 return(Temp);
}




  public String getAppletInfo (){
    return "Name: encode\r\n" +
           "Author: Jan Example\r\n"+
           "http://www.jan-example.example/users/jan";
  }

 public void init() {

     GridBagLayout gbag=new GridBagLayout();
     GridBagConstraints gcon=new GridBagConstraints();
     setFont(new Font("Helvetica",Font.PLAIN,14));
     setLayout(gbag);
     gcon.fill=gcon.BOTH;
     gcon.weightx=1;
     {
        Label Enter=new Label("Enter Password or path to data file");
        Label Encoded=new Label("Encoded String ");
        Label Decoded=new Label("Decoded String ");
        Panel p1=new Panel();
        gbag.setConstraints(Enter,gcon);
        gbag.setConstraints(Encoded, gcon);
        gbag.setConstraints(Decoded, gcon);
        gcon.gridwidth=gcon.REMAINDER;
        gbag.setConstraints(fPassword, gcon);
        gbag.setConstraints(fEncoded, gcon);
        gbag.setConstraints(fDecoded, gcon);
        gbag.setConstraints(p1,gcon);
        add(Enter);
        add(fPassword);
        add(Encoded);
        add(fEncoded);
        add(Decoded);
        add(fDecoded);
        p1.add(bEncode); //for the buttons
        p1.add(bReset);
        add(p1); //for the buttons

     } 
  validate();
}
 public void paint(Graphics g) {
  //Display the title
    g.drawString("Catalog View 1.0 tool", 10, 20);
 }
}
