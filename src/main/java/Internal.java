/**
 * Stores a 3D contour as rows of control points with a parallel weight array: knot k is row 3k,
 * and the rows between neighbouring knots are that segment's inner controls. A segment is read as
 * a line, as a rational quadratic with its middle control at row 3k+1, or as a rational cubic.
 * placeBezierKnot and removeBezierKnot keep a closed contour's last row equal to row 0. The
 * evaluate…Shape methods sample a segment into x, y, z triples, with a step count that depends on
 * scale, which Init sets. Restoring data needs resurrectWithData, which sets the row count, before
 * setSerializableVertices. Static scratch arrays are shared by every instance.
 */
public class Internal{
  /**
   * Initial row capacity of both arrays, and the number of rows reAllocateData adds each time they
   * fill.
   */
  private static final int allocatePortion = 50;

//////////////////// START GLOBAL VARIABLES ///////////////////////

  public   double scale  = -1;
  /**
   * When true, the last used row mirrors row 0, and several methods read knot 0's incoming segment
   * from the end of the array.
   */
  private boolean bClosed = false;

	/**
	 * Row 3k is knot k, and rows 3k+1 and 3k+2 are the inner controls of the segment to knot k+1.
	 * Only the first ctrlPolygon_size rows are in use; the rest is spare capacity.
	 */
	private	double[][]	ctrlPolygon = new double[allocatePortion][3];
  /**
   * One weight per row. For a conic segment, weights[3k+1] is the middle weight, and weights[3k+2]
   * holds the value that getOnConicPoint uses as the curve parameter.
   */
  private	double[]    weights = new double[allocatePortion];
  /**
   * Grows 0, 2, 4, 7, 10 as knots are appended, so for two or more knots it equals 3·(knots − 1) +
   * 1.
   */
  private int           ctrlPolygon_size = 0;
  
  /**
   * Returned in place of an infinite radius, and used as a far-away center coordinate for
   * collinear points.
   */
  public static final double INFINITY_VALUE = 1.0E100;



////////////////////////////////////////////
  private static double[] tmpFwdKnot  = new double[3];
  /**
   * getInnerBwdForKnot returns this array and getInnerFwdForKnot returns tmpFwdKnot. Each call
   * overwrites the previous result of the same method, so callers must copy values they need to
   * keep.
   */
  private static double[] tmpBwdKnot = new double[3];
	/**
	 * Holds the weight polynomial sampled at every step and grows on demand; conic and cubic
	 * evaluation both use it.
	 */
	private static double[] evaluatedWeights = null;
  /**
   * Scratch points for splitting a conic with a negative middle weight.
   */
  private static double b01[] = new double[3]; 
  private static double b11[] = new double[3];
  private static double b02[] = new double[3];
  private static double b1[] = new double[3];
  /**
   * Scratch shared by every instance; evaluateConicPoint also returns its result here, and the
   * next call overwrites it.
   */
  private static double p[] = new double[3];
  private static double b2[] = new double[3];
  /**
   * Coefficients of the tridiagonal sweep, allocated with 20 spare slots so that small growths do
   * not reallocate.
   */
  private static double aCoef[] = null, bCoef[] = null;


  /**
   * Moves knot i only; its inner controls stay where they were. For knot 0 of a closed contour,
   * the mirrored last row moves too.
   */
  public void placeBezierKnot(int i, double[] newPos) {    
    for (int j = 0; j < 3; j++) 
      ctrlPolygon[3*i][j] = newPos[j];

    if (i == 0 && bClosed) 
      for (int j = 0; j < 3; j++) 
          ctrlPolygon[ctrlPolygon_size - 1][j] = newPos[j];	   
  }


  public void BreakContour() {
    bClosed = false;
  }



  /**
   * Computes type·w²·d³ / (2·(type − 1)·w′·A) for the segment arriving at knot i. Here d is the
   * distance from knot i to the control before it, w is that control's weight, w′ is the weight of
   * the first of the three chosen controls, and A is the area of their triangle. Example: a cubic
   * with unit weights, d = 1 and A = 0.5 gives 3 / (2·2·0.5) = 1.5.
   */
  public double getBwdCurvRForKnot(int i, int type) {
    double[] tmp1 = null, tmp2 = null, tmp3 = null;
    double    w1   = 0,    w2  = 0; 

    // Only types 2 and 3 pick controls: the conic uses its start knot and middle control, and the
    // cubic uses its two inner controls.
    switch (type) {
    case 2: // conic
      // Knot 0's incoming segment is the one stored at the end of the array, ending in the final
      // row, which mirrors knot 0 when the contour is closed.
      if (i == 0) {
        tmp1 = ctrlPolygon[ctrlPolygon_size - 4];
        tmp2 = ctrlPolygon[ctrlPolygon_size - 3];
        tmp3 = ctrlPolygon[ctrlPolygon_size - 1];
        w1   = weights[ctrlPolygon_size - 4];
        w2   = weights[ctrlPolygon_size - 3];
      }
      else {
        tmp1 = ctrlPolygon[3*i - 3];
        tmp2 = ctrlPolygon[3*i - 2];
        tmp3 = ctrlPolygon[3*i];
        w1   = weights[3*i - 3];
        w2   = weights[3*i - 2];
      }
      break;
      case 3: // cubic
        if (i == 0) {
          tmp1 = ctrlPolygon[ctrlPolygon_size - 3];
          tmp2 = ctrlPolygon[ctrlPolygon_size - 2];
          tmp3 = ctrlPolygon[ctrlPolygon_size - 1];
          w1   = weights[ctrlPolygon_size - 3];
          w2   = weights[ctrlPolygon_size - 2];
        }
        else {
          tmp1 = ctrlPolygon[3*i - 2];
          tmp2 = ctrlPolygon[3*i - 1];
          tmp3 = ctrlPolygon[3*i];
          w1   = weights[3*i - 2];
          w2   = weights[3*i - 1];
        }
        break;
      default: break;
      }

    double d = Math.sqrt((tmp2[0] - tmp3[0]) * (tmp2[0] - tmp3[0]) + 
                         (tmp2[1] - tmp3[1]) * (tmp2[1] - tmp3[1]) + 
                         (tmp2[2] - tmp3[2]) * (tmp2[2] - tmp3[2]));
    double A = evaluateArea(tmp1, tmp2, tmp3);

    // A zero distance also makes the triangle degenerate, so either test catches the cases that
    // would divide by zero, and INFINITY_VALUE is returned instead.
    if ((d >= 0 && d <= Double.MIN_VALUE) ||
        (A >= 0 && A <= Double.MIN_VALUE))
      return INFINITY_VALUE;

    return type*w2*w2*d*d*d / (2*(type - 1) * w1 * A);
  }

  /**
   * Mirrors getBwdCurvRForKnot for the segment leaving knot i: d runs from knot i to its first
   * inner control, and that control's weight is the squared one. The other weight is the next
   * knot's for a conic and the second inner control's for a cubic.
   */
  public double getFwdCurvRForKnot(int i, int type) {
    double[] tmp1 = null, tmp2 = null, tmp3 = null;
    double    w1    = 0,    w2 = 0; 


    switch (type) {
    case 2: // conic
      // Conic controls are knot i, its middle control and the next knot at row 3i+3; row 3i+2 is
      // skipped.
      tmp1 = ctrlPolygon[3*i];
      tmp2 = ctrlPolygon[3*i + 1];
      tmp3 = ctrlPolygon[3*i + 3];
      w1   = weights[3*i + 1];
      w2   = weights[3*i + 3];
      break;
      case 3: // cubic
        tmp1 = ctrlPolygon[3*i];
        tmp2 = ctrlPolygon[3*i + 1];
        tmp3 = ctrlPolygon[3*i + 2];
        w1   = weights[3*i + 1];
        w2   = weights[3*i + 2];
        break;
      default: break;
      }
    
    double d = Math.sqrt((tmp1[0] - tmp2[0]) * (tmp1[0] - tmp2[0]) + 
                         (tmp1[1] - tmp2[1]) * (tmp1[1] - tmp2[1]) + 
                         (tmp1[2] - tmp2[2]) * (tmp1[2] - tmp2[2]));
    double A = evaluateArea(tmp1, tmp2, tmp3);

    if ((d >= 0 && d <= Double.MIN_VALUE) ||
        (A >= 0 && A <= Double.MIN_VALUE))
      return INFINITY_VALUE;

    return type*w1*w1*d*d*d / (2*(type - 1) * w2 * A);
  }

 ////////////////////////////// conic evaluation ///////////////////////////////////////
  private	int conicEvaluateParameterStepsNumber(double[] pnt1, 
                                                double[] pnt2, 
                                                double[] pnt3, 
                                                double[] pnt4){
    // The step count grows with the square root of hull length times scale. Example: hull length
    // 100 with scale 1 gives 10 + 1 = 11 steps. While scale is still −1 the product is negative,
    // Math.sqrt returns NaN, the cast gives 0 and the count is 1.
    return (int)Math.sqrt(ParametrizationByHull(pnt1, pnt2, pnt3, pnt4)*scale) + 1;
  }

  /**
   * Finds where the line from outerFirst through inner meets the line from outerSecond through
   * optHull, using the two base angles and the law of sines. It then derives a weight and a
   * parameter from distance ratios to that meeting point. res needs 5 slots: the point, the weight
   * res[3] and the parameter res[4]. Example: outerFirst (0,0,0), outerSecond (2,0,0), inner
   * (0.5,0.5,0) and optHull (1.5,0.5,0) give res = (1,1,0), weight 1 and parameter 0.5.
   */
  public void evaluateConicBezierInner(double[] outerFirst, double[] inner, 
                                                           double[] optHull,
                                                           double[] outerSecond, 
                                                           double[] res){
    double d13 = Math.sqrt((outerFirst[0] - outerSecond[0]) * (outerFirst[0] - outerSecond[0]) + 
                           (outerFirst[1] - outerSecond[1]) * (outerFirst[1] - outerSecond[1]) +
                           (outerFirst[2] - outerSecond[2]) * (outerFirst[2] - outerSecond[2]));
    double d12 = Math.sqrt((outerFirst[0] - inner[0]) * (outerFirst[0] - inner[0]) + 
                           (outerFirst[1] - inner[1]) * (outerFirst[1] - inner[1]) +
                           (outerFirst[2] - inner[2]) * (outerFirst[2] - inner[2]));
    double cosA1 = ((inner[0] - outerFirst[0])*(outerSecond[0] - outerFirst[0]) + 
                    (inner[1] - outerFirst[1])*(outerSecond[1] - outerFirst[1]) +
                    (inner[2] - outerFirst[2])*(outerSecond[2] - outerFirst[2]))/(d13*d12);
    // Rounding can push the cosine slightly past ±1, and Math.sqrt below would then return NaN.
    if(cosA1 > 1.0)
      cosA1 = 1.0;
    if(cosA1 < -1.0)
      cosA1 = -1.0;
    double sinA1 = Math.sqrt(1 - cosA1 * cosA1);

    double d23 = Math.sqrt((outerSecond[0] - optHull[0]) * (outerSecond[0] - optHull[0]) + 
                           (outerSecond[1] - optHull[1]) * (outerSecond[1] - optHull[1]) +
                           (outerSecond[2] - optHull[2]) * (outerSecond[2] - optHull[2]));
    double cosA2 = ((optHull[0] - outerSecond[0])*(outerFirst[0] -  outerSecond[0]) + 
                    (optHull[1] - outerSecond[1])*(outerFirst[1] -  outerSecond[1]) +
                    (optHull[2] - outerSecond[2])*(outerFirst[2] -  outerSecond[2]))/(d13*d23);

    if(cosA2 > 1.0)
      cosA2 = 1.0;
    if(cosA2 < -1.0)
      cosA2 = -1.0;
   
    double sinA2 = Math.sqrt(1 - cosA2 * cosA2);

    // This is sin(A1 + A2), which is zero when the two lines are parallel or coincide; no meeting
    // point exists, so res is left untouched.
    double l = sinA1 * cosA2 + cosA1 * sinA2;
    if (l == 0)
      return;

    if (res == null || res.length < 5)
      return;

    // Distance from outerFirst to the meeting point, measured along the unit direction toward
    // inner.
    l = d13 * sinA2 / l;

    for (int i = 0; i < 3; i++)
      res[i] = outerFirst[i] + l * ( inner[i] - outerFirst[i]) / d12;
    // rb is |outerFirst→inner| divided by |inner→meeting point|; ta below is |optHull→meeting
    // point| divided by |optHull→outerSecond|.
    double rb = d12 / Math.sqrt((res[0] - inner[0])*(res[0] - inner[0]) + 
                                (res[1] - inner[1])*(res[1] - inner[1]) + 
                                (res[2] - inner[2])*(res[2] - inner[2]));

    double d23new = Math.sqrt((optHull[0] - res[0]) * (optHull[0] - res[0]) + 
                              (optHull[1] - res[1]) * (optHull[1] - res[1]) +
                              (optHull[2] - res[2]) * (optHull[2] - res[2]));
    double ta = d23new/Math.sqrt((optHull[0] - outerSecond[0]) * (optHull[0] - outerSecond[0]) + 
                                 (optHull[1] - outerSecond[1]) * (optHull[1] - outerSecond[1]) +
                                 (optHull[2] - outerSecond[2]) * (optHull[2] - outerSecond[2]));
    // Returning here leaves res[0..2] already written but res[3] and res[4] unchanged.
    if (ta == 0)
      return;

    // In the example above, rb = ta = 1 gives ra = 1 and t_right = 1 / (1 + 1) = 0.5.
    double ra = Math.sqrt(rb/ta);
    double t_right;
    if (rb == 0)
      t_right = 0.0;
    else
      t_right = (ra)/(rb + ra);

    // A negative law-of-sines distance puts the meeting point behind outerFirst, and this is
    // recorded as a negative weight.
    if (l < 0) ra = - ra;
    res[3] = ra;
    res[4] = t_right;
  }

  // Rational quadratic point at parameter t (de Casteljau with weights)
  private static double[] evaluateConicPoint(double[] curveFwdKnot, 
                                          double[] middleKnot,  
                                          double[] curveBwdKnot,
                                          double weightA, 
                                          double weightB,
                                          double weightC,
                                          double t){
    // For each coordinate, d and e interpolate the two legs with their blended weights, then the
    // result interpolates d and e using weight f. The shared p array is returned, so callers must
    // copy it before the next call.
    int i = 0;
    do {

      double weightd = weightA*(1 - t) + weightB*t;
      double weighte = weightB*(1 - t) + weightC*t;
      double weightf = weightd*(1 - t) + weighte*t;
      double _d = weightA*(1 - t) * curveFwdKnot[i]/weightd + weightB*t * middleKnot[i]/weightd;
      double _e = weightB*(1 - t) * middleKnot[i]/weighte + weightC*t * curveBwdKnot[i]/weighte;
      p[i] = weightd*_d*(1-t)/weightf + weighte*_e*t/weightf;
    } while (++i < 3);

    return p;
  }


  /**
   * Collapses the chain's two end inner controls onto their knots, so the tangent solve starts and
   * ends with zero tangents. Interior inner controls then come from that solve, and every segment
   * gets middle weight 1 and stored parameter 0.5.
   */
  public void makeConicSmooth(int startIn, int endIn) {
    int i = 0;
    do {
      ctrlPolygon[3*endIn - 1][i] = ctrlPolygon[3*endIn][i];
      ctrlPolygon[3*startIn + 1][i] = ctrlPolygon[3*startIn][i];
    } while(++i < 3);

    // The solve needs at least two segments: for one segment 3·1 = 3, which is not above 4.
    if (3*(endIn - startIn) > 4)
      Evaluate3DInnerCtrlPoints(3*startIn, 3*endIn, ctrlPolygon);

    // With these values, getInnerFwdForKnot and getInnerBwdForKnot both return the midpoint
    // between a knot and its middle control.
    for (i = 3*startIn; i < 3*endIn; i += 3) {
      weights[i + 1] = 1.0;
      weights[i + 2] = 0.5;
    };
  }

  // Length of the control hull polyline
  private static double ParametrizationByHull(double pnt1[], double pnt2[],
                                               double pnt3[], double pnt4[])
  {
    double l = Math.sqrt((pnt1[0] - pnt2[0]) * (pnt1[0] - pnt2[0]) + 
                         (pnt1[1] - pnt2[1]) * (pnt1[1] - pnt2[1]) + 
                         (pnt1[2] - pnt2[2]) * (pnt1[2] - pnt2[2]));
    l += Math.sqrt((pnt3[0] - pnt2[0]) * (pnt3[0] - pnt2[0]) + 
                   (pnt3[1] - pnt2[1]) * (pnt3[1] - pnt2[1]) + 
                   (pnt3[2] - pnt2[2]) * (pnt3[2] - pnt2[2]));
    l += Math.sqrt((pnt4[0] - pnt3[0]) * (pnt4[0] - pnt3[0]) + 
                   (pnt4[1] - pnt3[1]) * (pnt4[1] - pnt3[1]) + 
                   (pnt4[2] - pnt3[2]) * (pnt4[2] - pnt3[2]));

    return l;
  }


  /**
   * Fits a circle through folFirst, innerPoint and folSecond, and expresses the arc from folFirst
   * to innerPoint as a rational quadratic. plSecond receives its middle control, with the weight
   * in plSecond[3] and parameter 0.5 in plSecond[4], so it needs 5 slots. plFirst receives
   * (centerX, 0, b2[2]/2) mapped back, the circle's center. The work happens in the frame from
   * CCMatrix.rotateToXZPlane, where the center's height is half of innerPoint's Z offset.
   */
  public void evaluateArcBezierInner_3P(double[] folFirst, double[] innerPoint, double[] folSecond,
                                        double[] plSecond,  double[] plFirst ){
    // Both vectors are taken relative to folFirst, so folFirst is the frame's origin, and it is
    // added back at the end.
    for (int i=0; i < 3; i++) {
      p[i] = folSecond[i] - folFirst[i];
      b2[i] = innerPoint[i] - folFirst[i];
    };

    CCMatrix m = CCMatrix.rotateToXZPlane(b2, p);
    m.MultToVector(p, p);
    m.MultToVector(b2, b2);

    // Solving the two equations that put the origin, p and b2 on one circle gives the center's X
    // as ll / (−2·kk); kk is zero when the three points are collinear.
    double ll = - ((p[0]*p[0] + p[2]*p[2])*b2[2] - (b2[0]*b2[0] + b2[2]*b2[2])*p[2]);
    double kk = p[0]*b2[2] - b2[0]*p[2];

    double centerX;
    // Collinear points mean an infinite radius, so the center is pushed far out on the X side
    // opposite folSecond.
    if (Math.abs(kk) >= 0 && Math.abs(kk) <= Double.MIN_VALUE) {
      if (p[0] > 0) 
        centerX = - INFINITY_VALUE;
      else 
        centerX = INFINITY_VALUE;
    }
    else{
      centerX = ll/(-2*kk);
    }

    // tt is the center's distance to the chord midpoint over the radius, the cosine of half the
    // chord's angle, which is the middle weight of a circular-arc conic. The X offset of the
    // tangent intersection from the chord is h·√(1 − tt²)/tt, with h = b2[2]/2. Example: h = 1 and
    // centerX = 1 give tt ≈ 0.707 and offset 1, a quarter circle with apex (−1, 0, 1).
    double tt = Math.abs(centerX)/(Math.sqrt(b2[2]*b2[2]/4 + centerX*centerX));

    double centerY;
    // tt of zero means a half circle, whose end tangents never meet, so a huge offset is used
    // instead.
    if (tt >= 0.0 && tt <= Double.MIN_VALUE) 
      centerY = 1E50;
    else 
      centerY = Math.sqrt(b2[2]*b2[2]/(4*tt*tt) - b2[2]*b2[2]/4);

    // The weight is negated when the center and folSecond lie on the same X side, and the tangent
    // intersection is placed on the side opposite the center.
    if (centerX * p[0] > 0) 
      tt = -tt;

    if (centerX > 0) 
      centerY = -centerY;

    b1[0] = centerY;
    b1[1] = 0.0;
    b1[2] = b2[2] / 2.0;

    // The rotation must be undone before adding folFirst, because only the difference vectors were
    // rotated.
    m.InvertMat();
    m.MultToVector(b1, b1);

    plFirst[0] = centerX;
    plFirst[1] = 0.0;
    plFirst[2] = b2[2] / 2.0;
    m.MultToVector(plFirst, plFirst);

    for (int i=0; i < 3; i++ ) {
      plFirst[i] += folFirst[i];
      plSecond[i] = b1[i] + folFirst[i];
    };

    plSecond[3] = tt;
    plSecond[4] = 0.5;
  }

  /**
   * For a conic segment, this makes the middle weight 1 and the stored parameter 1.
   */
  public void unifyFwdSegmentForKnot(int startId) {
    weights[3*startId + 1] = 1;
    weights[3*startId + 2] = 1;
  }


  // Splits the segment ending at knot insertedIntId at parameter t
  public void insertKnot(int insertedIntId, int type, double t){
    // Opens three rows at 3·id − 1, so the old end knot moves from row 3·id to 3·id + 3. Rows 3·id
    // − 1, 3·id and 3·id + 1 become the new incoming control, the new knot and the new outgoing
    // control. The index arithmetic needs this three-row insertion, which insreaseCtrlPolygon
    // makes only once four or more rows exist.
    insreaseCtrlPolygon(3*insertedIntId - 1);
    switch (type) {
    case 1: // polygonal
      // A straight split: the new knot is interpolated between its neighbours, and both new inner
      // controls sit on it. Example: knots at 0 and 10 with t = 0.3 give a new knot at 3.
      for (int i = 0; i < 3; i++) {
        ctrlPolygon[3*insertedIntId][i] = ctrlPolygon[3*insertedIntId - 3][i] + 
          t*(ctrlPolygon[3*insertedIntId + 3][i] - ctrlPolygon[3*insertedIntId - 3][i]);
        ctrlPolygon[3*insertedIntId - 1][i] = ctrlPolygon[3*insertedIntId][i];
        ctrlPolygon[3*insertedIntId + 1][i] = ctrlPolygon[3*insertedIntId][i];
      }
      break;
      // A rational de Casteljau step at t: tmp4 and tmp5 are the first-level points, and tmp6, the
      // point on the curve, becomes the new knot.
      case 2: { // conic
        double[] tmp1 = ctrlPolygon[3*insertedIntId - 3]; 
        double[] tmp2 = ctrlPolygon[3*insertedIntId - 2]; 
        double[] tmp3 = ctrlPolygon[3*insertedIntId + 3];
        double w1 = weights[3*insertedIntId - 3];
        double w2 = weights[3*insertedIntId - 2];
        double w3 = weights[3*insertedIntId + 3];
        double w4 = weights[3*insertedIntId + 2];
        double[] tmp4 = ctrlPolygon[3*insertedIntId - 1]; 
        double[] tmp5 = ctrlPolygon[3*insertedIntId + 1];
        double[] tmp6 = ctrlPolygon[3*insertedIntId]; 
        double r1 = (1 - t)*w1 + t*w2;
        double r2 = (1 - t)*w2 + t*w3;
        double r3 = (1 - t)*r1 + t*r2;
        for (int i = 0; i < 3; i++) {
          tmp4[i] = w1*(1 - t)*tmp1[i]/r1 + w2*t*tmp2[i]/r1;
          tmp5[i] = w2*(1 - t)*tmp2[i]/r2 + w3*t*tmp3[i]/r2;
          tmp6[i] = r1*(1 - t)*tmp4[i]/r3 + r2*t*tmp5[i]/r3;
        };
        // The left half's middle control is tmp4, and row 3·id − 1 holds the same point.
        for (int i = 0; i < 3; i++)
          ctrlPolygon[3*insertedIntId - 2][i] = tmp4[i];
        // Each half's middle weight is normalised as the middle weight over √(product of its end
        // weights): r1/√(w1·r3) on the left and r2/√(w3·r3) on the right. The new knot gets weight
        // 1, and both halves keep the old stored value w4.
        weights[3*insertedIntId - 2] = r1*Math.sqrt(r3/w1)/r3;
        weights[3*insertedIntId - 1] = w4;
        weights[3*insertedIntId + 1] = r2*Math.sqrt(w3/r3)/w3;
        weights[3*insertedIntId + 2] = w4;
        weights[3*insertedIntId]     = 1;
        break;
      }
        // A full cubic de Casteljau step: tt1, tt2 and tt3 are first-level points, tmp71 and tmp7
        // are second-level points, and tmp6 is the curve point at t.
        case 3: { // cubic
           double[] tmp1 = ctrlPolygon[3*insertedIntId - 3]; 
           double[] tmp2 = ctrlPolygon[3*insertedIntId - 2]; 
           double[] tmp3 = ctrlPolygon[3*insertedIntId + 2];
           double[] tmp4 = ctrlPolygon[3*insertedIntId + 3];
           double w1   = weights[3*insertedIntId - 3]; 
           double w2   = weights[3*insertedIntId - 2]; 
           double w3   = weights[3*insertedIntId + 2];
           double w4   = weights[3*insertedIntId + 3];
           double r1   = (1 - t)*w1 + t*w2; 
           double r2   = (1 - t)*w2 + t*w3;
           double r3   = (1 - t)*r1 + t*r2; 
           double r4   = (1 - t)*w3 + t*w4;
           double r5   = (1 - t)*r2 + t*r4; 
           double r6   = (1 - t)*r3 + t*r5;
           double[] tmp71 = ctrlPolygon[3*insertedIntId - 1]; 
           double[] tmp7  = ctrlPolygon[3*insertedIntId + 1]; 
           double[] tmp6  = ctrlPolygon[3*insertedIntId]; 
           for (int i = 0; i < 3; i++) {
             double tt1 = w1*(1 - t)*tmp1[i]/r1  + w2*t*tmp2[i]/r1;
             double tt2 = w2*(1 - t)*tmp2[i]/r2  + w3*t*tmp3[i]/r2;
             tmp71[i] = r1*(1 - t)*tt1/r3 + r2*t*tt2/r3;
             double tt3 = w3*(1 - t)*tmp3[i]/r4 + w4*t*tmp4[i]/r4;
             tmp7[i]  = r2*(1 - t)*tt2/r5 + r4*t*tt3/r5;
             tmp6[i]  = r3*(1 - t)*tmp71[i]/r6 + r5*t*tmp7[i]/r6;
             // tmp2 and tmp3 are overwritten only after every use of their current coordinate,
             // because each coordinate is handled on its own.
             tmp2[i]  = tt1;
             tmp3[i]  = tt3;
          }
          // The positions above use the old weights; afterwards all five weights around the new
          // knot are 1.
          weights[3*insertedIntId - 2] = 1;
          weights[3*insertedIntId - 1] = 1;
          weights[3*insertedIntId + 1] = 1;
          weights[3*insertedIntId + 2] = 1;
          weights[3*insertedIntId]     = 1;
      break;
        }
      default: break;
      };
  }
  
  /**
   * Flattens the used rows into x, y, z triples, with row k at indices 3k to 3k+2; weights are not
   * included.
   */
  public double[] getSerializableVertices() {
  	double[] tempData = new double[3*ctrlPolygon_size];
  	
    for (int i = 0, counter = 0; counter < ctrlPolygon_size; counter++) {
      int j = 0;
   	  do {   
    	tempData[i++]=ctrlPolygon[counter][j];
        j++;
      }
      while (j < 3);

    }
  	return tempData;

  }

  /**
   * Inverse of getSerializableVertices. It reads 3·ctrlPolygon_size values, so the row count and
   * capacity must already match the data, which resurrectWithData sets up.
   */
  public void setSerializableVertices(double[] data) {
    for (int i = 0, counter = 0; counter < ctrlPolygon_size; counter++) {
      int j = 0;
   	  do {   
        ctrlPolygon[counter][j] = data[i++];
        j++;
      }
      while (j < 3);
    }
  }

  // Triangle area by Heron's formula
  private static double evaluateArea(double start[], double mid[], double end[]){
    double s, d;	
	d = Math.sqrt((start[0] - mid[0]) * (start[0] - mid[0]) + 
				  (start[1] - mid[1]) * (start[1] - mid[1]) + 
				  (start[2] - mid[2]) * (start[2] - mid[2]));
	// s accumulates half of each side and ends as the semi-perimeter. Example: sides 3, 4 and 5
	// give s = 6 and area √(6·3·2·1) = 6.
	s = d/2.0;
	d = Math.sqrt((start[0] - end[0]) * (start[0] - end[0]) + 
				  (start[1] - end[1]) * (start[1] - end[1]) + 
				  (start[2] - end[2]) * (start[2] - end[2]));
	s += d/2.0;
	d = Math.sqrt((mid[0] - end[0]) * (mid[0] - end[0]) + 
				  (mid[1] - end[1]) * (mid[1] - end[1]) + 
				  (mid[2] - end[2]) * (mid[2] - end[2]));
	s += d/2.0;

	s = Math.sqrt(s*(s - Math.sqrt((start[0] - mid[0])*(start[0] - mid[0]) + 
								   (start[1] - mid[1])*(start[1] - mid[1]) + 
								   (start[2] - mid[2])*(start[2] - mid[2])))*
				  (s - Math.sqrt((start[0] - end[0])*(start[0] - end[0]) + 
								 (start[1] - end[1])*(start[1] - end[1]) + 
								 (start[2] - end[2])*(start[2] - end[2])))*
				  (s - Math.sqrt((end[0] - mid[0])*(end[0] - mid[0]) + 
								 (end[1] - mid[1])*(end[1] - mid[1]) + 
								 (end[2] - mid[2])*(end[2] - mid[2]))));
	return s;
}

  // Layout: 4-byte size followed by 8 bytes per weight
  public byte[] getSerializableData() {
    // Example: 7 rows give 4 + 56 = 60 bytes. Coordinates travel separately through
    // getSerializableVertices.
    byte[] resData = new byte[4 + ctrlPolygon_size * 8];
    int i = 0, j = 0;

    byte[] tempValue = Serializer.DecomposeIntoBytes(ctrlPolygon_size);

    do {
      resData[i++] = tempValue[j++];
    }
    while (j < 4); 

    for (j = 0; j < ctrlPolygon_size; j++)
		{
			// Each weight is stored as its raw bit pattern, so resurrectWithData restores it
			// exactly through Double.longBitsToDouble.
			tempValue = Serializer.DecomposeIntoBytes(Double.doubleToLongBits(weights[j]));
			int k = 0;
			do {
        resData[i++] = tempValue[k++];
      }
			while (k < 8);
		}

	return resData;	
  }


  // Recomputes inner control points of a C2 chain (tridiagonal solve per coordinate)
  private static void Evaluate3DInnerCtrlPoints(int startIn, int endIn, double[][] points) {
    // startIn and endIn are knot rows, so l counts the knots. The tangents T at interior knots
    // satisfy T(j−1) + 4·T(j) + T(j+1) = 3·(P(j+1) − P(j−1)), with the end values taken from the
    // existing end inner controls. The loops below are a forward sweep and a back substitution.
    int i, j, l = (endIn - startIn) / 3 + 1;

    if (aCoef == null || aCoef.length < l) {
      aCoef = new double[l + 20];
      bCoef = new double[l + 20];
    }

    for (i = 0; i < 3; i++) {
      double d = 3 * (points[endIn][i] - points[endIn- 1][i]);
      // aCoef[1] = 0 and bCoef[1] encode the known first tangent as T0 = 0·T1 + bCoef[1].
      aCoef[1] = 0;
      bCoef[1] = 3 * (points[startIn + 1][i] - points[startIn][i]);


      for (j = 1; j < l - 1; j++) {
        aCoef[j + 1] = -1 / (4 + aCoef[j]);
        bCoef[j + 1] = aCoef[j + 1] * (bCoef[j] -3*(points[startIn + 3*(j + 1)][i] - 
                                                    points[startIn + 3*(j - 1)][i]));
      };

      // Each tangent is passed on through d and places its knot's two inner controls at
      // ±tangent/3. The end controls at startIn+1 and endIn−1 are not changed. Example: with three
      // knots, the single interior tangent is (3·(P2 − P0) − T0 − d)/4.
      for (j = l - 2; j > 0; j--) {
        double tangent = aCoef[j + 1] * d + bCoef[j + 1];
        d = tangent;
        points[startIn + 3*j - 1][i] = points[startIn + 3*j][i] - tangent/3;
        points[startIn + 3*j + 1][i] = points[startIn + 3*j][i] + tangent/3;
      };

    };
  }

  /**
   * Works like evaluateArcBezierInner_3P, but the center's X distance is taken as |p[0]|,
   * folSecond's X offset in the rotated frame, instead of being solved from three points. plSecond
   * gets the arc's middle control with weight tt and parameter 0.5. plFirst gets the arc point at
   * t = 0.5 between folFirst and innerPoint.
   */
  public void evaluateArcBezierInner_CENTER(double[] folFirst, double[] innerPoint, double[] folSecond,
                                            double[] plSecond,  double[] plFirst ){

    for (int i=0; i < 3; i++) {
      p[i] = folSecond[i] - folFirst[i];
      b2[i] = innerPoint[i] - folFirst[i];
    };

    CCMatrix m = CCMatrix.rotateToXZPlane(b2, p);
    m.MultToVector(p, p);
    m.MultToVector(b2, b2);

    double centerX = Math.abs(p[0]);
    double tt = centerX/(Math.sqrt(b2[2]*b2[2]/4 + centerX*centerX));

    double centerY;
    if (tt >= 0.0 && tt <= Double.MIN_VALUE) 
      centerY = 1E50;
    else 
      centerY = Math.sqrt(b2[2]*b2[2]/(4*tt*tt) - b2[2]*b2[2]/4);

    if (p[0] > 0) 
      centerY = -centerY;


    b1[0] = centerY;
    b1[1] = 0.0;
    b1[2] = b2[2] / 2.0;

    m.InvertMat();
    m.MultToVector(b1, b1);

    for (int i=0; i < 3; i++ ) {
      plSecond[i] = b1[i] + folFirst[i];
    };

    plSecond[3] = tt;
    plSecond[4] = 0.5;

    // Assigning the result to p keeps the same shared array, because evaluateConicPoint returns p
    // itself; plFirst copies it out.
    p = evaluateConicPoint(folFirst, plSecond, innerPoint, 1, tt, 1, 0.5);
    for (int i=0; i<3; i++) {
      plFirst[i] = p[i];
    }
  }


  // Evaluates a quadratic polynomial at steps + 1 points by forward differencing
  private static void SecondDegreeForwardDifferencing(int steps, double e, double d, double c,
                                                      double a, double[] trs, int pos, int gap) {
    // Samples e·t² + d·t + c at t = i/steps. bb starts as the first difference e·h² + d·h and
    // grows by the constant 2·e·h². The endpoints are written exactly as c and a, where callers
    // pass a = e + d + c. Example: steps 2 with e = 1 and d = c = 0 gives 0, 0.25, a.
    int i, pom = pos;
    double bb, dd;
    double koef = 1/(double)steps;
    double koef2 = koef * koef;
    double aa = c;
    bb = e * koef2 + d * koef;
    dd = 2 * e * koef2;
    for (i = 1; i < steps; i++) {
      aa += bb;
      trs[pos + i*gap] = aa;
      bb += dd;
    }

    trs[pom] = c;
    trs[pom + steps * gap] = a;

  }

  /**
   * Samples the conic segment from knot botId to botId+1 into pathStore[0] as x, y, z triples and
   * returns how many doubles were written; pathStore[0] is replaced when it is too short. The step
   * count uses the handle points from getInnerFwdForKnot and getInnerBwdForKnot, which live in
   * separate static arrays, so both can be passed together.
   */
  public int evaluateConicShape(int botId, double[][] pathStore){
    double[] tmp1 = ctrlPolygon[3*botId];
    double[] tmp2 = ctrlPolygon[3*botId + 1];
    double[] tmp3 = ctrlPolygon[3*(botId + 1)];
    double w1 = weights[3*botId];
    double w2 = weights[3*botId + 1];
    double w3 = weights[3*(botId + 1)];

    int param_steps_number = conicEvaluateParameterStepsNumber(ctrlPolygon[3*botId], 
                                                               getInnerFwdForKnot(botId, 2),
                                                               getInnerBwdForKnot(botId + 1, 2), 
                                                               ctrlPolygon[3*(botId + 1)]);

    int stor_size = (param_steps_number + 1)*3;
    if (pathStore == null || pathStore[0].length < stor_size)
      pathStore[0] = new double[stor_size];

    // a negative middle weight is split into two halves
    if(w2 < 0){
		  // This is de Casteljau at t = 0.5: i1, i2 and i3 are the blended weights, and b01, b11
		  // and b02 are the left point, the right point and the curve midpoint. Each half is
		  // evaluated with end weights 1 and its middle weight normalised by √(product of end
		  // weights).
		  double i1 = w1/2 + w2/2, i2 = w2/2 + w3/2, i3 = i1/2 + i2/2; 
		  for (int i = 0; i < 3; i++){
			  b01[i] = (w1*tmp1[i]) / (2*i1) + (w2*tmp2[i]) / (2*i1);
		    b11[i] = (w2*tmp2[i]) / (2*i2) + (w3*tmp3[i]) / (2*i2);
			  b02[i] = (i1*b01[i]) / (2*i3) + (i2*b11[i]) / (2*i3);
		}
      // The halves share the midpoint sample. Example: with 11 steps, the first half fills samples
      // 0–5 and the second fills 5–11, rewriting sample 5 with the same point, for 12 samples in
      // all.
      evaluateConic(tmp1, b01, b02, 1, i1*Math.sqrt(i3/w1)/i3, 1, param_steps_number/2, pathStore[0], 0);
      evaluateConic(b02, b11, tmp3, 1, i2*Math.sqrt(w3/i3)/w3, 1, param_steps_number - param_steps_number/2, pathStore[0],
		  3*(param_steps_number/2));
		}
		else{
			evaluateConic(tmp1, tmp2, tmp3, w1, w2, w3, param_steps_number, pathStore[0], 0);
		}
    return stor_size;
  }

  private void evaluateConic(double[] tmp1, double[] tmp2, double[] tmp3, double w1, double w2, double w3, 
                             int pts_number, double[] trs, int pos) {

		// The homogeneous numerator w1·P1·(1−t)² + 2·w2·P2·t(1−t) + w3·P3·t² is rewritten as power
		// coefficients for each coordinate and written to every third slot from pos + i.
		for (int i = 0; i < 3; i++) 
			SecondDegreeForwardDifferencing(pts_number, 
										w1*tmp1[i] - 2*w2*tmp2[i] + w3*tmp3[i], 
										-2*w1*tmp1[i] + 2*w2*tmp2[i], 
										w1*tmp1[i], w3*tmp3[i], 
										trs, pos + i, 3);


    // The denominator is the same polynomial built from the weights alone; dividing each sample by
    // it gives the rational point.
    if (evaluatedWeights == null || evaluatedWeights.length < pts_number + 1)
      evaluatedWeights = new double[pts_number + 1];
		SecondDegreeForwardDifferencing(pts_number,
   	                                w1 - 2 * w2 + w3, -2 * w1 + 2 * w2, w1, w3, evaluatedWeights, 0, 1);
		for (int i = 0; i < pts_number + 1; i++)
			for (int j = 0; j < 3; j++)
				trs[pos + 3*i + j] = trs[pos + 3*i + j] / evaluatedWeights[i];
  }


  /**
   * Needs at least one row; it overwrites the last row with knot 0 instead of adding a row.
   */
  public void CloseContour(){ 
    for (int i = 0; i < 3; i++)
      ctrlPolygon[ctrlPolygon_size - 1][i] = ctrlPolygon[0][i];
    bClosed = true;
	}

  /**
   * Opens increment rows at position and shifts later rows up; the new rows get weight 1 and zero
   * coordinates. Only two rows are added while fewer than four exist, so sizes run 0, 2, 4, 7, 10.
   */
  private void insreaseCtrlPolygon(int position) {
    int increment;

    if (ctrlPolygon_size < 4)
      increment = 2;
    else 
      increment = 3;

    // One growth suffices, because reAllocateData adds 50 rows and increment is at most 3.
    if (ctrlPolygon_size + increment > weights.length)
      reAllocateData();

    // Copying from the top down moves each row before anything overwrites it.
    for (int i = ctrlPolygon_size - 1; i > position - 1; i--) {
      weights[i + increment] = weights[i];
      for (int j = 0; j < 3; j++)
        ctrlPolygon[i + increment][j] = ctrlPolygon[i][j];
    }

    for (int i = position; i < position + increment; i++) { 
      weights[i] = 1;
      for (int j = 0; j < 3; j++) 
        ctrlPolygon[i][j] = 0;
    }

    ctrlPolygon_size += increment;
  }


  /**
   * A line segment needs only its two knots, so pathStore[0] must hold at least 6 values; the
   * return value 6 is the count written.
   */
  public int evaluateLinearShape(int botId, double[][] pathStore){
        for (int i=0; i<3; i++) {
			pathStore[0][i] = ctrlPolygon[3*botId][i];
			pathStore[0][i+3] = ctrlPolygon[3*(botId + 1)][i];
		}
        return 6;
  }

  /**
   * Rotates a closed contour so that knot shiftLength becomes knot 0. The mirrored last row is
   * excluded while 3·shiftLength single-step rotations move row references, and it is then
   * refreshed from the new row 0. Example: four knots in 10 rows with shiftLength 1 rotate rows
   * 0–8 by 3, and row 9 copies the old knot 1.
   */
  public void reOrderKnotSequence(int shiftLength){
    ctrlPolygon_size--;

    int shift;
    for(shift = 3*shiftLength; shift > 0 ; shift--){
      double[] tempKnot = ctrlPolygon[0];
      double tempWeight = weights[0];
      for(int i = 0; i < ctrlPolygon_size - 1; i++){
        ctrlPolygon[i] = ctrlPolygon[i + 1];
        weights[i] = weights[i + 1];
      }
      ctrlPolygon[ctrlPolygon_size - 1] = tempKnot;
      weights[ctrlPolygon_size - 1] = tempWeight;
    }

    ctrlPolygon_size++;

    for(int i = 0; i < 3; i++)
      ctrlPolygon[ctrlPolygon_size - 1][i] = ctrlPolygon[0][i];
  }

  /**
   * New rows have weight 1 and zero coordinates, so the caller must place the knot afterwards.
   */
  public void addKnot() {
    insreaseCtrlPolygon(ctrlPolygon_size);
  }

  /**
   * Removes a knot together with the inner control on each side, merging its two segments. The
   * merged segment keeps the earlier segment's outgoing control and the later segment's incoming
   * one. Example: with 7 rows, removing knot 1 moves rows 5 and 6 to rows 2 and 3, leaving 4 rows.
   * The row count shrinks by 3, or by 2 below seven rows, mirroring insreaseCtrlPolygon.
   */
  public void removeBezierKnot(int knotToDelete) {

    // When knot 0 of a closed contour is removed, the last two rows first take knot 1 and its
    // incoming control, so they still mirror the new knot 0 once rows 0–2 are dropped.
    if(bClosed){
      if (knotToDelete == 0) {
        for (int j = 0; j < 3; j++) {
          ctrlPolygon[ctrlPolygon_size - 1][j] = ctrlPolygon[3][j];
          ctrlPolygon[ctrlPolygon_size - 2][j] = ctrlPolygon[2][j];
        }
      }  
    }

    int decrement, startKnot;
    if (ctrlPolygon_size < 7)
      decrement = 2;
    else 
      decrement = 3;

    if (knotToDelete == 0)
      startKnot = 0;
    else
      startKnot = 3*knotToDelete - 1;

    for (int i = startKnot; i < ctrlPolygon_size - decrement; i++) {
      weights[i] = weights[i + decrement];
      for (int j = 0; j < 3; j++)
        ctrlPolygon[i][j] = ctrlPolygon[i + decrement][j];
    }

    ctrlPolygon_size -= decrement;
  }

  /**
   * Writes the control just before knot execKnot; for knot 0 it sits in the closing segment at the
   * end of the array. The conic case writes the middle control and needs pos with 5 values (point,
   * middle weight, stored parameter), as produced by evaluateConicBezierInner. The cubic case
   * writes the second inner control.
   */
  public void placeInnerBwdForKnot(int execKnot, double[] pos, int type){
    switch (type) {
       case 2: // conic
         for (int i = 0; i < 3; i++)
           ctrlPolygon[(execKnot == 0) ? ctrlPolygon_size - 3 : (3*execKnot - 2)][i] = pos[i];
         weights[(execKnot == 0) ? ctrlPolygon_size - 3 : (3*execKnot - 2)] = pos[3];
         weights[(execKnot == 0) ? ctrlPolygon_size - 2 : (3*execKnot - 1)] = pos[4];
         break;
       case 3: // cubic
         for (int i = 0; i < 3; i++)
           ctrlPolygon[(execKnot == 0) ? ctrlPolygon_size - 2 : (3*execKnot - 1)][i] = pos[i];
         break;
      default: break;
    }

  }

  /**
   * Writes the first control after startKnot. The conic case first stores pos[3] and pos[4] as
   * weights, then falls through to store the point. The cubic case leaves row 3·startKnot+2 to
   * placeInnerBwdForKnot.
   */
  public void placeInnerFwdForKnot(int startKnot, double[] pos, int type){
    switch (type){
      case 2: // conic, falls through to store the point
         weights[3*startKnot + 1] = pos[3];
         weights[3*startKnot + 2] = pos[4];
      case 3: // cubic
         for (int i = 0; i < 3; i++)
           ctrlPolygon[3*startKnot + 1][i] = pos[i];
         break;
      default: break;
    }
  }

  /**
   * Returns the outgoing handle of knot execKnot. For lines this is the knot itself, and for
   * cubics the live control row, so writes through it change the contour. For conics, the point
   * lies from the knot toward the middle control at fraction w1·(1−s)/(s·(1−w1) + w1), where w1 is
   * the middle weight and s the stored parameter. Example: w1 = 1 and s = 0.5 give the midpoint.
   */
  public double[] getInnerFwdForKnot(int execKnot, int type){
    switch (type) {
        case 1: return ctrlPolygon[3*execKnot];
        case 2:
        double w1 = weights[3*execKnot + 1], w2 = weights[3*execKnot + 2];

        double length = Math.sqrt((ctrlPolygon[3*execKnot + 1][0] - ctrlPolygon[3*execKnot][0]) * 
                                  (ctrlPolygon[3*execKnot + 1][0] - ctrlPolygon[3*execKnot][0]) + 
                                  (ctrlPolygon[3*execKnot + 1][1] - ctrlPolygon[3*execKnot][1]) * 
                                  (ctrlPolygon[3*execKnot + 1][1] - ctrlPolygon[3*execKnot][1]) +
                                  (ctrlPolygon[3*execKnot + 1][2] - ctrlPolygon[3*execKnot][2]) * 
                                  (ctrlPolygon[3*execKnot + 1][2] - ctrlPolygon[3*execKnot][2]));
        double scaledLength = w1*length*(1 - w2)/(w2*(1 - w1) + w1);
        double segmentLength = 0.0;
        // scaledLength/length reduces to the weight fraction alone, so length only guards division
        // by zero; a zero-length leg returns the knot's own position.
        if (length != 0)
          segmentLength = scaledLength/length;

        for (int i = 0; i < 3; i++)
          tmpFwdKnot[i] = segmentLength * (ctrlPolygon[3*execKnot + 1][i] - ctrlPolygon[3*execKnot][i]) 
                          + ctrlPolygon[3*execKnot][i];
        return tmpFwdKnot;

      case 3: return ctrlPolygon[3*execKnot + 1];

      default: break;
    }
    return null;
  }

  /**
   * Incoming counterpart of getInnerFwdForKnot, reading the previous segment (the closing one for
   * knot 0). The conic fraction w1·s/(w1·s + 1 − s) equals the forward formula with s replaced by
   * 1 − s. Example: w1 = 1 and s = 0.5 again give the midpoint.
   */
  public double[] getInnerBwdForKnot(int execKnot, int type) {
    switch (type) {
    case 1: return ctrlPolygon[3*execKnot];
    case 2:
       double[] tmp1, tmp2;
       double w1, w2;
       if (execKnot == 0) {
         w1   = weights[ctrlPolygon_size - 3];
         w2   = weights[ctrlPolygon_size - 2];
         tmp1 = ctrlPolygon[ctrlPolygon_size - 3];
         tmp2 = ctrlPolygon[ctrlPolygon_size - 1];
       }
       else {
         w1   = weights[3*execKnot - 2];
         w2   = weights[3*execKnot - 1];
         tmp1 = ctrlPolygon[3*execKnot - 2];
         tmp2 = ctrlPolygon[3*execKnot];
       }
       double l = Math.sqrt((tmp1[0] - tmp2[0])*(tmp1[0] - tmp2[0]) + 
                            (tmp1[1] - tmp2[1])*(tmp1[1] - tmp2[1]) + 
                            (tmp1[2] - tmp2[2])*(tmp1[2] - tmp2[2]));
       double l1 = w1*l*w2/(w2*w1 + 1 - w2);
       double l2 = 0.0;                     
       if (l != 0)
         l2 = l1/l;

       for (int i = 0; i < 3; i++)
         tmpBwdKnot[i] = l2 * (tmp1[i] - tmp2[i]) + tmp2[i];
       return tmpBwdKnot;

     case 3:
       if (execKnot == 0)
         return ctrlPolygon[ctrlPolygon_size - 2];
       else 
         return ctrlPolygon[3*execKnot - 1];
     default: break;
     }
    return null;
  }


  /**
   * Restores the row count and every weight from getSerializableData's layout. The arrays are
   * replaced, at exactly the stored size, only when they are too small; otherwise old coordinates
   * remain until setSerializableVertices overwrites them. bClosed is not restored.
   */
  public void resurrectWithData(byte[] resData) {
    int i, j = 0;
    byte[] tempArray = new byte[8];
    
    for (i = 0; i < 4; i++)
      tempArray[j++] = resData[i]; 

    ctrlPolygon_size = Serializer.ComposeBytesToInt(tempArray);
    i = 4; j = 0;
    int  k;

    if (weights == null || weights.length < ctrlPolygon_size) {
      weights = new double[ctrlPolygon_size];
      ctrlPolygon = new double[ctrlPolygon_size][3];
    }

    for (j = 0; j < ctrlPolygon_size; j++)
    {   for (k = 0; k < 8; k++)
        tempArray[k] = resData[i++];
      weights[j] = Double.longBitsToDouble(Serializer.ComposeBytesToLong(tempArray));
    }

  }

  /**
   * Evaluates the conic segment at the parameter stored in weights[3·segementIndex+2], using both
   * knot weights and the middle weight. The result is the shared p array.
   */
  public double[] getOnConicPoint(int segementIndex) {
    return evaluateConicPoint(ctrlPolygon[3*segementIndex], ctrlPolygon[3*segementIndex + 1], 
                              ctrlPolygon[3*(segementIndex + 1)], weights[3*segementIndex], 
                              weights[3*segementIndex + 1], weights[3*(segementIndex + 1)], 
                              weights[3*segementIndex + 2]);
  }

  /**
   * Other types leave the weights as they are; the fall-through into default is harmless.
   */
  public void initSplineCtrlFor(int segmentIndex, int curveType) {
    switch (curveType){
    case 1:
    case 2:
    case 3:
      weights[3*segmentIndex + 1] = 1.0;
      weights[3*segmentIndex + 2] = 1.0;
    default: break;
    }
  }

  /**
   * Samples the cubic segment from knot botId into pathStore[0] in the same way as
   * evaluateConicShape. The Bernstein form becomes power coefficients for t³, t², t and the
   * constant, with w4·P4 as the exact end value.
   */
  public int evaluateCubicShape(int botId, double[][] pathStore) {
    double[] tmp1 = ctrlPolygon[3*botId];
    double[] tmp2 = ctrlPolygon[3*botId + 1];
    double[] tmp3 = ctrlPolygon[3*botId + 2];
    double[] tmp4 = ctrlPolygon[3*(botId + 1)];
    double w1 = weights[3*botId];
    double w2 = weights[3*botId + 1];
    double w3 = weights[3*botId + 2];
    double w4 = weights[3*(botId + 1)];

    int param_steps_number = cubicEvaluateParameterStepsNumber(tmp1, tmp2, tmp3, tmp4);
    int stor_size = (param_steps_number + 1)*3;

    
    if (pathStore == null || pathStore[0].length < stor_size)
      pathStore[0] = new double[stor_size];

    for (int i = 0; i < 3; i++){
        ThirdDegreeForwardDifferencing(param_steps_number, -w1*tmp1[i] + 3*w2*tmp2[i] - 3*w3*tmp3[i] + w4*tmp4[i],
										                           3*w1*tmp1[i] - 6*w2*tmp2[i] + 3*w3*tmp3[i], -3*w1*tmp1[i] + 3*w2*tmp2[i],
				                                               w1*tmp1[i], w4*tmp4[i], 
																							 pathStore[0], i, 3);
	  }

    // rational case: divide by the evaluated weights
    if(w2 != w3 || w2 != w4){

      if (evaluatedWeights == null || evaluatedWeights.length < param_steps_number + 1)
        evaluatedWeights = new double[param_steps_number + 1];

			// With all four weights equal to 1, the denominator is identically 1, so the division
			// would change nothing.
			ThirdDegreeForwardDifferencing(param_steps_number, -w1 + 3*w2 - 3*w3 + w4, 3*w1 - 6*w2 + 3*w3, 
                                     -3*w1 + 3*w2, w1, w4, evaluatedWeights, 0, 1);
			for (int i = 0; i < param_steps_number + 1; i++){
				for (int j = 0; j < 3; j++)
					pathStore[0][3*i + j] = pathStore[0][3*i + j]/evaluatedWeights[i];
      }
    }
	  return stor_size;
  }


  private	int   cubicEvaluateParameterStepsNumber(double[] pnt1, double[] pnt2, double[] pnt3, double[] pnt4){
		// Hull length times scale, divided by 30, plus 5, then truncated. Example: hull 300 with
		// scale 1 gives 15 steps.
		double u_step = ParametrizationByHull(pnt1, pnt2, pnt3, pnt4)*scale/30.0 + 5.0;
		return (int)u_step;
	}

  /**
   * Runs the tangent solve, then for knots startIn+2 to endIn−1 rescales each knot's incoming
   * control to the length of the previous knot's outgoing control, keeping its direction. Example:
   * an outgoing handle of length 2 and an incoming handle of length 4 leave the incoming one at
   * length 2. The handles of the first and last segments are not rescaled.
   */
  public void makeCubicAltGContinuity(int startIn, int endIn) {
    if (3*(endIn - startIn) > 4) {
      Evaluate3DInnerCtrlPoints(3 * startIn, 3 * endIn, ctrlPolygon);
      int i;
      for (i = 3 * (startIn + 2); i < 3 * endIn - 1; i += 3) {
        double l = Math.sqrt((ctrlPolygon[i - 2][0] - ctrlPolygon[i - 3][0]) * 
                             (ctrlPolygon[i - 2][0] - ctrlPolygon[i - 3][0]) +
                             (ctrlPolygon[i - 2][1] - ctrlPolygon[i - 3][1]) * 
                             (ctrlPolygon[i - 2][1] - ctrlPolygon[i - 3][1]) +
                             (ctrlPolygon[i - 2][2] - ctrlPolygon[i - 3][2]) * 
                             (ctrlPolygon[i - 2][2] - ctrlPolygon[i - 3][2]));
        double l2 = Math.sqrt((ctrlPolygon[i - 1][0] - ctrlPolygon[i][0])* 
                              (ctrlPolygon[i - 1][0] - ctrlPolygon[i][0]) +
                              (ctrlPolygon[i - 1][1] - ctrlPolygon[i][1])* 
                              (ctrlPolygon[i - 1][1] - ctrlPolygon[i][1]) +
                              (ctrlPolygon[i - 1][2] - ctrlPolygon[i][2])* 
                              (ctrlPolygon[i - 1][2] - ctrlPolygon[i][2]));
        for (int j = 0; j < 3; j++)
          ctrlPolygon[i - 1][j] = l*(ctrlPolygon[i - 1][j] - ctrlPolygon[i][j])/l2 + ctrlPolygon[i][j];
      }
    }
  }

  /**
   * Only interior inner controls change, and only when there are at least two segments.
   */
  public void makeCubicG2(int startIn, int endIn) {
    if (3 * (endIn - startIn) > 4) 
      Evaluate3DInnerCtrlPoints(3 * startIn, 3 * endIn, ctrlPolygon);
  }


  // Evaluates a cubic polynomial at steps + 1 points by forward differencing
  private static void ThirdDegreeForwardDifferencing (int steps, double f, double e, double d, double c, 
                                                      double b, double[] results, int pos, int gap) {
    int i, pom = pos;
    // For f·t³ + e·t² + d·t + c with step h, bb starts as the first difference f·h³ + e·h² + d·h,
    // dd as the second difference 6f·h³ + 2e·h², and ee is the constant third difference 6f·h³.
    // Example: steps 2 with f = 1 and the rest 0 gives 0, 0.125, b.
    double bb, dd, ee, disc = 1/(double)(steps);
    double disc2 = disc * disc;
    double disc3 = disc * disc2;
    double a = c;
    bb = f * disc3 + e*disc2 + d*disc;
    dd = 6 * f * disc3 + 2*e*disc2;
    ee = 6 * f*disc3;
    for (i = 1; i < steps; i++) {
      a += bb;
      results[pos + i*gap] = a; 
      bb += dd;
      dd += ee;

    }
    results[pom] = c; 
    results[pom + steps * gap] = b;

  }


  /**
   * For a circular arc stored as a conic with unit end weights, the middle weight equals the
   * cosine of the angle between the chord and the end tangent. This tests that relation at knot
   * execKnot. The float casts make values that agree to float precision compare equal, and the
   * absolute values ignore the weight's sign.
   */
  public boolean isValidCircleArc(int execKnot) {
    double[] p1 = ctrlPolygon[3*execKnot];
	double[] p2 = ctrlPolygon[3*execKnot + 1];
    double[] p3 = ctrlPolygon[3*(execKnot + 1)];
    double w = weights[3*execKnot + 1];
    double l1 = Math.sqrt((p2[0] - p1[0])*(p2[0] - p1[0]) + (p2[1] - p1[1])*(p2[1] - p1[1]) +
                          (p2[2] - p1[2])*(p2[2] - p1[2]));
    double l2 = Math.sqrt((p1[0] - p3[0])*(p1[0] - p3[0]) + (p1[1] - p3[1])*(p1[1] - p3[1]) +
                          (p1[2] - p3[2])*(p1[2] - p3[2]));
    double cos_teta = ((p2[0] - p1[0])*(p3[0] - p1[0]) + 
                       (p2[1] - p1[1])*(p3[1] - p1[1]) + 
                       (p2[2] - p1[2])*(p3[2] - p1[2]))/(l1 * l2);
	if ((float)Math.abs(w) == (float)Math.abs(cos_teta)) 
      return true;
    else 
      return false;
  }

  /**
   * Both arrays grow by allocatePortion rows, and only the used rows are copied.
   */
  private void reAllocateData() {
    double[][] tempvectors = new double[ctrlPolygon.length + allocatePortion][3];
    double[] tempweights   = new double[ctrlPolygon.length + allocatePortion];

    for (int i = 0; i < ctrlPolygon_size; i++) {
      tempweights[i] = weights[i];
      for (int j = 0; j < 3; j++) 
        tempvectors[i][j] = ctrlPolygon[i][j];
    }
    ctrlPolygon = tempvectors;
    weights = tempweights;
  }


  /**
   * Keeps the arrays and their old contents; later insertions zero the rows they open.
   */
  public void Init(double inScale) {
    scale = inScale;
    ctrlPolygon_size = 0;
  }

  /**
   * Returns the live row, so writing through it moves the knot without updating a closed contour's
   * mirrored last row.
   */
  public double[] getBezierKnot(int knotId) {
    return ctrlPolygon[3*knotId];
  }

  public Internal() {}  

 
}
