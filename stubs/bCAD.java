/*
 * Stand-in for the CAD host's plug-in interface: the base class of the plug-in's entry class and
 * the static services its code calls, working on the in-memory Drawing of each context handle.
 */
import java.util.LinkedHashSet;
import java.util.Set;

public class bCAD {
    public static StringTable stringTable = new StringTable();

    /** Handles of the plug-in's top-level windows, closed with the host's drawing window. */
    static final Set<Integer> rootWindows = new LinkedHashSet<>();

    public static int createPLine(long ctxt, double[] vertices) {
        return Drawing.of(ctxt).add(Drawing.PLINE, vertices.clone());
    }

    public static int createLine(long ctxt, double[] from, double[] to) {
        return Drawing.of(ctxt).add(Drawing.LINE, new double[] {from[0], from[1], from[2], to[0], to[1], to[2]});
    }

    /** A box from the corner along the three sizes; the divisions of its faces are not drawn. */
    public static int createBox(long ctxt, double[] corner, double dx, double dy, double dz,
                                int divisionsX, int divisionsY, int divisionsZ) {
        return Drawing.of(ctxt).add(Drawing.BOX, new double[] {corner[0], corner[1], corner[2],
                corner[0] + dx, corner[1] + dy, corner[2] + dz});
    }

    public static void deleteObject(long ctxt, int id) {
        Drawing.of(ctxt).delete(id);
    }

    /** Sets the colour of the objects created from now on and returns the one it replaces. */
    public static int setColor(long ctxt, int color) {
        Drawing d = Drawing.of(ctxt);
        int previous = d.color;
        d.color = color;
        return previous;
    }

    public static double setLineWidth(long ctxt, double width) {
        Drawing d = Drawing.of(ctxt);
        double previous = d.lineWidth;
        d.lineWidth = width;
        return previous;
    }

    public static double setLineScale(long ctxt, double scale) {
        Drawing d = Drawing.of(ctxt);
        double previous = d.lineScale;
        d.lineScale = scale;
        return previous;
    }

    /** "Solid" or "Dashed". */
    public static String setLinePattern(long ctxt, String pattern) {
        Drawing d = Drawing.of(ctxt);
        String previous = d.linePattern;
        d.linePattern = pattern;
        return previous;
    }

    /** Filter 0 takes any object, 2 the boxes, 65537 the polylines; null when nothing is there. */
    public static int[] getObjectsInArea(long ctxt, double[] p1, double[] p2, boolean crossing, int filter) {
        return Drawing.of(ctxt).pick(p1, p2, crossing, filter);
    }

    /** World to view coordinates. */
    public static Tform getViewTform(long ctxt) {
        return Drawing.of(ctxt).view;
    }

    /** View to screen (pixel) coordinates; dir[0] is the pixels per drawing unit. */
    public static Tform getScreenTform(long ctxt) {
        return Drawing.of(ctxt).screen;
    }

    /** The stand-in creates every object in world coordinates, which is what this asks for. */
    public static void setTformIdentity(long ctxt) {
    }

    /** Ends a step of the drawing: what it holds now is shown. */
    public static void fixState(long ctxt, int flags) {
        Drawing.of(ctxt).changed();
    }

    public static void traceMessage(String message) {
        System.err.println(message);
    }

    public static void registerRootWindow(int handle) {
        rootWindows.add(handle);
    }

    public static void unregisterRootWindow(int handle) {
        rootWindows.remove(handle);
    }

    private static Drawing.Entity entity(long ctxt, int id) {
        return Drawing.of(ctxt).entities.get(id);
    }

    public static void setObjectData(long ctxt, int id, String key, byte[] data) {
        Drawing.Entity e = entity(ctxt, id);
        if (e != null) e.data.put(key, data.clone());
    }

    public static byte[] getObjectData(long ctxt, int id, String key) {
        Drawing.Entity e = entity(ctxt, id);
        byte[] data = e == null ? null : e.data.get(key);
        return data == null ? null : data.clone();
    }

    /** 1 when the object holds data under the key, else 0. */
    public static int chkObjectData(long ctxt, int id, String key) {
        Drawing.Entity e = entity(ctxt, id);
        return e != null && e.data.containsKey(key) ? 1 : 0;
    }

    public static void setObjectVertices(long ctxt, int id, String key, double[] vertices) {
        Drawing.Entity e = entity(ctxt, id);
        if (e != null) e.vertices.put(key, vertices.clone());
    }

    public static double[] getObjectVertices(long ctxt, int id, String key) {
        Drawing.Entity e = entity(ctxt, id);
        double[] v = e == null ? null : e.vertices.get(key);
        return v == null ? null : v.clone();
    }

    public static int chkObjectVertices(long ctxt, int id, String key) {
        Drawing.Entity e = entity(ctxt, id);
        return e != null && e.vertices.containsKey(key) ? 1 : 0;
    }
}
