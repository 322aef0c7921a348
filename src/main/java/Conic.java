/**
 * Models one conic-section segment of a contour between a start knot and an end knot, each paired
 * with a 3-D handle. Every handle or knot edit keeps the two handles on one side of the chord
 * between the knots, mirroring the other handle through its knot when needed. It then turns the
 * four points into inner Bezier data through Representation. The start side of that data is stored
 * on the start knot and the end side on the end knot, both under degree index 2. Reading handles
 * back, curvature radii and Build all use those per-knot slots, so the internal data must be
 * rewritten before anything reads it.
 */
public class Conic extends CSection{

	/**
	 * Scratch for the five inner values that evaluateConicBezierInner writes. Both resetInternal
	 * methods reuse it, so it only holds the most recent result.
	 */
	protected double bezierInner[] = new double[5];
	/**
	 * Per-instance scratch for a candidate handle position. It is written by both knot-move
	 * methods and both canXxxKnotBeReplaced checks.
	 */
	private double m_vector[] = new double[3];
	/**
	 * Static scratch shared by every Conic instance. It is only meaningful during a projectToPlane
	 * call.
	 */
	private static double vecB[] = new double[3];
	private static double vecC[] = new double[3];
	
	//*********************************************************************
	/**
	 * Сгладить конический контур от начального узла сегмента
	 * до последнего узла списка.
	 */
	//*********************************************************************
	public static void reSmoothContour(Conic exceptSegment)
	{
		// Smooths knots numbered from this segment's start knot to the end knot of the list tail
		// segment.
		CSection.Representation.makeConicSmooth(exceptSegment.bwdKnot.number,CSection.lstTail.fwdKnot.number);
	}
	//*********************************************************************
	/**
	 * Пересчитать внутренние данные по ручкам и записать их
	 * для начального узла.
	 */
	//*********************************************************************
	public void resetInternalBwdHandle()
	{
		// The inner data is computed from all four points and stored in the start knot's forward
		// slot, where getBwdCurvatureR later reads it.
		Representation.evaluateConicBezierInner(bwdKnot.getCoords(),bwdHandle,fwdHandle,fwdKnot.getCoords(),bezierInner);
		CSection.Representation.placeInnerFwdForKnot(bwdKnot.number,bezierInner,2);
	}
	//*********************************************************************
	/**
	 * Взять ручку конечного узла из внутренних данных.
	 */
	//*********************************************************************
	public void resetExternalFwdHandle()
	{
		// Reads the end knot's backward slot, the same one resetInternalFwdHandle fills. Only the
		// first three values become the handle coordinates.
		double t[] = Representation.getInnerBwdForKnot(fwdKnot.number,2);
		
		for(int i=0;i<3;i++)
			fwdHandle[i]=t[i];                      // скопировать координаты, как есть
	}
	//*********************************************************************
	/**
	 * Аналогично с ручкой для начального узла.
	 */
	//*********************************************************************
	public void resetExternalBwdHandle()
	{
		double t[] = Representation.getInnerFwdForKnot(bwdKnot.number,2);
		
		for(int i=0;i<3;i++)
			bwdHandle[i]=t[i];                      // скопировать координаты, как есть
	}
	/**
	 * Степень кривой, у конического сечения 2
	 */
	public int Degree()
	{
		return 2;
	}
	
	/**
	 * Moves the end handle rigidly with the knot: knot (0,0,0) moving to (1,0,0) takes handle
	 * (2,1,0) to (3,1,0). Only the half-plane rule is enforced here. Coplanarity is tested
	 * separately by canFwdKnotBeReplaced.
	 */
	public void fwdKnotRePlaced(double[] newCoordsFwd)
	{
		double current_knot_coords[]=fwdKnot.getCoords();

		// Сдвигаем ручку вместе с узлом
		for(int i=0;i<3;i++)
			m_vector[i]=fwdHandle[i]-current_knot_coords[i]+newCoordsFwd[i];
		
		if(
			!inSameHalfPlane(
				newCoordsFwd,
				bwdKnot.getCoords(),
				m_vector,
				bwdHandle
			)
		){
			// changeHalfPlane always returns true. A redraw happens only when the handle object id
			// is not -1, which InsertKnot uses to mark a handle as hidden.
			if(changeHalfPlane(bwdKnot.getCoords(),bwdHandle)){
				if(bwdHandleObj!=-1){
					EraseBwdHandle();
					DrawBwdHandle();
				}
			}
		}
		
		for(int i=0;i<3;i++)
			fwdHandle[i]=m_vector[i];
		
		resetInternalFwdHandle();
	}
	/**
	 * Конструктор - сразу с двумя узлами.
	 */
	public Conic(Knot firstKnot, Knot secondKnot)
	{
		super(firstKnot, secondKnot);
		fwdHandle = new double [3];
		bwdHandle = new double [3];
		typeID = CSectionType.CONIC;
	}
	/**
	 * Переключение полуплоскости - точка отражается
	 * относительно узла.
	 */
	private boolean changeHalfPlane(double knotoffs[],double pointToChange[])
	{
		// Mirrors the point through the knot as 2*knot - point: knot (1,1,0) turns point (3,2,0)
		// into (-1,0,0). A handle lying on its knot stays where it is.
		for(int i=0;i<3;i++)
			pointToChange[i]=knotoffs[i]-(pointToChange[i]-knotoffs[i]);

		return true;
	}
	//*********************************************************************
	/**
	 * Спроектировать точку на плоскость, проходящую через узел
	 * и две другие точки.
	 */
	//*********************************************************************
	private void projectToPlane(
			double knotoffs[],double bezier_e[],
			double bezier_i[],double point[])
	{
		// Shifts everything so the knot is the origin. The caller's point array is changed in
		// place.
		for(int i=0;i<3;i++){
			vecB[i]=bezier_e[i]-knotoffs[i];
			vecC[i]=bezier_i[i]-knotoffs[i];
			point[i]=point[i]-knotoffs[i];
		}

		CCMatrix op = CCMatrix.rotateToXZPlane(vecB,vecC);
		
		op.MultToVector(vecC,vecC);
		if(Math.abs(vecC[0])>0. && Math.abs(vecC[0])<Double.MIN_VALUE)
			return;
		
		op.MultToVector(point,point);
		// Zeroing the second coordinate in the rotated frame drops the point onto the plane that
		// op maps to y = 0.
		point[1]=0;
		
		// The matrix is inverted in place so the same object maps the point back, and the knot
		// offset is then added again.
		op.InvertMat();
		op.MultToVector(point,point); // вернуть точку обратно
		
		for(int i=0;i<3;i++)
			point[i]=point[i]+knotoffs[i];
	}
	//*********************************************************************
	//*********************************************************************
	public void placeFwdHandle(double point[])
	{
		// A null point leaves both handles untouched.
		if(point==null) return;
		
		// If the new end handle is off the plane through both knots and the start handle, it is
		// projected onto that plane. Then, if the two handles fall on opposite sides of the chord,
		// the start handle is mirrored through the start knot.
		if(!inSamePlane(
				fwdKnot.getCoords(),
				bwdKnot.getCoords(),
				point,
				bwdHandle
				))
			projectToPlane(
					fwdKnot.getCoords(),
					bwdKnot.getCoords(),
					bwdHandle,
					point
					); // спроектировать новую точку на плоскость сегмента
		
		if(!inSameHalfPlane(
				fwdKnot.getCoords(),
				bwdKnot.getCoords(),
				point,
				bwdHandle
				)){
			if(changeHalfPlane(bwdKnot.getCoords(),bwdHandle)){ // перенести другую ручку в ту же полуплоскость
				if(bwdHandleObj!=-1){
					EraseBwdHandle();
					DrawBwdHandle();
				}
			}
		}
		
		for(int i=0;i<3;i++) // скопировать координаты, как есть
			fwdHandle[i]=point[i];
		
		resetInternalFwdHandle();
	}
	//*********************************************************************
	//*********************************************************************
	public void placeBwdHandle(double point[])
	{
		// Mirror of placeFwdHandle. The point is projected onto the plane of the knots and the end
		// handle, and the end handle is flipped through the end knot when needed.
		if(point==null) return;
		
		if(!inSamePlane(
				fwdKnot.getCoords(),
				bwdKnot.getCoords(),
				fwdHandle,
				point
				))
			projectToPlane(
					fwdKnot.getCoords(),
					bwdKnot.getCoords(),
					fwdHandle,
					point
					); // спроектировать новую точку на плоскость сегмента
		
		if(!inSameHalfPlane(
				fwdKnot.getCoords(),
				bwdKnot.getCoords(),
				fwdHandle,
				point
				)){
			if(changeHalfPlane(fwdKnot.getCoords(),fwdHandle)){ // перенести другую ручку в ту же полуплоскость
				if(fwdHandleObj!=-1){
					EraseFwdHandle();
					DrawFwdHandle();
				}
			}
		}

		for(int i=0;i<3;i++) // скопировать координаты, как есть
			bwdHandle[i]=point[i];
		
		resetInternalBwdHandle();
	}

	/**
	 * Пересчитать внутренние данные по ручкам.
	 */
	public void resetInternalData()
	{
		// Only the end knot's backward slot is rewritten; the start knot's forward slot keeps its
		// current value.
		resetInternalFwdHandle();
	}
	/**
	 * Пересчитать ручки по внутренним данным.
	 */
	public void resetExternalData()
	{
		resetExternalFwdHandle();
		resetExternalBwdHandle();
	}
	/**
	 * Вставка узла.
	 */
	public Knot InsertKnot(double []cursor_position)
	{
		// The new segment runs from the new knot to the old end knot, and this segment is cut
		// short to end at the new knot.
		Knot newKnot = new Knot();
		Conic newSegment = new Conic(newKnot,fwdKnot);

		setFwdKnot(newKnot);
		newSegment.placeInListAfter(this);
		newKnot.placeAfter(bwdKnot);
		//*********************************************************************
		//                      вставить узел в кривизну
		//*********************************************************************
		CSection.Representation.insertKnot(newKnot.number,2,evaluateDividingRatio(cursor_position));
		//*********************************************************************
		//                  передать ручку новому сегменту
		//*********************************************************************
		newSegment.fwdHandleObj = this.fwdHandleObj;          // переместить точку и ручку
		newSegment.fwdHandlePointObj=this.fwdHandlePointObj;  //
		fwdHandleObj=-1;                                      // скрыть их в текущем сегменте контура
		fwdHandlePointObj=-1;                                 //
		//*********************************************************************
		//                      обновить координаты и ручки
		//*********************************************************************
		newKnot.resetExternalCoords();
		
		this.resetExternalBwdHandle();
		this.resetExternalFwdHandle();
		
		newSegment.resetExternalBwdHandle();
		newSegment.resetExternalFwdHandle();
		
		newSegment.Build();
		this.Build();
		
		return newKnot;
	}
	/**
	 * Проверить, в одной ли плоскости точки
	 */
	private boolean inSamePlane(
			double inpBwdKnot[],
			double inpFwdKnot[],
			double inp3rdKnot[],
			double inp4thKnot[])
	{
		// The sum -a+b-c+d is the 4x4 determinant with rows (x,y,z,1), expanded along the column
		// of ones. Each of a, b, c and d is a 3x3 determinant of three of the points. For
		// (0,0,0),(1,0,0),(0,1,0),(0,0,1): a=1 and b=c=d=0, so the result is -1 and the method
		// returns false. The 0.001 tolerance is absolute, so it does not scale with coordinate
		// size.
		float result;
		
		double a,b,c,d;
		
		a=inpFwdKnot[0]*inp3rdKnot[1]*inp4thKnot[2]
			+	inpFwdKnot[1]*inp3rdKnot[2]*inp4thKnot[0]
			+	inp3rdKnot[0]*inp4thKnot[1]*inpFwdKnot[2]
			-	inpFwdKnot[2]*inp3rdKnot[1]*inp4thKnot[0]
			-	inpFwdKnot[0]*inp3rdKnot[2]*inp4thKnot[1]
			-	inp3rdKnot[0]*inpFwdKnot[1]*inp4thKnot[2];
		
		b=inpBwdKnot[0]*inp3rdKnot[1]*inp4thKnot[2]
			+	inpBwdKnot[1]*inp3rdKnot[2]*inp4thKnot[0]
			+	inp3rdKnot[0]*inp4thKnot[1]*inpBwdKnot[2]
			-	inpBwdKnot[2]*inp3rdKnot[1]*inp4thKnot[0]
			-	inpBwdKnot[0]*inp3rdKnot[2]*inp4thKnot[1]
			-	inp3rdKnot[0]*inpBwdKnot[1]*inp4thKnot[2];
			
		c=inpBwdKnot[0]*inpFwdKnot[1]*inp4thKnot[2]
			+	inpBwdKnot[1]*inpFwdKnot[2]*inp4thKnot[0]
			+	inpFwdKnot[0]*inp4thKnot[1]*inpBwdKnot[2]
			-	inpBwdKnot[2]*inpFwdKnot[1]*inp4thKnot[0]
			-	inpBwdKnot[0]*inpFwdKnot[2]*inp4thKnot[1]
			-	inpFwdKnot[0]*inpBwdKnot[1]*inp4thKnot[2];
		
		d=inpBwdKnot[0]*inpFwdKnot[1]*inp3rdKnot[2]
			+	inpBwdKnot[1]*inpFwdKnot[2]*inp3rdKnot[0]
			+	inpFwdKnot[0]*inp3rdKnot[1]*inpBwdKnot[2]
			-	inpBwdKnot[2]*inpFwdKnot[1]*inp3rdKnot[0]
			-	inpBwdKnot[0]*inpFwdKnot[2]*inp3rdKnot[1]
			-	inpFwdKnot[0]*inpBwdKnot[1]*inp3rdKnot[2];
		
		result = (float)(-a+b-c+d);
		
		if(result>-0.001 && result<0.001) return true;
		
		return false;
	}
	/**
	 * Mirror of fwdKnotRePlaced. The start handle moves with its knot, and the end handle is
	 * flipped through the end knot when the handles end up on opposite sides.
	 */
	public void bwdKnotRePlaced(double[] newCoordsBwd)
	{
		double current_knot_coords[]=bwdKnot.getCoords();

		// Сдвигаем ручку вместе с узлом
		for(int i=0;i<3;i++)
			m_vector[i]=bwdHandle[i]-current_knot_coords[i]+newCoordsBwd[i];
		
		if(
			!inSameHalfPlane(
				fwdKnot.getCoords(),
				newCoordsBwd,
				fwdHandle,
				m_vector
			)
		){
			if(changeHalfPlane(fwdKnot.getCoords(),fwdHandle)){
				if(fwdHandleObj!=-1){
					EraseFwdHandle();
					DrawFwdHandle();
				}
			}
		}
		
		for(int i=0;i<3;i++)
			bwdHandle[i]=m_vector[i];
		
		resetInternalBwdHandle();
	}
	/**
	 * Лежат ли третья и четвертая точки в одной полуплоскости
	 * относительно прямой через первые две
	 */
	private boolean inSameHalfPlane(
			double inpBwdKnot[],
			double inpFwdKnot[],
			double inp3rdKnot[],
			double inp4thKnot[])
	{
		double fwd_x,fwd_y;
		double bwd_x,bwd_y;
		
		double p1x,p1y;
		double p2x,p2y;
		
		double ka,kb,kc;
		double sqv_x,sqv_y;
		
		ka=kb=kc=0;

		// Each pass takes a 2-D cross product in the coordinate pair (i+1, i+2). Over the three
		// passes these are the x, y and z components of u=(fwd-bwd)x(3rd-bwd) and
		// v=(fwd-bwd)x(4th-bwd). ka=|u|², kb=|v|², kc=u·v.
		for(int i=0;i<3;i++){
		
		fwd_x=inpFwdKnot[(i+1)%3]-inpBwdKnot[(i+1)%3];
		fwd_y=inpFwdKnot[(i+2)%3]-inpBwdKnot[(i+2)%3];

		bwd_x=inp3rdKnot[(i+1)%3]-inpBwdKnot[(i+1)%3];
		bwd_y=inp3rdKnot[(i+2)%3]-inpBwdKnot[(i+2)%3];

		sqv_x=fwd_x*bwd_y-fwd_y*bwd_x;

		p1x=inpFwdKnot[(i+1)%3]-inpBwdKnot[(i+1)%3];
		p1y=inpFwdKnot[(i+2)%3]-inpBwdKnot[(i+2)%3];

		p2x=inp4thKnot[(i+1)%3]-inpBwdKnot[(i+1)%3];
		p2y=inp4thKnot[(i+2)%3]-inpBwdKnot[(i+2)%3];

		sqv_y=p1x*p2y-p1y*p2x;
		
		ka+=sqv_x*sqv_x;
		kb+=sqv_y*sqv_y;
		kc+=sqv_x*sqv_y;
		
		}

		float 	sqr_angle;

		// |u||v|/(u·v) is 1 only when the two normals point the same way. Example: bwd (0,0,0),
		// fwd (1,0,0), third (0,1,0), fourth (2,3,0) give 1*3/3=1, so true. A fourth point of
		// (0,-1,0) gives -1, so false. A point on the chord makes kc zero, so the value is
		// infinite or NaN and the result is false.
		sqr_angle = (float)(
			(
				Math.sqrt(ka)*Math.sqrt(kb)
			)/kc
		);


		if(sqr_angle!=1.) return false;
		
		return true;

	}
	/**
	 * Пересчитать контур.
	 */
	public void Build()
	{
		// Fills shape from the data keyed by the start knot's number and keeps the effective size
		// it returns.
		effShapeSize = CSection.Representation.evaluateConicShape(bwdKnot.number,shape);
	}
	public double getBwdCurvatureR()
	{
		// The start radius comes from the start knot's forward slot and the end radius from the
		// end knot's backward slot, matching where the inner data is stored.
		return CSection.Representation.getFwdCurvRForKnot(bwdKnot.number,2);
	}
	public double getFwdCurvatureR()
	{
		return CSection.Representation.getBwdCurvRForKnot(fwdKnot.number,2);
	}
	public double[] getFwdHandleCoords()
	{
		// Returns the live array, so a caller writing into it moves the handle without recomputing
		// the inner data.
		return fwdHandle;
	}
	public double[] getBwdHandleCoords()
	{
		return bwdHandle;
	}
	/**
	 * Первоначальные атрибуты сегмента.
	 */
	public void defaultInit()
	{
		// Both handles start on their own knots, with zero length.
		super.defaultInit();
		
		double fwd_knot[]=fwdKnot.getCoords();
		double bwd_knot[]=bwdKnot.getCoords();
		for(int i=0;i<3;i++){
			fwdHandle[i]=fwd_knot[i];
			bwdHandle[i]=bwd_knot[i];
		}
	}
	/**
	 * Проверить, можно ли переместить узел.
	 */
	public boolean canFwdKnotBeReplaced(double []newCoordsFwd)
	{
		// Only coplanarity of the moved configuration is tested. Apart from m_vector, no state
		// changes, and the half-plane rule is not checked.
		double current_knot_coords[]=fwdKnot.getCoords();

		// Сдвигаем ручку вместе с узлом
		for(int i=0;i<3;i++)
			m_vector[i]=fwdHandle[i]-current_knot_coords[i]+newCoordsFwd[i];
		
		if(
			!inSamePlane(
				newCoordsFwd,
				bwdKnot.getCoords(),
				m_vector,
				bwdHandle
			)
		) return false;
		
		return true;
	}
	/**
	 * Проверить, можно ли переместить узел.
	 * ( Аналогично, ручка и ее узел принадлежат одной плоскости
	 * в пространстве. )
	 */
	public boolean canBwdKnotBeReplaced(double []newCoordsBwd)
	{
		double current_knot_coords[]=bwdKnot.getCoords();
		// Сдвигаем ручку вместе с узлом
		for(int i=0;i<3;i++)
			m_vector[i]=bwdHandle[i]-current_knot_coords[i]+newCoordsBwd[i];
		
		if(
			!inSamePlane(
				fwdKnot.getCoords(),
				newCoordsBwd,
				fwdHandle,
				m_vector
			)
		) return false;
		
		return true;
	}
	/**
	 * Сегмент имеет ручки.
	 */
	public boolean isHandled()
	{
		// Always true for this segment type.
		return true;
	}
	/**
	 * Пересчитать внутренние данные по ручкам и записать их
	 * для конечного узла.
	 */
	public void resetInternalFwdHandle()
	{
		// Recomputes from both handles but stores only into the end knot's backward slot.
		// resetInternalBwdHandle handles the start knot.
		CSection.Representation.evaluateConicBezierInner(bwdKnot.getCoords(),bwdHandle,fwdHandle,fwdKnot.getCoords(),bezierInner);
		CSection.Representation.placeInnerBwdForKnot(fwdKnot.number,bezierInner,2);
	}
}
