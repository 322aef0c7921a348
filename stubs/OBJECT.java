/*
 * Stand-in for the CAD host's object record: attach reads an object's attributes into the fields
 * and apply writes them back. Every object of the stand-in's drawing carries the polyline
 * attributes, so attach returns an XPLINE; for an id that names no object apply changes nothing.
 */
public class OBJECT {
    protected final long ctxt;
    protected final int id;
    public int color;
    public double line_width;
    public double lpatt_scale;
    public String linepatt;
    public String name;
    public String kind;

    OBJECT(long ctxt, int id) {
        this.ctxt = ctxt;
        this.id = id;
        Drawing.Entity e = Drawing.of(ctxt).entities.get(id);
        if (e == null) return;
        color = e.color;
        line_width = e.lineWidth;
        lpatt_scale = e.lineScale;
        linepatt = e.linePattern;
        name = e.name;
        kind = e.kindName;
    }

    public static OBJECT attach(long ctxt, int id) {
        return new XPLINE(ctxt, id);
    }

    public void apply() {
        Drawing d = Drawing.of(ctxt);
        Drawing.Entity e = d.entities.get(id);
        if (e == null) return;
        e.color = color;
        e.lineWidth = line_width;
        e.lineScale = lpatt_scale;
        e.linePattern = linepatt;
        e.name = name;
        e.kindName = kind;
        d.changed();
    }
}
