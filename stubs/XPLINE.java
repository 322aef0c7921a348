/*
 * Stand-in for the CAD host's polyline record: the object attributes plus the polyline's step.
 */
public class XPLINE extends OBJECT {
    public double step;

    XPLINE(long ctxt, int id) {
        super(ctxt, id);
        Drawing.Entity e = Drawing.of(ctxt).entities.get(id);
        if (e != null) step = e.step;
    }

    public void apply() {
        Drawing.Entity e = Drawing.of(ctxt).entities.get(id);
        if (e != null) e.step = step;
        super.apply();
    }
}
