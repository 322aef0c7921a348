/**
 * Represents one cubic section between two knots. The section keeps its two handle points locally,
 * while the control data used for evaluation lives in Representation, indexed by knot number. The
 * resetInternal methods push the local handles into Representation and the resetExternal methods
 * pull them back, so a change on either side must be followed by the matching reset to keep them
 * equal. Static helpers act on the shared section list from lstHead to lstTail: reSmoothContour
 * fixes the open ends and reapplies continuity, and LineUpExtremalTVectors aligns the end tangents
 * when the contour closes. Build evaluates the curve into shape for drawing.
 */
public class Cubic extends CSection
{
    /**
     * Divisor for the end-condition handles: the handle at each open end lies 1/20 of the way
     * along its section.
     */
    private static final int endConditionRate = 20;
    
    /**
     * Moves the handle by the knot's displacement, keeping its offset from the knot. The knot's
     * current position is read here, so this must run before the knot takes pnt. Example: knot
     * (0,0,0), handle (1,0,0), new position (2,0,0) gives handle (3,0,0).
     */
    public void fwdKnotRePlaced(double[] pnt) {
        double[] tmp = fwdKnot.getCoords();
        for (int argi=0; argi<3; argi++)
            fwdHandle[argi] = fwdHandle[argi] - tmp[argi] + pnt[argi];
        resetInternalFwdHandle();
    }
    
    public void bwdKnotRePlaced(double[] pnt) {
        double[] tmp = bwdKnot.getCoords();
        for (int argi=0; argi<3; argi++)
            bwdHandle[argi] = bwdHandle[argi] - tmp[argi] + pnt[argi];
        resetInternalBwdHandle();
    }
    
    /**
     * Sets the free end handles of the open contour: L's handle goes next to its bwdKnot and R's
     * handle next to its fwdKnot, each 1/endConditionRate of the way toward the section's other
     * knot. Example: knots at x = 0 and x = 20 put the handle at x = 1.
     */
    private static void resetHandlesOf(Cubic L, Cubic R)
    {
        double [] beforeLKnotCoords = L.bwdKnot.getCoords();
        double [] afterRKnotCoords = R.fwdKnot.getCoords();
        
        double [] afterLKnotCoords = L.fwdKnot.getCoords();
        double [] beforeRKnotCoords = R.bwdKnot.getCoords();
        
        for (int argi=0; argi<3; argi++) {
            L.bwdHandle[argi] = beforeLKnotCoords[argi] + 1.0 * (afterLKnotCoords[argi] - beforeLKnotCoords[argi]) / endConditionRate;
            R.fwdHandle[argi] = afterRKnotCoords[argi]  + 1.0 * (beforeRKnotCoords[argi] - afterRKnotCoords[argi])  / endConditionRate;            
        }

        L.resetInternalBwdHandle();
        R.resetInternalFwdHandle();
    }
    
    //  zero out last segment end conditions 
    public static void reSmoothContour( boolean toContinueCoil, Cubic head )
    {
        // End handles are reset first, then continuity is imposed over the knots from the head's
        // bwdKnot to the tail's fwdKnot; toContinueCoil selects the alternative continuity rule
        // instead of G2.
        resetHandlesOf(head, (Cubic)lstTail);
        if ( toContinueCoil )
            Representation.makeCubicAltGContinuity(head.bwdKnot.number, lstTail.fwdKnot.number);
        else
            Representation.makeCubicG2(head.bwdKnot.number, lstTail.fwdKnot.number);
    }
    
    
    /**
     * fwdHandle is stored as the backward inner control of fwdKnot, and bwdHandle as the forward
     * inner control of bwdKnot.
     */
    public void resetInternalFwdHandle() {
        Representation.placeInnerBwdForKnot(fwdKnot.number, fwdHandle, 3);
    }
    
    public void resetInternalBwdHandle() {
        Representation.placeInnerFwdForKnot(bwdKnot.number, bwdHandle, 3);
    }
    
    /**
     * Copies element by element, so the arrays returned by getFwdHandleCoords and
     * getBwdHandleCoords stay the same objects.
     */
    public void resetExternalFwdHandle() {
        double [] tmp = Representation.getInnerBwdForKnot(fwdKnot.number, 3);
        for (int argi=0; argi<3; argi++)
            fwdHandle[argi] = tmp[argi];
    }
    
    public void resetExternalBwdHandle() {
        double [] tmp = Representation.getInnerFwdForKnot(bwdKnot.number, 3);
        for (int argi=0; argi<3; argi++)
            bwdHandle[argi] = tmp[argi];
    }    
    
    public void placeFwdHandle(double [] pnt)
    {
        // Null is ignored; otherwise the handle is set and pushed to Representation in one step.
        if (pnt == null) return;
        for (int argi=0; argi<3; argi++)
            fwdHandle[argi] = pnt[argi];

        Representation.placeInnerBwdForKnot(fwdKnot.number, fwdHandle, 3);
    }
    
    public void placeBwdHandle(double [] pnt)
    {
        if (pnt == null) return;
        for (int argi=0; argi<3; argi++)
            bwdHandle[argi] = pnt[argi];
        
        Representation.placeInnerFwdForKnot(bwdKnot.number, bwdHandle, 3);
    }
    
    public void resetInternalData() {
        // The segment starting at bwdKnot is unified in Representation before both handles are
        // written into it.
        Representation.unifyFwdSegmentForKnot(bwdKnot.number);
        
        resetInternalFwdHandle();
        resetInternalBwdHandle();
    }
    
    public void resetExternalData() {
        resetExternalFwdHandle();
        resetExternalBwdHandle();
    }
    
    public static CSection GetStartSectionOfLast(int num)
    {
        // Walks back num - 1 sections from the tail, stopping at the head. Example: num 5 on a
        // three-section list returns the head; num 1 or less returns the tail.
        CSection cur = lstTail;
        while (num > 1 && cur.prev != null) {
            cur = cur.prev;
            num--;
        }
        return cur;
    }

    public int Degree() {
        return 3;
    }
    
    public Cubic(Knot L, Knot R)
    {
        super(L, R);
        fwdHandle = new double [3];
        bwdHandle = new double [3];
        
        typeID = CSectionType.CUBIC;
    }
    
    /**
     * Static scratch vector shared by every call of LineUpExtremalTVectors.
     */
    private static double [] tmpVecNew = new double[3];
    
    /**
     * Used on closing, when the head's start knot and the tail's end knot coincide, to make both
     * end handles collinear through that point.
     */
    public static void LineUpExtremalTVectors()
    {
        double [] afterHeadKnotCoords = lstHead.bwdKnot.getCoords();
        double [] beforeTailKnotCoords = lstTail.fwdKnot.getCoords();

        double dHead = 
            Math.sqrt(
                (lstHead.bwdHandle[0] - afterHeadKnotCoords[0]) * (lstHead.bwdHandle[0] - afterHeadKnotCoords[0]) +
                (lstHead.bwdHandle[1] - afterHeadKnotCoords[1]) * (lstHead.bwdHandle[1] - afterHeadKnotCoords[1]) +
                (lstHead.bwdHandle[2] - afterHeadKnotCoords[2]) * (lstHead.bwdHandle[2] - afterHeadKnotCoords[2]) );
        // A zero-length head handle leaves no direction to keep, so nothing changes.
        if (dHead == 0) return;
        double dTail = 
            Math.sqrt(
                  (lstTail.fwdHandle[0] - beforeTailKnotCoords[0]) * (lstTail.fwdHandle[0] - beforeTailKnotCoords[0]) + 
                  (lstTail.fwdHandle[1] - beforeTailKnotCoords[1]) * (lstTail.fwdHandle[1] - beforeTailKnotCoords[1]) +
                  (lstTail.fwdHandle[2] - beforeTailKnotCoords[2]) * (lstTail.fwdHandle[2] - beforeTailKnotCoords[2]) );
        // ... get distances from handles to corresponding Knot
        
        for (int argi=0; argi<3; argi++)
            tmpVecNew[argi] = (lstHead.bwdHandle[argi] - lstTail.fwdHandle[argi]);    

        // Both handles are laid along tmpVecNew on opposite sides of their knots. Dividing by r =
        // length / 5 scales each handle to five times its former length: with dHead 1 and a
        // direction of length 10, r is 2 and the head offset has length 5.
        double r = Math.sqrt(tmpVecNew[0]*tmpVecNew[0] + tmpVecNew[1]*tmpVecNew[1] + tmpVecNew[2]*tmpVecNew[2]) / 5.0;
        if (r == 0) return;
        for (int argi=0; argi<3; argi++)
        {
            lstHead.bwdHandle[argi] = afterHeadKnotCoords[argi] + dHead * tmpVecNew[argi] / r;
            lstTail.fwdHandle[argi] = beforeTailKnotCoords[argi] - dTail * tmpVecNew[argi] / r;
            // ... place BwdHandle of head knot and FwdHandle of tail one along the same line through their knots
        }
        lstHead.resetInternalBwdHandle();
        lstTail.resetInternalFwdHandle();
    }    
    
    public void defaultInit() {
        // Both handles start on their own knots, which makes the section a straight segment until
        // smoothing moves them.
        super.defaultInit();
        double [] Lcoords = fwdKnot.getCoords(), Rcoords = bwdKnot.getCoords();
        for (int argi=0; argi<3; argi++) {
            fwdHandle[argi] = Lcoords[argi];
            bwdHandle[argi] = Rcoords[argi];
        }
        Representation.unifyFwdSegmentForKnot(bwdKnot.number);        
    }
    
    // splits this section by a new Knot at the position specified, placing the new Cubic after this one
    public Knot InsertKnot(double [] pnt)
    {
        // This section keeps bwdKnot and now ends at N, while S runs from N to the old fwdKnot and
        // takes over the end-handle object ids, which this section resets to -1. After
        // Representation inserts the knot at the ratio evaluated from pnt, positions and handles
        // are pulled back and both sections are rebuilt.
        Knot N = new Knot();        
        Cubic S = new Cubic(N, fwdKnot);
        
        setFwdKnot(N);
        S.placeInListAfter(this);
        N.placeAfter(bwdKnot);
        Representation.insertKnot(N.number, 3, evaluateDividingRatio(pnt));

        S.fwdHandleObj = fwdHandleObj;
        S.fwdHandlePointObj = fwdHandlePointObj;
        fwdHandleObj = fwdHandlePointObj = -1;
        
        N.resetExternalCoords();
        resetExternalData();
        S.resetExternalData();
        
        S.Build();
        Build();
        return N;
    }
    
    public void Build() {
        // effShapeSize is the number of doubles written to shape, and drawCursor uses it as its
        // bound.
        effShapeSize = Representation.evaluateCubicShape(bwdKnot.number, shape);
    }
    
    public double getBwdCurvatureR() {
        return Representation.getFwdCurvRForKnot(bwdKnot.number, 3);
    }
    
    public double getFwdCurvatureR() {
           return Representation.getBwdCurvRForKnot(fwdKnot.number, 3);
    }    
    
    public double [] getFwdHandleCoords() {
        // Returns the live array, so writes through it do not reach Representation until
        // resetInternalFwdHandle is called.
        return fwdHandle;
    }
    
    public double [] getBwdHandleCoords() {
        return bwdHandle;
    }
    
    public boolean isHandled() {
        return true;
    }    
    
    public boolean canFwdKnotBeReplaced(double [] pnt)
    {
        return true;
    }

    public boolean canBwdKnotBeReplaced(double [] pnt)
    {
        return true;
    }    
    
}
