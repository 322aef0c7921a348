/**
 * Models one curve segment of a contour. Every section lives in a single static doubly linked
 * list, lstHead to lstTail, and shares one static drawing context, scale and representation;
 * staticInit sets these and must run before anything is drawn. Each section joins a backward Knot
 * to a forward Knot and keeps its sampled points as flat x,y,z triples in shape[0], of which the
 * first effShapeSize entries are valid. It draws them through bCAD and keeps the returned object
 * ids so it can later erase or hit-test them. Subclasses compute the geometry in Build and supply
 * handle behaviour, while static helpers walk the list to draw, erase, select, rebuild, reorder
 * and serialize sections.
 */
public abstract class CSection
{
/**
 * Drawing context handle passed to every bCAD call.
 */
protected static long ctxt;
/**
 * Stays -1 until staticInit reads the first component of the screen transform. Handle line widths
 * and box sizes are divided by it so they keep a constant size on screen.
 */
protected static double 					scale = -1.;
/**
 * Shared representation object, initialised with the scale in staticInit.
 */
protected static Internal 					Representation  = null;
public static CSection 						lstHead 		= null;
public static CSection 						lstTail 	 	= null;
/**
 * Incremented by each constructor and decremented by delete and replaceWith. getSerializableData
 * sizes its buffer from it, so it has to equal the list length.
 */
protected static int sectionsNum				= 0;

//creation time data
protected int typeID							= -1;

//resultant data
double[][] shape                 				= new double[1][0];
public int effShapeSize                 			= 0;
public CSection 							next 			= null;
public CSection 							prev 			= null;
protected Knot 								fwdKnot 		= null;
protected Knot 								bwdKnot 		= null;
protected double [] 						fwdHandle		= null;
protected double [] 						bwdHandle		= null;

//drawn object ids
protected int fwdHandleObj					= -1;
protected int bwdHandleObj					= -1;
protected int fwdHandlePointObj 			= -1;
protected int bwdHandlePointObj 			= -1;
private int idObj							= -1;
private static final int handleColor 		= 12;
private static final int anotherHandleColor = 0;
private static int handleFwdPointColor 		= 0;
/**
 * Static scratch vectors shared by every instance for placing handle boxes.
 */
private static double[] tmpFwdTVector 		= new double[3];
private static int handlePointBwdColor 		= 13;
private static double[] tmpBwdTVector 		= new double[3];
protected static final int activeSectionColor = 60;
protected static final int anotherSectionColor= 0;
/**
 * Static scratch points reused by evaluateDividingRatio.
 */
private static double[] vertexA 			= new double[3];
private static double[] vertexC 			= new double[3];

/**
 * Codes stored in typeID. getSerializableData writes them and resurrectWithData switches on them
 * to pick a subclass.
 */
public static class CSectionType extends com.ms.wfc.core.Enum 
{
	public final static int                         	CUBIC 					 = 0;
	public final static int                           	STRAIGHT_LINE 			 = 1;
	public final static int                         	CIRCLE_ARC 				 = 2;
	public final static int                         	CONIC 					 = 3;

	public static boolean valid(int tst)
	{
		if (tst >= CUBIC && tst <= CONIC)
			return true;
		else 
			return false;
	}
	
	public static int getDefault()
	{
		return CUBIC;
	}
}

/*____________________________________*/
public static final int DrawFullContour()
{
	// Adjacent sections share an end point, so each one adds all but its last triple and the
	// tail's last triple is appended once. For example, two sections of 4 points each
	// (effShapeSize 12) give size 18 and res of length 21, which is 7 points.
	int size = 0;
	int k = 0;
	
	if (lstHead == null)
		return -1;

	for(CSection tv = lstHead; tv != null; tv = tv.next)
		size += tv.effShapeSize - 3;

	// The id of this combined polyline is returned but not stored in any section, so Erase does
	// not remove it.
	double[] res = new double[size + 3];

	for(CSection tv = lstHead; tv != null; tv = tv.next)
		for(int i = 0; i < tv.effShapeSize - 3; i+= 3, k+=3)
		{
			res[k] = tv.shape[0][i];
			res[k + 1] = tv.shape[0][i + 1];
			res[k + 2] = tv.shape[0][i + 2];
		}

	res[k] = lstTail.shape[0][lstTail.effShapeSize - 3];
	res[k + 1] = lstTail.shape[0][lstTail.effShapeSize - 2];
	res[k + 2] = lstTail.shape[0][lstTail.effShapeSize - 1];

	return bCAD.createPLine(ctxt, res);
}

/*____________________________________*/
public void DrawHandles()
{
	DrawFwdHandle();
	DrawBwdHandle();
}

/*____________________________________*/
public void Erase()
{
	if(idObj != -1)
		bCAD.deleteObject(ctxt, idObj);
	idObj = -1;
}

/*____________________________________*/
public boolean isOwnImage(int id) 
{
	if(idObj != id)
		return false;
	else
		return true;
}

/*____________________________________*/
public static CSection getStartOfArrayOf(int arrayType)
{
	// Walks back from the tail while the previous section has the given type and returns the first
	// section of that trailing run. For example, with types CUBIC, STRAIGHT_LINE, STRAIGHT_LINE it
	// returns the second section. The tail itself is returned whatever its own type.
	CSection tv = lstTail;
	
	while (tv != lstHead && arrayType == tv.prev.typeID)
		tv = tv.prev;

	return tv;
}

/*____________________________________*/
protected double evaluateDividingRatio(double[] vrtx)
{
	int tmpPtNum = -1;
	double tmpRes = 1e100;
	for(int coord = 0; coord < effShapeSize - 3; coord += 3)
	{
		if (Math.sqrt((shape[0][coord] - vrtx[0]) * (shape[0][coord] - vrtx[0]) + (shape[0][coord + 1] - vrtx[1]) * (shape[0][coord + 1] - vrtx[1]) + (shape[0][coord + 2] - vrtx[2]) * (shape[0][coord + 2] - vrtx[2])) < tmpRes)
		{
			tmpPtNum = coord;
			tmpRes = Math.sqrt((shape[0][coord] - vrtx[0]) * (shape[0][coord] - vrtx[0]) + (shape[0][coord + 1] - vrtx[1]) * (shape[0][coord + 1] - vrtx[1]) + (shape[0][coord + 2] - vrtx[2]) * (shape[0][coord + 2] - vrtx[2]));
		}
	}

	int tmpPairPtNum = -1;
	double tmpPairRes = 1e100;
	double dist1 = 1e100, dist2 = -1;
	if (tmpPtNum != 0)
	{
		for(int coord = 0; coord < 3; coord++)
		{
			vertexA[coord] = shape[0][coord + tmpPtNum - 3];
			vertexC[coord] = shape[0][coord + tmpPtNum];
		}
		tmpPairRes = evaluateDistBtoAC(vertexA, vrtx, vertexC);
	}

	if (tmpPtNum != effShapeSize)
	{
		for(int coord = 0; coord < 3; coord++)
		{
			vertexC[coord] = shape[0][coord + tmpPtNum + 3];
			vertexA[coord] = shape[0][coord + tmpPtNum];
		}
		dist1 = evaluateDistBtoAC(vertexA, vrtx, vertexC);
	}
	
	// Picks the neighbour on the side whose segment line lies nearer to the point.
	if (tmpPairRes < dist1)
		tmpPairPtNum = tmpPtNum - 3;
	else
		tmpPairPtNum = tmpPtNum + 3;

	//ratio share of one polyline segment
	double partd = 3. / (effShapeSize - 3); 
	double partBulkRatio = Math.min(tmpPtNum, tmpPairPtNum) / 3.; 
	// Start parameter of the chosen segment. For example, with effShapeSize 12 (3 segments) partd
	// is 1/3, and a segment starting at index 3 gives parta = 1/3.
	double parta =  partd * partBulkRatio; 
	
	for(int coord = 0; coord < 3; coord++)
	{
		vertexA[coord] = shape[0][coord + Math.min(tmpPtNum, tmpPairPtNum)];
		vertexC[coord] = shape[0][coord + Math.max(tmpPtNum, tmpPairPtNum)];
	}
	
	double base = parta;
	double index = 0;

	dist1 = Math.sqrt((vrtx[0] - vertexA[0]) * (vrtx[0] - vertexA[0]) + (vrtx[1] - vertexA[1]) * (vrtx[1] - vertexA[1]) + (vrtx[2] - vertexA[2]) * (vrtx[2] - vertexA[2]));
	dist2 = Math.sqrt((vertexA[0] - vertexC[0]) * (vertexA[0] - vertexC[0]) + (vertexA[1] - vertexC[1]) * (vertexA[1] - vertexC[1]) + (vertexA[2] - vertexC[2]) * (vertexA[2] - vertexC[2]));

	double cosAngl = 0;
	// The cosine of the angle at vertexA. Below, dist1*cos/dist2 is the projected fraction along
	// the segment, so a point halfway along the segment above gives 1/3 + 0.5*1/3 = 0.5.
	if (dist1 != 0 && dist2 != 0) 
		cosAngl = ((vrtx[0] - vertexA[0]) * (vertexC[0] - vertexA[0]) + (vrtx[1] - vertexA[1]) * (vertexC[1] - vertexA[1]) + (vrtx[2] - vertexA[2]) * (vertexC[2] - vertexA[2])) / (dist2 * dist1);


	if(dist2 != 0)
		index = (dist1 * cosAngl / dist2) * partd;
	else
		index = 0;

	return base + index;

}

/*____________________________________*/
public abstract void fwdKnotRePlaced(double[] coords);

/*____________________________________*/
public abstract void placeFwdHandle(double[] coords);

/*____________________________________*/
public abstract void placeBwdHandle(double[] coords);

/*____________________________________*/
public void DrawFwdHandle()
{
	// Draws a dashed line from the forward knot to its handle, with line scale and width divided
	// by scale. The previous colour, scale and width are restored afterwards, and then the handle
	// box is drawn.
	if (!isHandled())
		return ;

	int previousColor = bCAD.setColor(ctxt, handleColor);
	double previousLineScale = bCAD.setLineScale(ctxt, 3. / scale);
	double previousLineWidth = bCAD.setLineWidth(ctxt, 0.25 / scale);

	// If the handle colour was already current, the line switches to the alternate colour so it
	// still stands out.
	if (previousColor == handleColor)
		bCAD.setColor(ctxt, anotherHandleColor);
	
	bCAD.setLinePattern(ctxt, "Dashed");
	fwdHandleObj = bCAD.createLine(ctxt, fwdKnot.getCoords(), fwdHandle);

	
	bCAD.setColor(ctxt, previousColor);
	bCAD.setLineScale(ctxt, previousLineScale);
	bCAD.setLineWidth(ctxt, previousLineWidth);
	bCAD.setLinePattern(ctxt, "Solid");

	DrawFwdHandlePoint();
}

/*____________________________________*/
public void DrawBwdHandle()
{
	if (!isHandled())
		return ;

	int previousColor = bCAD.setColor(ctxt, handleColor);
	double previousLineScale = bCAD.setLineScale(ctxt, 3. / scale);
	double previousLineWidth = bCAD.setLineWidth(ctxt, 0.25 / scale);

	if (previousColor == handleColor)
		bCAD.setColor(ctxt, anotherHandleColor);

	bCAD.setLinePattern(ctxt, "Dashed");
	bwdHandleObj = bCAD.createLine(ctxt, bwdKnot.getCoords(), bwdHandle);

	bCAD.setColor(ctxt, previousColor);
	bCAD.setLineWidth(ctxt, previousLineWidth);
	bCAD.setLineScale(ctxt, previousLineScale);
	bCAD.setLinePattern(ctxt, "Solid");

	DrawBwdHandlePoint();
}

/*____________________________________*/
public static void eraseSingleBeforeLastSections(int arrayType)
{
	// Erases the section arrayType steps before the tail, where 0 means the tail itself. Nothing
	// happens when the tail's backward knot number + 1 does not exceed arrayType.
	if(lstTail == null || lstTail.bwdKnot.number + 1 <= arrayType)
		return ;			//not found

	CSection tmp = lstTail;

	while (arrayType > 0)
	{
		arrayType--;
		tmp = tmp.prev;
	}

	tmp.Erase();
}

/*____________________________________*/
public abstract Knot InsertKnot(double [] coords);
	
/*____________________________________*/
public int type()
{
	return typeID;
}

/*____________________________________*/
public static CSection tryToSelectCSection(double [] coord)
{
	// Hit-tests a single point and returns the first listed section whose polyline id matches a
	// hit, or null.
	int[] arr = bCAD.getObjectsInArea(ctxt, coord, coord, true, 0);
	
	if(arr == null)
		return null;

	for(int i = 0; i < arr.length; i++)
		for(CSection tv = lstHead; tv != null; tv = tv.next)
			if(tv.isOwnImage(arr[i]))
				return tv;

	return null;
}

/*____________________________________*/
public static void drawSingleBeforeLastSections(int arrayType)
{
	// Counts from 1, so arrayType 1 draws the tail and 2 draws the section before it.
	if(lstTail.bwdKnot.number + 1 < arrayType)
		return ;			//not found

	CSection tmp = lstTail;

	while (arrayType > 1)
	{
		arrayType--;
		tmp = tmp.prev;
	}

	tmp.Draw();
}

/*____________________________________*/
public static byte[] getSerializableData()
{
	// Layout is a 4-byte count followed by 4 bytes per section type in list order, so 3 sections
	// take 16 bytes.
	int numOfByteData = 4 + 4 * sectionsNum ;

	byte[] result = new byte[numOfByteData];

	byte[] radix = Serializer.DecomposeIntoBytes(sectionsNum);

	for(int i = 0; i < 4; i++)
		result[i] = radix[i];

	int k = 4;

	for(CSection tv = lstHead; tv != null; tv = tv.next)
	{
		radix = Serializer.DecomposeIntoBytes(tv.typeID);
		for(int i = 0; i < 4; i++, k++)
			result[k] = radix[i];
	}

	return result;
}

/*____________________________________*/
public abstract void Build();
	
/*____________________________________*/
public static final void DrawFullContourInParts()
{//progressive default representation drawer
	 
	for(CSection tv = lstHead; tv != null; tv = tv.next)
		tv.Draw();
}
	
/*____________________________________*/
protected void placeInListLast()
{
	// Appends this section at the tail, making it both head and tail when the list is empty.
	if(lstHead == null)
	{
		lstHead = this;
		lstHead.next = lstHead.prev = null;
		lstTail = this;
	}
	else
	{
		this.prev = lstTail;
		this.next = null;
		lstTail.next = this;
		lstTail = this;
	}
}

/*____________________________________*/
public void placeInListAfter(CSection previous)
{//used to insert new elements after
	// A null previous puts this section at the head.
	if (previous == null)
	{
		if (lstHead != null)
			lstHead.prev = this;
		next = lstHead;
		lstHead = this;
		this.prev = null;
	}
	else
	{
		if (previous.next != null)
			previous.next.prev = this;
		next = previous.next;
		previous.next = this;
		this.prev = previous;
	}

	// When previous is the tail, including a null tail with a null previous on an empty list, this
	// section becomes the tail.
	if (previous == lstTail)
		lstTail = this;
}

/*____________________________________*/
public abstract double[] getFwdHandleCoords();

/*____________________________________*/
public abstract double[] getBwdHandleCoords();

/*____________________________________*/
public void EraseHandles()
{
	EraseFwdHandle();
	EraseBwdHandle();
}

/*____________________________________*/
public abstract boolean canBwdKnotBeReplaced(double []coords);

/*____________________________________*/
public abstract boolean canFwdKnotBeReplaced(double []coords);

/*____________________________________*/
private double evaluateDistBtoAC(double[] a, double[] b, double[] c)
{//distance from point b to the line through a and c
	// Returns dist1*sin(angle), with sin taken as sqrt(1 - cos²). If b coincides with a or a with
	// c, the cosine stays 0 and the plain distance |ab| is returned.
	double dist1 = Math.sqrt((b[0] - a[0]) * (b[0] - a[0]) + (b[1] - a[1]) * (b[1] - a[1]) + (b[2] - a[2]) * (b[2] - a[2]));
	double dist2 = Math.sqrt((a[0] - c[0]) * (a[0] - c[0]) + (a[1] - c[1]) * (a[1] - c[1]) + (a[2] - c[2]) * (a[2] - c[2]));

	double cosAngl = 0;
	if (dist1 != 0 && dist2 != 0) 
		cosAngl = ((b[0] - a[0]) * (c[0] - a[0]) +  (b[1] - a[1]) * (c[1] - a[1]) + (b[2] - a[2]) * (c[2] - a[2])) / (dist2 * dist1);

	return dist1 * Math.sqrt(1. - cosAngl * cosAngl);
}

/*____________________________________*/
public void DrawActive()
{
	// Draws in the active colour, or in the alternate colour if the active one was already set,
	// then restores the previous colour.
	int previousColor = bCAD.setColor(ctxt, activeSectionColor);

	if (previousColor == activeSectionColor)
		bCAD.setColor(ctxt, anotherSectionColor);

	this.Draw();

	bCAD.setColor(ctxt, previousColor);
}

/*____________________________________*/
public abstract void resetInternalBwdHandle();	

/*____________________________________*/
public abstract void resetExternalFwdHandle();
	
/*____________________________________*/
public abstract void resetExternalBwdHandle();
	
/*____________________________________*/
public abstract void resetInternalFwdHandle();
	
/*____________________________________*/
public void EraseFwdHandle()
{
	if (!isHandled())
		return ;

	// The handle box was drawn together with the line, so both are deleted when the line id is
	// set.
	if (fwdHandleObj != -1)
	{
		bCAD.deleteObject(ctxt, fwdHandleObj);
		bCAD.deleteObject(ctxt, fwdHandlePointObj);
	}

	fwdHandleObj = fwdHandlePointObj = -1;
}

/*____________________________________*/
public void EraseBwdHandle()
{
	if (!isHandled())
		return ;

	if (bwdHandleObj != -1)
	{
		bCAD.deleteObject(ctxt, bwdHandleObj);
		bCAD.deleteObject(ctxt, bwdHandlePointObj);
	}

	bwdHandleObj = bwdHandlePointObj = -1;
}
	
/*____________________________________*/
public static Knot tryToSelectFwdHandle(double coords[])
{
	// Returns the forward knot of the section whose forward handle box was hit, or null.
	int[] arr = bCAD.getObjectsInArea(ctxt, coords, coords, true, 2);
	if(arr == null)
		return null;
	
	for(int i = 0; i < arr.length; i++)
		for(CSection tv = lstHead; tv != null; tv = tv.next)
			if(arr[i] == tv.fwdHandlePointObj)
				return tv.fwdKnot;

	return null;
}

/*____________________________________*/
public static Knot tryToSelectBwdHandle(double coords[])
{
	int[] arr = bCAD.getObjectsInArea(ctxt, coords, coords, true, 2);
	if(arr == null)
		return null;
	
	for(int i = 0; i < arr.length; i++)
		for(CSection tv = lstHead; tv != null; tv = tv.next)
			if(arr[i] == tv.bwdHandlePointObj)
				return tv.bwdKnot;

	return null;
}
	
/*____________________________________*/
public static void reOrderSectionsSequence(CSection newHead)
{
	// Closes the list into a ring and then cuts it just before newHead. For example, A,B,C with
	// newHead B becomes B,C,A. newHead must already be in the list.
	lstHead.prev = lstTail;
	lstTail.next = lstHead; 
	lstHead = newHead;
	lstTail = lstHead.prev;
	lstHead.prev = lstTail.next = null;
}

/*____________________________________*/
public static void resurrectWithData(byte[] arr)
{
	// Rebuilds sections from getSerializableData output. Each section reuses Knot.lstTail as its
	// backward knot, so consecutive sections share knots, and each one gets a new forward knot.
	int k = 0;
	byte[] radix = new byte[4];

	for(int i = 0; i < 4; i++)
		radix[i] = arr[i];

	k = 4;

	int count = Serializer.ComposeBytesToInt(radix);

	for (int i = 0; i < count; i++)
	{
		for (int j = 0; j < 4; j++)
			radix[j] = arr[k++];

		int sectionType = Serializer.ComposeBytesToInt(radix);

		// Extra data beyond count and types means 8 more bytes per section, which are read past
		// and not used.
		if (arr.length > 4 * count + 4)
		{
			for (int j = 0; j < 4; j++)
			{
				radix[j] = arr[k++];
				radix[j] = arr[k++];
			}
		}

		Knot bwd = Knot.lstTail;
		if(bwd == null)
		{
			bwd = new Knot();
			bwd.placeAtTheEnd();
			bwd.resetExternalCoords();
		}

		Knot fwd = new Knot();
		fwd.placeAtTheEnd();
		fwd.resetExternalCoords();

		CSection section = null;
		
		switch (sectionType)
		{
			case CSectionType.CUBIC :
				section = new Cubic(bwd, fwd);
				break;
		
			case CSectionType.STRAIGHT_LINE :
				section = new StraightLine(bwd, fwd);
				break;
		
			case CSectionType.CIRCLE_ARC :
				section = new CircleArc(bwd, fwd, CircleArc.Methods.THREE_POINTS);
				if(!((CircleArc)section).isValid())
				{
					CSection seconObj = new Conic(section.bwdKnot, section.fwdKnot);
					section.bwdKnot.bDisFwdHandle = false;
					section.fwdKnot.bDisFwdHandle = false;
					section = seconObj;
					// Both constructors incremented sectionsNum, but only the Conic stays, so one
					// count is removed.
					sectionsNum--;
				}
				break;
		
			case CSectionType.CONIC :
				section = new Conic(bwd, fwd);
				break;
			
			default:break;
		}

		// The constructor does not insert into the list; defaultInit appends the section before
		// its data is reset and built.
		section.defaultInit();
		section.resetExternalData();
		section.Build();
	}
}

/*____________________________________*/
public abstract int Degree();

/*____________________________________*/
public void Draw()
{
	
	double[] res = null; 

	// createPLine takes the whole array, so a longer buffer is trimmed to effShapeSize first.
	if(shape[0].length != effShapeSize)
	{
		res = new double[effShapeSize];

		for(int i = 0; i < effShapeSize; i++)
			res[i] = shape[0][i]; 
	}
	else
		res = shape[0];
	
	idObj = bCAD.createPLine(ctxt, res);
}

/*____________________________________*/
protected CSection(Knot bwdKnot, Knot fwdKnot)
{
	this.bwdKnot = bwdKnot;
	this.fwdKnot = fwdKnot;

	// Links both knots back to this section. The list itself is not touched, so callers must
	// insert the section afterwards.
	fwdKnot.sectionBwd = bwdKnot.sectionFwd = this;
	sectionsNum++;
}
	
/*____________________________________*/
private void DrawFwdHandlePoint()
{
	int previousColor = bCAD.setColor(ctxt, handleFwdPointColor);
	
	// Moves the box corner 2/scale below the handle on every axis and sizes the box at 3/scale, so
	// it keeps a constant size on screen.
	for(int i = 0; i < 3; i++)
		tmpFwdTVector[i] = fwdHandle[i] - (2. / scale);
	
	fwdHandlePointObj = bCAD.createBox(ctxt, tmpFwdTVector, (3. / scale), (3. / scale), (3. / scale), 2, 2, 2);
	bCAD.setColor(ctxt, previousColor);
}

/*____________________________________*/	
public static Internal GetRepr()
{
	return Representation;
}

/*____________________________________*/
private void DrawBwdHandlePoint()
{
	int previousColor = bCAD.setColor(ctxt, handlePointBwdColor);
	
	for(int i = 0; i < 3; i++)
		tmpBwdTVector[i] = bwdHandle[i] - (2. / scale);
	
	bwdHandlePointObj = bCAD.createBox(ctxt, tmpBwdTVector, (3. / scale), (3. / scale), (3. / scale), 2, 2, 2);
	bCAD.setColor(ctxt, previousColor);
}

/*____________________________________*/
public static void EraseFullContourInParts()
{
	for(CSection tv = lstHead; tv != null; tv = tv.next)
		tv.Erase();
}

/*____________________________________*/
public abstract void resetInternalData();
	
/*____________________________________*/
public abstract void resetExternalData();

/*____________________________________*/
public int getTypeID()
{
	return typeID;
}

/*____________________________________*/
public abstract void bwdKnotRePlaced(double[] coords);

/*____________________________________*/
public abstract double getFwdCurvatureR();

/*____________________________________*/
public abstract double getBwdCurvatureR();

/*____________________________________*/
public static void rebuildLastSections(int arrayType, CSection overall)
{
	if(lstTail == null || arrayType == 0)
		return ;  

	CSection tv = lstTail;
	
	// Rebuilds up to arrayType sections going back from the tail and stops once overall has been
	// rebuilt. For example, with arrayType 5 and overall two before the tail, three sections are
	// built.
	while(arrayType > 0 && tv != overall.prev)
	{
		arrayType--;
		tv.Build();
		tv = tv.prev;
	}
}

/*____________________________________*/
public void setBwdKnot(Knot knot)
{
	bwdKnot = knot;
	// The knot this section used before keeps its link to this section.
	knot.sectionFwd = this;
}

/*____________________________________*/
public void setFwdKnot(Knot knot)
{
	fwdKnot = knot;
	knot.sectionBwd = this;
}

/*____________________________________*/
public Knot getBwdKnot()
{
	return bwdKnot;
}

/*____________________________________*/
public Knot getFwdKnot()
{
	return fwdKnot;
}

/*____________________________________*/
public static void staticInit(long ctx, Internal repr)
{
	// Resets the count and the list without deleting any drawn objects.
	ctxt = ctx;
	CSection.scale = bCAD.getScreenTform(ctx).dir[0];
	Representation = repr;
	Representation.Init(scale);
	sectionsNum = 0;
	lstHead = lstTail = null;
}

/*____________________________________*/
public abstract boolean isHandled();		


/*____________________________________*/
public void defaultInit()
{
	// Same append logic as placeInListLast.
	if(lstHead == null)
	{
		lstHead = this;
		lstHead.next = lstHead.prev = null;
		lstTail = this;
	}
	else
	{
		prev = lstTail;
		next = null;
		lstTail.next = this;
		lstTail = this;
	}

}

/*____________________________________*/
public void delete()
{
	// Unlinks this section from its knots and from the list but leaves its drawn objects, so erase
	// first if they are shown.
	shape = null;

	bwdKnot.sectionFwd = null;
	fwdKnot.sectionBwd = null;

	sectionsNum--;

	if(this == lstHead)
		lstHead = next;
	else
		prev.next = next;

	if(this == lstTail)
		lstTail = prev;
	else
		next.prev = prev;
}
	
/*____________________________________*/
public void replaceWith(CSection repl)
{
	// repl takes this section's place in the list. The count drops because repl's constructor
	// already counted it.
	repl.prev = prev;
	repl.next = next;

	if(prev != null)
		prev.next = repl;
	else
		lstHead = repl;

	if(next != null)
		next.prev = repl;
	else
		lstTail = repl;

	sectionsNum--;

	// Handle ids move over only when both sections have handles, so a later erase on repl removes
	// the old handle drawings.
	if(this.isHandled() && repl.isHandled())
	{
		repl.fwdHandleObj = fwdHandleObj;
		repl.bwdHandleObj = bwdHandleObj;

		repl.fwdHandlePointObj = fwdHandlePointObj;
		repl.bwdHandlePointObj = bwdHandlePointObj;
	}
}	
}
