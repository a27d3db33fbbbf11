/*
 * Animates a morph between two ARGB pixel buffers. static_ must run first: it collects every
 * non-background pixel of the source and destination buffers, resamples both lists to one common
 * length and stores per-step position and colour deltas in the shared fields. Each later volatile_
 * call then draws one frame, with every point moved step deltas along its path, and advances step
 * until the animation is done.
 */
import java.applet.Applet;

class morph
extends java.applet.Applet  {
	int offsetX;			int clipWidth;
	int offsetY;			int clipHeight;
	int clipStartX;		int clipStartY;
	double deltaX[];		double deltaY[];
	float deltaR[];		float deltaG[];		float deltaB[];
	int startX[];			int startY[];
	int endX[];				int endY[];
	int endC[];				int startC[];
	int startedWith=0;			int savedStarted=0;
	int numStarts=0;			int savedNumStarts=0;
	int numEnds=0;
	int steps;
	int step;
	int background;
	int nothingColor=0;
public void interface_() {}
/**
 * Clears the whole frame to background, then plots each resampled start pixel at start +
 * delta*step. Each colour channel is added separately and masked with 0xff, so a channel that
 * passes 255 wraps instead of clamping, and alpha is always forced to opaque. Returns true once
 * step has gone past steps, so the final frame drawn is step == steps.
 */
public boolean volatile_(int pixels [], int width, int height) {
	int x;			int y;			int c;
	int i;
	int j;			int argb;
	for (i=0; i < width*height; i++) {
		pixels[i] = background; };

	for (j=0;j < numStarts;j++) {
		x = startX[j] + (int)(deltaX[j]*step);
		y = startY[j] + (int)(deltaY[j]*step);

		c=startC[j] ;
		/* do main color in steps*/
		argb = 0xff000000|(((((c&0xff0000)>>16)+(int)(deltaR[j]*step))&0xff)<<16)
			|(((((c&0xff00)>>8)+(int)(deltaG[j]*step))&0xff)<<8)
			|((c&0xff)+((int)(deltaB[j]*step))&0xff);
		// Points that land outside the target frame are skipped rather than clipped.
		if ((x>-1)&&(x<width)&&(y>-1)&&(y<height)) {
			pixels[x+y*width] = argb;
		}
	}
	step++;
	if (step>steps) {
		return true; }
	return false; }

public void static_(int buff1[],int width1,int height1, 
	int buff2[],int width2,int height2,
	int steps,int bC) {
	int x,y;
	int index1;
	int numPix;
	int i,j,j1,j2;
	int nPixels;
	double xInc,yInc;  
	int sX[];
	int sY[];
	int sC[];
	double dstarts;
	double dends;

	background = bC;
	this.steps = steps;
	step = 0;
	offsetX = (width1-width2)/2;
	offsetY = (height1-height2)/2;
	clipStartX=0;
	clipStartY=0;
	clipWidth=width2;
	clipHeight= height2;
	if (offsetX < 0) {
		clipStartX=-offsetX;
		clipWidth=width2+offsetX; }
	if (offsetY < 0) {
		clipStartY=-offsetY;
		clipHeight= height2+offsetY; }
	/*if destination is blank, set one centre pixel that differs from the background*/
	numPix = 0;
	// An empty image would leave nothing to move, so a single centre pixel set to background^1
	// (always different from background) is written into the caller's buffer.
	for (i=0; i < (width2*height2); i++) {
		if (buff2[i] != background ) {
			numPix++; }}
	if (numPix == 0) {
		buff2[width2/2+(height2/2)*(width2)] = background^1;
		numPix = 1; }
	startedWith=buff2[0];
	savedStarted=background;
	savedNumStarts=numPix;
	endC=new int[numPix];
	endX=new int[numPix];
	endY=new int[numPix];
	j=0;
	/*save data from destination*/
	for (x=0; x<width2 ; x++) {
		for (y=0; y< height2 ; y++) {
			index1 = x+(y)*width2;
			if (buff2[index1] != background) {
				endC[j]=buff2[index1];
				endX[j]=x;
				endY[j]=y;
				j++; }}}
	numEnds = j;

	/*do same for start*/
	numPix = 0;
	for (i=0; i < width1*height1; i++) {
		if (buff1[i] != background ) {
			numPix++; }}
	if (numPix == 0) {
		buff1[width1/2 + height1/2*width1] = background^1 ;
		numPix = 1; }
	sC=new int[numPix];
	sX=new int[numPix];
	sY=new int[numPix];
	j=0;
	for (x=0; x<width1 ; x++) {
		for (y=0; y< height1 ; y++) {
			index1 = x+y*width1;
			if (buff1[index1] != background ) {
				sC[j]=buff1[index1];
				sX[j]=x;
				sY[j]=y;
				j++; }}}
	numStarts = j;
	nPixels=numStarts;
	// nPixels is the larger of the two counts, so every pixel of both images is used at least
	// once.
	if (numEnds > nPixels) {
		nPixels = numEnds; } 
	dstarts = (double)numStarts/nPixels;
	dends = (double)numEnds/nPixels;
	deltaX=new double[nPixels];
	deltaY=new double[nPixels];
	deltaR=new float[nPixels];
	deltaG=new float[nPixels];
	deltaB=new float[nPixels];
	int nsX[],nsY[],nsC[];
	nsX=new int[nPixels];
	nsY=new int[nPixels];
	nsC=new int[nPixels];

	/*  resample start and end pixels to the same count and compute per-step deltas*/
	for(i=0;i < nPixels;i++) {
		// Maps index i onto each list proportionally. Example: numStarts=2, numEnds=4 gives
		// nPixels=4, dstarts=0.5, dends=1.0; for i=3, j1=(int)1.5=1 and j2=3.
		xInc = i*dstarts;
		yInc = i*dends;
		j1=(int)(xInc);
		j2 =(int)(yInc);
		deltaX[i]=((double)(endX[j2]-sX[j1]))/steps;
		deltaY[i]=((double)(endY[j2]-sY[j1]))/steps;
		deltaR[i]=(float)((double)(((endC[j2]&0xff0000)>>16)-((sC[j1]&0xff0000)>>16))/steps);
		deltaG[i]=(float)((double)(((endC[j2]&0xff00)>>8)-((sC[j1]&0xff00)>>8))/steps);
		deltaB[i]=(float)((double)((endC[j2]&0xff)-(sC[j1]&0xff))/steps);
		nsX[i]=sX[j1]; nsY[i]=sY[j1]; nsC[i] = sC[j1];}

	startX=new int[nPixels];
	startY=new int[nPixels];
	startC=new int[nPixels];
	// From here on the start arrays hold nPixels entries, which is the length volatile_ iterates
	// over.
	numStarts = nPixels;
	startX=nsX;
	startY=nsY;
	startC=nsC;
	/* help gc */
	endX=new int[0];
	endY=new int[0];
	endC=new int[0];
	}
}
