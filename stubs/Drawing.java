/*
 * Stand-in for the drawing that the CAD host keeps behind one context handle: the objects that
 * the plug-in creates (polylines, lines and boxes) with the attributes current at creation and the
 * data stored on them, the view and screen transforms (a top view at one pixel per unit), picking
 * and end point snapping within a few pixels of the pointer, and the editor that runs in it.
 */
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Drawing {
    /** Object kinds; getObjectsInArea takes them as filters, 0 meaning any kind. */
    static final int LINE = 1, BOX = 2, PLINE = 65537;
    /** How near to the pointer, in pixels, an object is picked or a point snapped. */
    static final double APERTURE = 3;

    private static final Map<Long, Drawing> drawings = new HashMap<>();

    static Drawing of(long ctxt) {
        return drawings.computeIfAbsent(ctxt, c -> new Drawing());
    }

    static class Entity {
        final int kind;
        final double[] points;
        int color;
        double lineWidth, lineScale, step;
        String linePattern, name = "", kindName = "";
        final Map<String, byte[]> data = new HashMap<>();
        final Map<String, double[]> vertices = new HashMap<>();

        Entity(int kind, double[] points) {
            this.kind = kind;
            this.points = points;
        }
    }

    final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private int lastId;
    int color = 0;
    double lineWidth = 0, lineScale = 1;
    String linePattern = "Solid";
    final Tform view = new Tform(new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1}, new double[] {0, 0, 0});
    final Tform screen = new Tform(new double[] {1, 0, 0, 0, -1, 0, 0, 0, 1}, new double[] {0, 600, 0});

    Editor editor;
    String status = "";
    int keyboardDialog;
    final List<int[]> cursorLines = new ArrayList<>();
    DrawingWindow window;

    int add(int kind, double[] points) {
        Entity e = new Entity(kind, points);
        e.color = color;
        e.lineWidth = lineWidth;
        e.lineScale = lineScale;
        e.linePattern = linePattern;
        entities.put(++lastId, e);
        changed();
        return lastId;
    }

    void delete(int id) {
        entities.remove(id);
        changed();
    }

    void changed() {
        if (window != null) window.repaint();
    }

    double[] toScreen(double[] world, int offset) {
        double[] p = {world[offset], world[offset + 1], world[offset + 2]};
        view.tform_Vector(p, p, false);
        screen.tform_Vector(p, p, false);
        return p;
    }

    double[] toWorld(int x, int y) {
        double[] p = {x, y, 0};
        screen.tform_Vector(p, p, true);
        view.tform_Vector(p, p, true);
        return p;
    }

    /** Screen points of an object: a polyline's or line's vertices, a box's eight corners. */
    List<double[]> screenPoints(Entity e) {
        List<double[]> result = new ArrayList<>();
        if (e.kind == BOX) {
            for (int i = 0; i < 8; i++) {
                double[] c = {e.points[(i & 1) * 3], e.points[((i >> 1) & 1) * 3 + 1], e.points[((i >> 2) & 1) * 3 + 2]};
                result.add(toScreen(c, 0));
            }
        } else {
            for (int i = 0; i + 2 < e.points.length; i += 3)
                result.add(toScreen(e.points, i));
        }
        return result;
    }

    /**
     * The ids of the objects of the given kind (0 any) that cross (or, with crossing false, lie
     * inside) the area between the two points, widened by the aperture; the newest first, or null.
     */
    int[] pick(double[] p1, double[] p2, boolean crossing, int filter) {
        double[] a = toScreen(p1, 0), b = toScreen(p2, 0);
        Rectangle2D area = new Rectangle2D.Double(Math.min(a[0], b[0]) - APERTURE, Math.min(a[1], b[1]) - APERTURE,
                Math.abs(a[0] - b[0]) + 2 * APERTURE, Math.abs(a[1] - b[1]) + 2 * APERTURE);
        List<Integer> hits = new ArrayList<>();
        for (Map.Entry<Integer, Entity> entry : entities.entrySet()) {
            Entity e = entry.getValue();
            if (filter != 0 && e.kind != filter) continue;
            List<double[]> pts = screenPoints(e);
            Rectangle2D bounds = new Rectangle2D.Double(pts.get(0)[0], pts.get(0)[1], 0, 0);
            for (double[] p : pts) bounds.add(p[0], p[1]);
            boolean hit;
            if (!crossing) {
                hit = area.contains(bounds);
            } else if (e.kind == BOX || pts.size() == 1) {
                hit = area.intersects(bounds) || area.contains(bounds.getX(), bounds.getY());
            } else {
                hit = false;
                for (int i = 1; i < pts.size() && !hit; i++)
                    hit = new Line2D.Double(pts.get(i - 1)[0], pts.get(i - 1)[1], pts.get(i)[0], pts.get(i)[1]).intersects(area);
            }
            if (hit) hits.add(0, entry.getKey());
        }
        return hits.isEmpty() ? null : hits.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Moves the point onto the nearest end point of a polyline within the aperture, if any. */
    void snap(double[] point) {
        double[] s = toScreen(point, 0);
        double best = APERTURE;
        double[] found = null;
        for (Entity e : entities.values()) {
            if (e.kind != PLINE) continue;
            for (int offset : new int[] {0, e.points.length - 3}) {
                double[] p = toScreen(e.points, offset);
                double d = Math.hypot(p[0] - s[0], p[1] - s[1]);
                if (d <= best) {
                    best = d;
                    found = new double[] {e.points[offset], e.points[offset + 1], e.points[offset + 2]};
                }
            }
        }
        if (found != null) System.arraycopy(found, 0, point, 0, 3);
    }

    void run(Editor e) {
        editor = e;
        status = "";
        e.onInit();
        changed();
    }

    void exited(Editor e) {
        if (editor != e) return;
        editor = null;
        status = "";
        changed();
    }
}
