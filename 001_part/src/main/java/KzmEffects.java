import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

/*
 * Klasa KzmEffects realizuje efekty pojawiania sie obrazka. Obrazek jest
 * ciety na czesci trzymane w TempImage, a kazdy krok efektu wyznacza
 * polozenie tych czesci i je rysuje.
 */


public class KzmEffects {

  // ***** STALE TYPU *****

  static final int NONE = 0;
  /**
   * Codes 1 to 21 are also matched as ranges in InitEffect, so reordering them breaks the choice of
   * how the image is cut.
   */
  static final int F_TOP = 1;
  static final int F_BOTTOM = 2;
  static final int F_LEFT = 3;
  static final int F_RIGHT = 4;
  static final int F_DTOPLEFT = 5;
  static final int F_DTOPRIGHT = 6;
  static final int F_DBOTTOMLEFT = 7;
  static final int F_DBOTTOMRIGHT = 8;
  static final int F_HTOPBOTTOM = 9;
  static final int F_HBOTTOMTOP = 10;
  static final int F_HLEFTRIGHT = 11;
  static final int F_HRIGHTLEFT = 12;
  static final int F_HORCLOSE = 13;
  static final int F_VERCLOSE = 14;
  static final int Q_DIAGONAL = 15;
  static final int Q_TOPRIGBOTLEF = 16;
  static final int Q_LEFTOPRIGBOT = 17;
  static final int T_LEFRIGLEF = 18;
  static final int T_RIGLEFRIG = 19;
  static final int T_TOPBOTTOP = 20;
  static final int T_BOTTOPBOT = 21;

  // obiketk rodzica, w celu dostepu do createImage();
  protected KzmAdvertise parent;
  // aktualnie zainicjowany efekt
  protected int ActualEffect;
  // liczba krokow
  protected int Steps;
  // kolejny krok
  protected int NextStep;
  // tablica na kopie obrazka Image
  protected Image[] TempImage;
  // Rozmiary obrazka
  protected int H,W;

  // tablica ze wspolrzednymi kolejnego rysowania: (il,x1,y1,x2,y2...)
  protected int[] DV;

  // zmienne tmp, temp zaleznie od efektu moga uzywane jako szerokosc/wysokosc
  protected int TEMP1,TEMP2;

  // Konstruktor. W jego gestii jest przypisanie parametrow t.j. szer, wys
  // oraz liczby krokow

  public KzmEffects(KzmAdvertise advertise,int wid, int hig, int s) {

    W=wid;
    H=hig;
    parent = advertise;
    ActualEffect = NONE;
    Steps = s;

    //zalozenie maksymalnie 4 obrazkow potrzebnych do realizacji efektow
    TempImage=new Image[4];
    // Nine slots hold a count followed by up to four x,y pairs, the most any effect draws.
    DV = new int[9];
  }

  //Inicjowanie zmiennych u zaleznosci od efektu
  public void InitEffect(int Effect,Image image) {

    ActualEffect=Effect;
    // Steps are numbered from 1, so with Steps = 4 the calls run NextStep 1..4 and the fourth
    // lands the pieces in place.
    NextStep=1;

    // Codes outside 0..21 set no pieces, and EffectStep then draws nothing because no case matches
    // and DV keeps its old contents.
    if((Effect>=NONE)&&(Effect<=F_DBOTTOMRIGHT))
      //Proste: nie jest wymagane pociecie obrazka. Wystarczy jeden
      Init_OneImage(image);
    else  if((Effect>=F_HTOPBOTTOM)&&(Effect<=F_HBOTTOMTOP))
      //Podwojne, gory-lewieje lub dol-prawy, na 2 czesci przecietego
      //w poziomie obrazka
      Init_TwoWImage(image);
    else  if((Effect>=F_HLEFTRIGHT)&&(Effect<=F_HRIGHTLEFT))
      //Podwojne, lewo-prawo lub prawo-lewo, na 2 czesci przecietego
      //w pionie obrazka
      Init_TwoHImage(image);
    else  if(Effect==F_HORCLOSE)
      //Podwojne, zlozenie poziome obrazka, na 2 czesci przecietego
      //w poziomie obrazka
      Init_TwoWImage(image);
    else  if(Effect==F_VERCLOSE)
      //Podwojne, zlozenie pionowe obrazka, na 2 czesci przecietego
      //w pionie obrazka
      Init_TwoHImage(image);
    else  if((Effect>=Q_DIAGONAL)&&(Effect<=Q_LEFTOPRIGBOT))
      //Poczwurne, podmiana lewej/prawego gornego/dolnego obrazka
      //oraz lewego gornego z prawym dolnym, oba przciete w pionie
      //i w poziomie
      Init_FourImage(image);
    else  if((Effect>=T_LEFRIGLEF)&&(Effect<=T_RIGLEFRIG))
      //Potrojne, podmiana lewa-srodek-lewa lub prawa-srodek-prawa,
      //obrazek przeciety w pionie
      Init_ThreeHImage(image);
    else  if((Effect>=T_TOPBOTTOP)&&(Effect<=T_BOTTOPBOT))
      //Potrojne, podmiana gora-srodek-gora lub dol-srodek-dol,
      //obrazek przciety w poziomie
      Init_ThreeWImage(image);
  }

  // Funkcja wykonujaca instrukcje pojedynczego kroku efektu
  // oraz malujaca go na podanym 'g'. Jesli trzeba wykonac
  // jeszcze kolejny krok (dochodzac do pelnego obrazu), funkcja
  // zwroci TRUE (prawde)
  public boolean EffectStep(Graphics g) {

    // Once every step has run, further calls draw nothing and keep returning false until
    // InitEffect resets NextStep.
    if(NextStep>Steps)
      return(false);

    switch(ActualEffect) {
    case NONE: Next_NONE(g); break;
    case F_TOP: Next_TOP(g); break;
    case F_BOTTOM: Next_BOTTOM(g); break;
    case F_LEFT: Next_LEFT(g); break;
    case F_RIGHT: Next_RIGHT(g); break;
    case F_DTOPLEFT: Next_DTOPLEFT(g); break;
    case F_DTOPRIGHT: Next_DTOPRIGHT(g); break;
    case F_DBOTTOMLEFT: Next_DBOTTOMLEFT(g); break;
    case F_DBOTTOMRIGHT: Next_DBOTTOMRIGHT(g); break;
    case F_HTOPBOTTOM: Next_HTOPBOTTOM(g); break;
    case F_HBOTTOMTOP: Next_HBOTTOMTOP(g); break;
    case F_HLEFTRIGHT: Next_HLEFTRIGHT(g); break;
    case F_HRIGHTLEFT: Next_HRIGHTLEFT(g); break;
    case F_HORCLOSE: Next_HORCLOSE(g); break;
    case F_VERCLOSE: Next_VERCLOSE(g); break;
    case Q_DIAGONAL: Next_QDIAGONAL(g); break;
    case Q_TOPRIGBOTLEF: Next_QTOPRIGBOTLEF(g); break;
    case Q_LEFTOPRIGBOT: Next_QLEFTOPRIGBOT(g); break;
    case T_LEFRIGLEF: Next_TLEFRIGLEF(g); break;
    case T_RIGLEFRIG: Next_TRIGLEFRIG(g); break;
    case T_TOPBOTTOP: Next_TTOPBOTTOP(g); break;
    case T_BOTTOPBOT: Next_TBOTTOPBOT(g); break;
    }

    // Draw reads DV as set by the step function above, so the step must run first.
    Draw(g);
    NextStep++;

    // The last step returns false, so a caller looping while the result is true paints exactly
    // Steps frames.
    if(NextStep>Steps)
      return(false);
    else
      return(true);
  }

  // Funkcja przetwarza nazwy na wartosc stosowna do efektu
  public int ParseEffect(String s) {

    // Matching ignores case; any unknown name, including an empty one, gives NONE.
    if(s.toUpperCase().compareTo("TOP") == 0)
      return(F_TOP);
    else if(s.toUpperCase().compareTo("BOTTOM") == 0)
      return(F_BOTTOM);
    else if(s.toUpperCase().compareTo("LEFT") == 0)
      return(F_LEFT);
    else if(s.toUpperCase().compareTo("RIGHT") == 0)
      return(F_RIGHT);
    else if(s.toUpperCase().compareTo("D_TOPLEFT") == 0)
      return(F_DTOPLEFT);
    else if(s.toUpperCase().compareTo("D_TOPRIGHT") == 0)
      return(F_DTOPRIGHT);
    else if(s.toUpperCase().compareTo("D_BOTTOMLEFT") == 0)
      return(F_DBOTTOMLEFT);
    else if(s.toUpperCase().compareTo("D_BOTTOMRIGHT") == 0)
      return(F_DBOTTOMRIGHT);
    else if(s.toUpperCase().compareTo("H_TOPBOTTOM") == 0)
      return(F_HTOPBOTTOM);
    else if(s.toUpperCase().compareTo("H_BOTTOMTOP") == 0)
      return(F_HBOTTOMTOP);
    else if(s.toUpperCase().compareTo("H_LEFTRIGHT") == 0)
      return(F_HLEFTRIGHT);
    else if(s.toUpperCase().compareTo("H_RIGHTLEFT") == 0)
      return(F_HRIGHTLEFT);
    else if(s.toUpperCase().compareTo("H_HORCLOSE") == 0)
      return(F_HORCLOSE);
    else if(s.toUpperCase().compareTo("H_VERCLOSE") == 0)
      return(F_VERCLOSE);
    else if(s.toUpperCase().compareTo("Q_DIAGONAL") == 0)
      return(Q_DIAGONAL);
    else if(s.toUpperCase().compareTo("Q_TOPRIGBOTLEF") == 0)
      return(Q_TOPRIGBOTLEF);
    else if(s.toUpperCase().compareTo("Q_LEFTOPRIGBOT") == 0)
      return(Q_LEFTOPRIGBOT);
    else if(s.toUpperCase().compareTo("T_LEFRIGLEF") == 0)
      return(T_LEFRIGLEF);
    else if(s.toUpperCase().compareTo("T_RIGLEFRIG") == 0)
      return(T_RIGLEFRIG);
    else if(s.toUpperCase().compareTo("T_TOPBOTTOP") == 0)
      return(T_TOPBOTTOP);
    else if(s.toUpperCase().compareTo("T_BOTTOPBOT") == 0)
      return(T_BOTTOPBOT);
    else //no effect
      return(NONE);
  }

  // ***** PRYWATNE FUNKCJE WYSWWIETLANIA OBRAZKOW *****

  //Funkcja Rysuje obrazki w oparciu o dane zebrane w DV. Pierwszy element
  //w tablicy to ilosc obrazkow, nastepnie w kazdym kroku po 2 pozycje
  //to wspolrzedna X i Y.
  private void Draw(Graphics g) {

    // Pieces are drawn in TempImage order, so where they overlap the later piece covers the
    // earlier one.
    for(int i=0;i<DV[0];i++)
      g.drawImage(TempImage[i],DV[2*i+1],DV[2*i+2],null);
  }

  // ***** PRYWATNE FUNKCJE INICJOWANIA *****

  private void Init_OneImage(Image image) {

    MediaTracker mt=new MediaTracker(parent);
    CropImageFilter f;


    f=new CropImageFilter(0,0,W,H);
    TempImage[0] = parent.createImage(new FilteredImageSource(image.getSource(),f));
    mt.addImage(TempImage[0],0);
    // Waiting here means the pieces are fully built before the first step draws them; an interrupt
    // just ends the wait early.
    try {mt.waitForID(0);} catch (InterruptedException e){};
  }

  private void Init_TwoHImage(Image image) {

    MediaTracker mt=new MediaTracker(parent);
    CropImageFilter f,f2;


    // The odd row of an odd height goes to the lower half, e.g. H = 101 gives halves of 50 and 51.
    TEMP1=H/2;
    f=new CropImageFilter(0,0,W,TEMP1);
    f2=new CropImageFilter(0,TEMP1,W,H-TEMP1);
    TempImage[0] = parent.createImage(new FilteredImageSource(image.getSource(),f));
    TempImage[1] = parent.createImage(new FilteredImageSource(image.getSource(),f2));
    mt.addImage(TempImage[0],0);
    mt.addImage(TempImage[1],0);
    try {mt.waitForID(0);} catch (InterruptedException e){};
  }

  private void Init_TwoWImage(Image image) {

    MediaTracker mt=new MediaTracker(parent);
    CropImageFilter f,f2;


    // The odd column goes to the right half, e.g. W = 101 gives 50 and 51; TEMP1 is then the x of
    // the right piece.
    TEMP1=W/2;
    f=new CropImageFilter(0,0,TEMP1,H);
    f2=new CropImageFilter(TEMP1,0,W-TEMP1,H);
    TempImage[0] = parent.createImage(new FilteredImageSource(image.getSource(),f));
    TempImage[1] = parent.createImage(new FilteredImageSource(image.getSource(),f2));
    mt.addImage(TempImage[0],0);
    mt.addImage(TempImage[1],0);
    try {mt.waitForID(0);} catch (InterruptedException e){};
  }

  private void Init_ThreeHImage(Image image) {

    MediaTracker mt=new MediaTracker(parent);
    CropImageFilter f,f2,f3;

    TEMP1=H/3;
    // The middle strip takes the remainder so the three strips cover H exactly, e.g. H = 100 gives
    // 33, 34, 33.
    TEMP2=H-TEMP1*2;
    f=new CropImageFilter(0,0,W,TEMP1);
    f2=new CropImageFilter(0,TEMP1,W,TEMP2);
    // The third strip starts at TEMP1+TEMP2 and is TEMP1 tall, so together the strips end exactly
    // at H.
    f3=new CropImageFilter(0,TEMP1+TEMP2,W,TEMP1);

    TempImage[0] = parent.createImage(new FilteredImageSource(image.getSource(),f));
    TempImage[1] = parent.createImage(new FilteredImageSource(image.getSource(),f2));
    TempImage[2] = parent.createImage(new FilteredImageSource(image.getSource(),f3));
    mt.addImage(TempImage[0],0);
    mt.addImage(TempImage[1],0);
    mt.addImage(TempImage[2],0);
    try {mt.waitForID(0);} catch (InterruptedException e){};
  }

  private void Init_ThreeWImage(Image image) {

    MediaTracker mt=new MediaTracker(parent);
    CropImageFilter f,f2,f3;

    TEMP1=W/3;
    // As with the horizontal strips, W = 100 gives columns of 33, 34 and 33.
    TEMP2=W-TEMP1*2;
    f=new CropImageFilter(0,0,TEMP1,H);
    f2=new CropImageFilter(TEMP1,0,TEMP2,H);
    f3=new CropImageFilter(TEMP1+TEMP2,0,TEMP1,H);

    TempImage[0] = parent.createImage(new FilteredImageSource(image.getSource(),f));
    TempImage[1] = parent.createImage(new FilteredImageSource(image.getSource(),f2));
    TempImage[2] = parent.createImage(new FilteredImageSource(image.getSource(),f3));
    mt.addImage(TempImage[0],0);
    mt.addImage(TempImage[1],0);
    mt.addImage(TempImage[2],0);
    try {mt.waitForID(0);} catch (InterruptedException e){};
  }

  private void Init_FourImage(Image image) {

    MediaTracker mt=new MediaTracker(parent);
    CropImageFilter f,f2,f3,f4;

    // TEMP1 and TEMP2 are the x and y of the lower-right quarter and are reused by the step
    // functions as the resting offsets.
    TEMP1=W/2;
    TEMP2=H/2;
    f=new CropImageFilter(0,0,TEMP1,TEMP2);
    f2=new CropImageFilter(TEMP1,0,W-TEMP1,TEMP2);
    f3=new CropImageFilter(0,TEMP2,TEMP1,H-TEMP2);
    f4=new CropImageFilter(TEMP1,TEMP2,W-TEMP1,H-TEMP2);

    TempImage[0] = parent.createImage(new FilteredImageSource(image.getSource(),f));
    TempImage[1] = parent.createImage(new FilteredImageSource(image.getSource(),f2));
    TempImage[2] = parent.createImage(new FilteredImageSource(image.getSource(),f3));
    TempImage[3] = parent.createImage(new FilteredImageSource(image.getSource(),f4));
    mt.addImage(TempImage[0],0);
    mt.addImage(TempImage[1],0);
    mt.addImage(TempImage[2],0);
    mt.addImage(TempImage[3],0);
    try {mt.waitForID(0);} catch (InterruptedException e){};
  }


  // ***** PRYWATNE FUNKCJE KROKU *****

  // Najprostsze, tylko 1 obrazek, ktory sie pojawia od razu w calosci
  private void Next_NONE(Graphics g) {

    DV[0]=1;
    DV[1]=0;
    DV[2]=0;
  }

  //proste: gora -> dol
  private void Next_TOP(Graphics g) {

    int y;

    DV[0]=1;
    // The last step sets the exact final position, because the integer steps below stop short of H
    // when H is not a multiple of Steps.
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      return;
    }
    // Dividing first loses the remainder, e.g. H = 100, Steps = 3 gives y = 33, 66, and the last
    // step snaps to 0.
    y = H/(Steps)*NextStep;
    DV[1]=0;
    // y - H is negative until the last step, so the picture slides in from above the visible area.
    DV[2]=y-H;
  }

  // proste: dol -> gora
  private void Next_BOTTOM(Graphics g) {

    int y;

    DV[0]=1;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      return;
    }

    y = H/(Steps)*NextStep;
    DV[1]=0;
    // H - y starts below the area and shrinks towards 0 as y grows.
    DV[2]=H-y;
  }

  //proste: lewo -> prawo
  private void Next_LEFT(Graphics g) {

    int x;

    DV[0]=1;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      return;
    }
    x = W/(Steps)*NextStep;
    DV[1]=x-W;
    DV[2]=0;
  }

  //proste: prawo -> lewo
  private void Next_RIGHT(Graphics g) {

    int x;

    DV[0]=1;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      return;
    }
    x = W/(Steps)*NextStep;
    DV[1]=W-x;
    DV[2]=0;
  }

  //skos gora-lewo -> dol-prawo
  private void Next_DTOPLEFT(Graphics g) {

    int y,x;

    DV[0]=1;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      return;
    }
    y = H/(Steps)*NextStep;
    // x and y grow in step, so the picture moves along a diagonal even when W and H differ.
    x = W/(Steps)*NextStep;
    DV[1]=x-W;
    DV[2]=y-H;
  }

  //skos gora-prawo -> dol lewo
  private void Next_DTOPRIGHT(Graphics g) {

    int y,x;

    DV[0]=1;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      return;
    }
    y = H/(Steps)*NextStep;
    x = W/(Steps)*NextStep;
    DV[1]=W-x;
    DV[2]=y-H;
  }

  //skos dol-lewo -> gora-prawo
  private void Next_DBOTTOMLEFT(Graphics g) {

    int y,x;

    DV[0]=1;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      return;
    }
    y = H/(Steps)*NextStep;
    x = W/(Steps)*NextStep;
    DV[1]=x-W;
    DV[2]=H-y;
  }

  //skos dol-prawo -> gora-lewo
  private void Next_DBOTTOMRIGHT(Graphics g) {

    int y,x;

    DV[0]=1;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      return;
    }
    y = H/(Steps)*NextStep;
    x = W/(Steps)*NextStep;
    DV[1]=W-x;
    DV[2]=H-y;
  }

  //podwojne: gora -> srodek, dol -> srodek
  private void Next_HTOPBOTTOM(Graphics g) {

    int y;

    DV[0]=2;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      // Here TEMP1 comes from Init_TwoWImage, so it is the x where the right half starts.
      DV[3]=TEMP1;
      DV[4]=0;
      return;
    }
    y = H/(Steps)*NextStep;
    DV[1]=0;
    DV[2]=y-H;
    DV[3]=TEMP1;
    // The two halves move the opposite way: the left one comes from above and the right one from
    // below.
    DV[4]=H-y;
  }

  //podwojne: dol -> srodek, gora -> srodek
  private void Next_HBOTTOMTOP(Graphics g) {

    int y;

    DV[0]=2;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=TEMP1;
      DV[4]=0;
      return;
    }
    y = H/(Steps)*NextStep;
    DV[1]=0;
    DV[2]=H-y;
    DV[3]=TEMP1;
    DV[4]=y-H;
  }

  //podwojne: lewo -> prawo, prawo -> lewo
  private void Next_HLEFTRIGHT(Graphics g) {

    int x;

    DV[0]=2;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=0;
      // Here TEMP1 comes from Init_TwoHImage, so it is the y where the lower half starts.
      DV[4]=TEMP1;
      return;
    }
    x = W/(Steps)*NextStep;
    DV[1]=x-W;
    DV[2]=0;
    DV[3]=W-x;
    DV[4]=TEMP1;
  }

  //podwojne: prawo -> lewo, lewo -> prawo
  private void Next_HRIGHTLEFT(Graphics g) {

    int x;

    DV[0]=2;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=0;
      DV[4]=TEMP1;
      return;
    }
    x = W/(Steps)*NextStep;
    DV[1]=W-x;
    DV[2]=0;
    DV[3]=x-W;
    DV[4]=TEMP1;
  }

  //podwojne, zamkniecie poziome (lewo -> srodek <- prawo)
  private void Next_HORCLOSE(Graphics g) {

    int x;

    DV[0]=2;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=TEMP1;
      DV[4]=0;
      return;
    }
    // Halving makes each piece cover only half the width, e.g. W = 200, Steps = 4, NextStep = 2
    // gives x = 50, so the left half sits at -50 and the right one at 150.
    x = W/(Steps)*NextStep/2;
    // The left piece moves from -TEMP1 towards 0 while the right piece moves from W towards TEMP1,
    // so they meet in the middle.
    DV[1]=x-TEMP1;
    DV[2]=0;
    DV[3]=W-x;
    DV[4]=0;
  }

  //podwojne, zamkniecie pionowe (gora -> srodek <- dol)
  private void Next_VERCLOSE(Graphics g) {

    int y;

    DV[0]=2;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=0;
      DV[4]=TEMP1;
      return;
    }
    // As in Next_HORCLOSE, with the top piece coming down from -TEMP1 and the bottom one rising
    // from H.
    y = H/(Steps)*NextStep/2;
    DV[1]=0;
    DV[2]=y-TEMP1;
    DV[3]=0;
    DV[4]=H-y;
  }

  //poczwurne: gora-lewo <-> dol-prawo  gora-prawo <-> dol-lewo/
  private void Next_QDIAGONAL(Graphics g) {

    int y,x;

    DV[0]=4;
    if(NextStep==Steps) {
      // Final placement of the four quarters in TempImage order: top-left, top-right, bottom-left,
      // bottom-right.
      DV[1]=0;
      DV[2]=0;
      DV[3]=TEMP1;
      DV[4]=0;
      DV[5]=0;
      DV[6]=TEMP2;
      DV[7]=TEMP1;
      DV[8]=TEMP2;
      return;
    }
    // Each quarter moves half the full distance, e.g. W = 200, Steps = 4, NextStep = 1 gives x =
    // 25.
    x = W/(Steps)*NextStep/2;
    y = H/(Steps)*NextStep/2;
    DV[1]=x-TEMP1;
    DV[2]=y-TEMP2;
    DV[3]=W-x;
    DV[4]=y-TEMP2;
    DV[5]=x-TEMP1;
    DV[6]=H-y;
    DV[7]=W-x;
    DV[8]=H-y;
  }

  //prawy/lewy gora->dol
  private void Next_QTOPRIGBOTLEF(Graphics g) {

    int y,x;

    DV[0]=4;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=TEMP1;
      DV[4]=0;
      DV[5]=0;
      DV[6]=TEMP2;
      DV[7]=TEMP1;
      DV[8]=TEMP2;
      return;
    }
    x = W/(Steps)*NextStep/2;
    y = H/(Steps)*NextStep/2;
    // Only one coordinate of each quarter moves here; the other is already held at its final
    // value.
    DV[1]=0;
    DV[2]=y-TEMP2;
    DV[3]=W-x;
    DV[4]=0;
    DV[5]=x-TEMP1;
    DV[6]=TEMP2;
    DV[7]=TEMP1;
    DV[8]=H-y;
  }

  //lewy/prawy gora->dol
  private void Next_QLEFTOPRIGBOT(Graphics g) {

    int y,x;

    DV[0]=4;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=TEMP1;
      DV[4]=0;
      DV[5]=0;
      DV[6]=TEMP2;
      DV[7]=TEMP1;
      DV[8]=TEMP2;
      return;
    }
    x = W/(Steps)*NextStep/2;
    y = H/(Steps)*NextStep/2;
    DV[1]=x-TEMP1;
    DV[2]=0;
    DV[3]=TEMP1;
    DV[4]=y-TEMP2;
    DV[5]=0;
    DV[6]=H-y;
    DV[7]=W-x;
    DV[8]=TEMP2;
  }

  //potrojne, lewo-prawo-lewo
  private void Next_TLEFRIGLEF(Graphics g) {

    int x;

    DV[0]=3;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=0;
      DV[4]=TEMP1;
      DV[5]=0;
      // The third strip rests at y = TEMP1+TEMP2, the start of the bottom strip.
      DV[6]=TEMP2+TEMP1;
      return;
    }
    x = W/(Steps)*NextStep;
    DV[1]=x-W;
    DV[2]=0;
    DV[3]=W-x;
    DV[4]=TEMP1;
    // The outer strips come in from one side and the middle strip from the other.
    DV[5]=x-W;
    DV[6]=TEMP2+TEMP1;
  }

  //potrojne, prawo-lewo-prawo
  private void Next_TRIGLEFRIG(Graphics g) {

    int x;

    DV[0]=3;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=0;
      DV[4]=TEMP1;
      DV[5]=0;
      DV[6]=TEMP2+TEMP1;
      return;
    }
    x = W/(Steps)*NextStep;
    DV[1]=W-x;
    DV[2]=0;
    DV[3]=x-W;
    DV[4]=TEMP1;
    DV[5]=W-x;
    DV[6]=TEMP2+TEMP1;
  }

  //potrojne, gora-dol-gora
  private void Next_TTOPBOTTOP(Graphics g) {

    int y;

    DV[0]=3;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=TEMP1;
      DV[4]=0;
      DV[5]=TEMP2+TEMP1;
      DV[6]=0;
      return;
    }
    y = H/(Steps)*NextStep;
    DV[1]=0;
    DV[2]=y-H;
    DV[3]=TEMP1;
    DV[4]=H-y;
    DV[5]=TEMP2+TEMP1;
    // The outer columns come in from above and the middle column from below.
    DV[6]=y-H;
  }

  //potrojne, dol-gora-dol
  private void Next_TBOTTOPBOT(Graphics g) {

    int y;

    DV[0]=3;
    if(NextStep==Steps) {
      DV[1]=0;
      DV[2]=0;
      DV[3]=TEMP1;
      DV[4]=0;
      DV[5]=TEMP2+TEMP1;
      DV[6]=0;
      return;
    }
    y = H/(Steps)*NextStep;
    DV[1]=0;
    DV[2]=H-y;
    DV[3]=TEMP1;
    DV[4]=y-H;
    DV[5]=TEMP2+TEMP1;
    DV[6]=H-y;
  }
}
