/**
 * Models a contour section shaped as a circular arc from the backward knot to the forward knot,
 * fixed either by a third point on the arc or by the circle's center. Placing or restoring the
 * control point updates onArcPoint or center. resetInternalData then hands the knot coordinates
 * and that point to CSection.Representation and passes bezierInner to the forward knot. Build
 * reads the drawable shape back by the backward knot's number, and resetExternalData runs the
 * other way, reading the on-arc point from the representation. Static buffers are shared by all
 * instances, so projectPointOnNorm overwrites one result array and only one backup exists at a
 * time.
 */
public class CircleArc extends CSection{    
    public static class Methods extends com.ms.wfc.core.Enum{
        // place such that start and end point and another one on the arc	
        public final static int THREE_POINTS = 0; 
        // place such that start and end points and center
        public final static int CENTER = 1;
        
        /**
         * Accepts only codes from THREE_POINTS to CENTER, so 0 and 1 pass while 2 or -1 fail.
         */
        static public boolean valid(int meth)
        {
            return (Methods.THREE_POINTS <= meth && meth <= CENTER);  
        }
    }
    
    /**
     * Stays THREE_POINTS when the constructor receives a code that valid rejects, e.g. method 7.
     */
    private int _methodID=Methods.THREE_POINTS;
    
    private double[] bezierInner = new double[5];
    private double[] onArcPoint = new double[3]; // point on arc
    private double[] center = new double[3]; // the center of circle
    
    private int onArcPointObjID = -1;
    private int centerObjID = -1;
    
    /**
     * Shared result buffer of projectPointOnNorm; every call overwrites it, which is why
     * placeCtrlPoint copies it straight into center.
     */
    private static double[] projRet = new double [3];
    /**
     * Coincidence threshold for samePoints, divided by CSection.scale: at scale 2, points closer
     * than 5 units count as the same.
     */
    private static final double min_dist = 10.;
    
    private static double[] tmpFwdTVector = new double[3];
    
    public CircleArc(Knot from, Knot to, int method) 
    {
        super(from,to); // assigns IDs of knots - needed for recalculation 
	typeID = CSectionType.CIRCLE_ARC; // for internal needs

        if (Methods.valid(method)) 
            _methodID = method;
    }
    

    /* erases the section image and the on-arc point marker */
    public void Erase()
    { 
        super.Erase();
        if (onArcPointObjID != -1) 
            bCAD.deleteObject(ctxt,onArcPointObjID);
    }
  
    public boolean isOwnImage(int imageId)
    {
        return super.isOwnImage(imageId) || (onArcPointObjID==imageId);
    }
    
    /* draws the section and a small box marking the on-arc point */
    public void Draw()
    {
        super.Draw();
        
        int i=0;
        do 
        {
            // Box corner is offset by 2/scale per axis; at scale 2 that is 1 unit, and each size
            // argument below is 1.5.
            tmpFwdTVector[i] = onArcPoint[i] - 2./CSection.scale;
        } while (++i != 3);
        
        onArcPointObjID = bCAD.createBox(ctxt,tmpFwdTVector,
            3./CSection.scale,3./CSection.scale,3./CSection.scale,2,2,2);
    }
    
    /*
        overrides C.S.'s method -rejecting placement of Ctrl point
        on the contour knots coordinates
    */
    public boolean canCtrlPointBePlaced(double[] coords)
    {
        boolean _ret;
        
        // In THREE_POINTS mode the point must keep min_dist/scale from both knots, otherwise only
        // two distinct points would remain; CENTER mode accepts anything because placeCtrlPoint
        // projects it.
        if (_methodID == Methods.THREE_POINTS)
        {
            _ret = !samePoints(coords,bwdKnot.getCoords()) &&
                !samePoints(coords,fwdKnot.getCoords());
            
            return _ret;
        }
        
        return true;
    }
    
    /*
        Decides whether the point can be accepted as new placement
        for fwd knot.
    */
    public boolean canFwdKnotBeReplaced(double[] coords)
    {
        boolean _ret;
        
        // The new position must stay apart from the backward knot and from onArcPoint; the check
        // uses onArcPoint in either mode.
        _ret = !samePoints(coords,bwdKnot.getCoords()) &&
            !samePoints(coords,onArcPoint);
        
        return _ret;
    }

    
    /*
        recalculates the arc for the new fwd knot place and
        passes the inner bezier data to the fwd knot
    */
    public void fwdKnotRePlaced(double[] coords)
    {
        // Evaluates with the proposed coords rather than the stored knot position, always in
        // three-point form, so onArcPoint stays fixed while the center follows.
        CSection.Representation.evaluateArcBezierInner_3P(bwdKnot.getCoords(),coords,onArcPoint,bezierInner,center);
        CSection.Representation.placeInnerBwdForKnot(fwdKnot.number,bezierInner,2);
    }

    /*
        real handles trace the arc since they move
        along with the End Point and Arc Point themselves
    */
    public void placeFwdHandle(double[] coords)
    {
    }
    public void placeBwdHandle(double[] coords)
    {
    }
    
    public double[] getFwdHandle()
    {
        return CSection.Representation.getBezierKnot(fwdKnot.number);
    }
    
    public double[] getBwdHandle(){
        return CSection.Representation.getBezierKnot(bwdKnot.number);
    }
    
    public int Degree(){ return 2;}
     
    public boolean isValid(){
        
        return CSection.Representation.isValidCircleArc(bwdKnot.number);
    }
    
    public boolean isHandled(){return false;} 
        
    /**
     * Splits this arc at coords into this section, which now ends at the new knot, and a new
     * CircleArc with the same method running to the old forward knot. The lists are relinked
     * first, then the representation chain is split at the ratio from evaluateDividingRatio, and
     * only then are coordinates read back and both shapes rebuilt.
     */
    public Knot InsertKnot(double[] coords)
    {
        Knot newKnot=new Knot();
        CircleArc newSection=new CircleArc(newKnot, fwdKnot, _methodID);
        
        // adjustments
        setFwdKnot(newKnot);
        newSection.placeInListAfter(this);
        newKnot.placeAfter(bwdKnot);
        
        // forming the new GM-chain
        CSection.Representation.insertKnot(newKnot.number,2,evaluateDividingRatio(coords));
        
        // acquire placement data
        newKnot.resetExternalCoords();
        // convert ext->int the both
        newSection.resetExternalData();
        resetExternalData();
        
        newSection.Build();
        
        // recalc this one 
        Build();
        
        return newKnot;
    }
   
    
    /**
     * The default control point is the chord midpoint, e.g. knots (0,0,0) and (10,4,0) give
     * (5,2,0).
     */
    public void setDefaultCtrlPoint()
    {
        double[] bwdPoint  = bwdKnot.getCoords();
        double[] fwdPoint = fwdKnot.getCoords();
        
        int i=0;
        do 
        {
           onArcPoint[i] = bwdPoint[i] + (fwdPoint[i] - bwdPoint[i])/2.;
        } while (++i != 3);
        
        // let GM-rep do some data transformation
        resetInternalData();    
        
    } 
    public void placeCtrlPoint(double[] coords)
    {
        if (_methodID == Methods.THREE_POINTS)
        {
            int i=0;do onArcPoint[i]=coords[i]; while (++i != 3);
        }
        
        if (_methodID == Methods.CENTER)
        {
            double[] bwdPoint  = bwdKnot.getCoords();
            double[] fwdPoint = fwdKnot.getCoords();
            
            // Forces the center onto the plane through the chord midpoint perpendicular to the
            // chord, where every point is equidistant from both knots.
            double[] _center = projectPointOnNorm(coords,bwdPoint,fwdPoint);
            
            int i=0;do center[i]=_center[i]; while (++i != 3);
        }
        
        // let GM-rep do some data transformation
        resetInternalData();
    }
    
    public void Build()
    {
        effShapeSize = CSection.Representation.evaluateConicShape(bwdKnot.number,shape);
    }
    
    public void SetMethod(int meth)
    {
        // No range check is made here, and the arc is not recomputed until resetInternalData or
        // placeCtrlPoint runs.
        _methodID = meth;
    }
    
        
    public double[] getCtrlPointCoords()
    {
        // Returns the live array, so a caller writing into it changes this section.
        if (_methodID==Methods.THREE_POINTS) return onArcPoint;
        else return center;
    }
    
    public void bwdKnotRePlaced(double[] coords)
    {
        // Mirror of fwdKnotRePlaced: the proposed backward position and a fixed onArcPoint, with
        // the result going to the backward knot as its forward inner data.
        CSection.Representation.evaluateArcBezierInner_3P(coords,fwdKnot.getCoords(),onArcPoint,bezierInner,center);
        CSection.Representation.placeInnerFwdForKnot(bwdKnot.number,bezierInner,2);
    }

    public void resetInternalBwdHandle()
    {
    }
    public void resetExternalFwdHandle()
    {
    }
    public void resetExternalBwdHandle()
    {
    }
    public void resetInternalFwdHandle()
    {
    }

    public void resetExternalData()
    {
    // Reverse of resetInternalData: the on-arc point comes from the representation, then center is
    // re-derived in three-point form whatever the method.
    double[] internalCoords = CSection.Representation.getOnConicPoint(bwdKnot.number);
    int i=0;do onArcPoint[i]=internalCoords[i]; while (++i != 3);

    CSection.Representation.evaluateArcBezierInner_3P(bwdKnot.getCoords(),fwdKnot.getCoords(),onArcPoint,bezierInner,center);
    }
    
    public void resetInternalData()
    {
        if (_methodID==Methods.THREE_POINTS)
            CSection.Representation.evaluateArcBezierInner_3P(
                bwdKnot.getCoords(),
                fwdKnot.getCoords(),
                onArcPoint,
                bezierInner,
                center
            );
            
        if (_methodID==Methods.CENTER)
            CSection.Representation.evaluateArcBezierInner_CENTER(
                bwdKnot.getCoords(),
                fwdKnot.getCoords(),
                center,
                bezierInner,
                onArcPoint
            );
        
        CSection.Representation.placeInnerBwdForKnot(fwdKnot.number,bezierInner,2);
    }
 
    ////////////////// STATIC AUXILIARY STUFF                            ///////
    
    static private double[] projectPointOnNorm(double[] dot, double[] start, double[] end)
    {
        // project the point on the normal to segment through its center

        double _q = Math.sqrt(
                (end[0]-dot[0])*(end[0]-dot[0]) + 
                (end[1]-dot[1])*(end[1]-dot[1]) +
                (end[2]-dot[2])*(end[2]-dot[2])                      
            )   ;
       
        double _d = Math.sqrt(
                (start[0]-end[0])*(start[0]-end[0]) + 
                (start[1]-end[1])*(start[1]-end[1])+
                (start[2]-end[2])*(start[2]-end[2])
            );
        
        double _w;
        // _w is the cosine between the chord direction and the vector from end to dot; when dot
        // equals end it is not needed, as _q is 0, and when the chord has zero length the caller's
        // own array is returned, not projRet.
        if (_q!=0&&_d!=0)  _w = (    
                (end[0]-start[0])*(dot[0]-end[0])+
                (end[1]-start[1])*(dot[1]-end[1]) +
                (end[2]-start[2])*(dot[2]-end[2])
            )
                    /(_d*_q);
        else if (_d!=0) _w = 0;
        else return dot;

        // _q*_w is how far dot lies past end along the chord, so the shift brings it back to the
        // midpoint plane; e.g. start (0,0,0), end (10,0,0) and dot (13,4,0) give _q 5, _w 0.6,
        // _move 8 and result (5,4,0).
        double _move = _d/2. + _q*_w;
        
         
        int i=0;
        do 
        {
            projRet[i]=dot[i]+_move*(start[i]-end[i])/_d;
        } while (++i !=3);  
                   
        return projRet;
    }  
    
    private static boolean samePoints(double[] a, double[] b)
    {
        boolean ret = ( Math.sqrt(    
                (a[0]-b[0])*(a[0]-b[0])+
                (a[1]-b[1])*(a[1]-b[1])+
                (a[2]-b[2])*(a[2]-b[2])
            ) < min_dist/CSection.scale );
            
        return ret;
    }
    

    /**
     * One backup slot for all arcs: undoCircleArc restores whatever the last backUpCircleArc
     * saved, from whichever arc that was.
     */
    private static double[] backupOnArcPoint = new double[3];
    private static double[] backupCenter = new double[3];

    public double[] getFwdHandleCoords(){
        return null;
    }

    public double[] getBwdHandleCoords(){
        return null;
    }
    public static void backUpCircleArc(CircleArc arc){
        
        int i = 0;
        do {
            backupOnArcPoint[i] = arc.onArcPoint[i];
            backupCenter[i] = arc.center[i];
        } while (++i < 3);

    }
    
    public static void undoCircleArc(CircleArc arc){
        
        int i = 0;
        do {
            arc.onArcPoint[i] = backupOnArcPoint[i];
            arc.center[i] = backupCenter[i];
        } while (++i < 3);
        
        arc.resetInternalData();
    }

    public boolean canBwdKnotBeReplaced(double[] coords){
      
        boolean _ret;
        
        _ret = !samePoints(coords,fwdKnot.getCoords()) &&
            !samePoints(coords,onArcPoint);
        
        return _ret;
    }
    public double getFwdCurvatureR() {
        
        // Radius as the distance from center to onArcPoint; a circle has one curvature, so
        // getBwdCurvatureR returns the same value.
        return (
            Math.sqrt(
                (center[0]-onArcPoint[0])*(center[0]-onArcPoint[0])+
                (center[1]-onArcPoint[1])*(center[1]-onArcPoint[1])+
                (center[2]-onArcPoint[2])*(center[2]-onArcPoint[2])
            ));
            
    }
    public double getBwdCurvatureR() {
        
        return (
            Math.sqrt(
                (center[0]-onArcPoint[0])*(center[0]-onArcPoint[0])+
                (center[1]-onArcPoint[1])*(center[1]-onArcPoint[1])+
                (center[2]-onArcPoint[2])*(center[2]-onArcPoint[2])
            ));
            
    }
    
    public int getMethod(){
    
        return _methodID;
    }
    
    public double[] getCenter(){
        return center;
    }
}
