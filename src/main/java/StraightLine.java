/**
 * A straight, degree-one section between a backward and a forward knot. InsertKnot splits it in
 * two at a point, Build computes its shape through Representation, and the handle and curvature
 * methods report no handles and no curvature.
 */
public class StraightLine extends CSection
{
    public int Degree() { return 1; }

    public StraightLine(Knot initBKnot, Knot initFKnot)
    {
        super(initBKnot, initFKnot);
        typeID = CSectionType.STRAIGHT_LINE;

        // One row of six values that Build fills through evaluateLinearShape.
        shape = new double[1][6];

    }

  public Knot InsertKnot (double[] coords)
  {
    Knot newKnot = new Knot();
    // The new section is built from fwdKnot before setFwdKnot replaces it, so it spans from the
    // new knot to the old end.
    StraightLine newSection = new StraightLine(newKnot, fwdKnot);
    setFwdKnot(newKnot);
    newSection.placeInListAfter(this);
    newKnot.placeAfter(bwdKnot);

    // The ratio derived from coords places the new knot between the ends. Both halves are rebuilt
    // afterwards because their ends changed.
    Representation.insertKnot(newKnot.number, 1, evaluateDividingRatio(coords));
    newKnot.resetExternalCoords();
    newSection.Build();
    Build();
    return newKnot;
  } 

    public void Build()
    {
      effShapeSize = Representation.evaluateLinearShape(bwdKnot.number, shape);
    }

    public boolean canBwdKnotBeReplaced(double[] coords) { return true; }
    public boolean canFwdKnotBeReplaced(double[] coords) { return true; }
    public void placeBwdHandle(double[] coords)
    {
    }

    public void placeFwdHandle(double[] coords)
    {
    }

    /**
     * A huge finite radius is returned for a line that has no curvature.
     */
    public double getFwdCurvatureR() { return Internal.INFINITY_VALUE; }

    public double getBwdCurvatureR() { return Internal.INFINITY_VALUE; }

    public void fwdKnotRePlaced(double[] coords) {


    }

    public void bwdKnotRePlaced(double[] coords)
    {
    }


    public void resetInternalData()
    {
    }

    public void resetExternalData()
    {
    } 

    public void resetExternalFwdHandle() {
    }


    public void resetExternalBwdHandle() {
    }

    public void resetInternalFwdHandle() {
    }

    public void resetInternalBwdHandle() {
    }

    public boolean isHandled()
    {
        return false;
    } 


    /**
     * With no handles, both handle getters return null, matching isHandled returning false.
     */
    public double[] getBwdHandleCoords()
    {
        return null;
    }

    public double[] getFwdHandleCoords()
    {
        return null;
    } 
}
