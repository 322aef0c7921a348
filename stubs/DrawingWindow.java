/*
 * Stand-in for the CAD host's drawing window (Swing): paints the drawing's objects in their
 * colours, widths and line patterns, the running editor's cursor overlay and its status string,
 * and hands mouse and keyboard input to that editor. Closing it closes the plug-in's registered
 * windows first.
 */
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Form;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class DrawingWindow extends JFrame {
    private static final Color[] PALETTE = {
        Color.BLACK, new Color(128, 0, 0), new Color(0, 128, 0), new Color(128, 128, 0),
        new Color(0, 0, 128), new Color(128, 0, 128), new Color(0, 128, 128), Color.GRAY,
        Color.LIGHT_GRAY, Color.RED, new Color(0, 160, 0), new Color(200, 160, 0),
        new Color(96, 96, 96), Color.BLUE, Color.MAGENTA, new Color(0, 160, 160)
    };

    private final Drawing drawing;
    private final JLabel statusBar = new JLabel(" ");
    private int mouseX = -1, mouseY = -1;

    public DrawingWindow(long ctxt, String title) {
        super(title);
        drawing = Drawing.of(ctxt);
        drawing.window = this;
        JComponent canvas = new JComponent() {
            protected void paintComponent(Graphics g) {
                paintDrawing((Graphics2D) g, getWidth(), getHeight());
            }
        };
        canvas.setPreferredSize(new Dimension(800, 600));
        canvas.setFocusable(true);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                canvas.requestFocusInWindow();
                Editor editor = drawing.editor;
                if (editor == null) return;
                if (SwingUtilities.isLeftMouseButton(e)) editor.onLButtonDw(flags(e), drawing.toWorld(e.getX(), e.getY()));
                else if (SwingUtilities.isRightMouseButton(e)) editor.onRButtonDw(flags(e), drawing.toWorld(e.getX(), e.getY()));
                repaint();
            }
            public void mouseMoved(MouseEvent e) {
                mouseX = e.getX();
                mouseY = e.getY();
                if (drawing.editor != null) drawing.editor.onMouseMove(flags(e), drawing.toWorld(mouseX, mouseY));
                repaint();
            }
            public void mouseDragged(MouseEvent e) {
                mouseMoved(e);
            }
            public void mouseEntered(MouseEvent e) {
                canvas.requestFocusInWindow();
            }
            public void mouseExited(MouseEvent e) {
                mouseX = mouseY = -1;
                repaint();
            }
        };
        canvas.addMouseListener(mouse);
        canvas.addMouseMotionListener(mouse);
        canvas.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (drawing.editor != null) drawing.editor.onChar(e.getKeyChar());
                repaint();
            }
        });
        getContentPane().add(canvas, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                for (Integer handle : new ArrayList<>(bCAD.rootWindows))
                    if (Control.fromHandle(handle) instanceof Form) ((Form) Control.fromHandle(handle)).close();
                dispose();
            }
        });
        pack();
    }

    /** The Windows mouse flags: 1 left button, 2 right, 4 shift, 8 control. */
    private static int flags(MouseEvent e) {
        int m = e.getModifiersEx();
        return ((m & InputEvent.BUTTON1_DOWN_MASK) != 0 ? 1 : 0) | ((m & InputEvent.BUTTON3_DOWN_MASK) != 0 ? 2 : 0)
                | ((m & InputEvent.SHIFT_DOWN_MASK) != 0 ? 4 : 0) | ((m & InputEvent.CTRL_DOWN_MASK) != 0 ? 8 : 0);
    }

    static Color color(int index) {
        if (index >= 0 && index < PALETTE.length) return PALETTE[index];
        return Color.getHSBColor((float) ((index * 0.618034) % 1.0), 0.9f, 0.75f);
    }

    private void paintDrawing(Graphics2D g, int width, int height) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        double pixelsPerUnit = drawing.screen.dir[0];
        for (Drawing.Entity e : drawing.entities.values()) {
            List<double[]> pts = drawing.screenPoints(e);
            float w = (float) Math.max(1, e.lineWidth * pixelsPerUnit);
            float dash = (float) Math.max(2, e.lineScale * pixelsPerUnit);
            g.setStroke("Dashed".equals(e.linePattern)
                    ? new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {2 * dash, dash}, 0f)
                    : new BasicStroke(w));
            g.setColor(color(e.color));
            Path2D path = new Path2D.Double();
            if (e.kind == Drawing.BOX) {
                // the twelve edges: corners differing in one coordinate bit
                for (int i = 0; i < 8; i++)
                    for (int bit = 1; bit < 8; bit <<= 1)
                        if ((i & bit) == 0) {
                            path.moveTo(pts.get(i)[0], pts.get(i)[1]);
                            path.lineTo(pts.get(i | bit)[0], pts.get(i | bit)[1]);
                        }
            } else {
                path.moveTo(pts.get(0)[0], pts.get(0)[1]);
                for (double[] p : pts) path.lineTo(p[0], p[1]);
            }
            g.draw(path);
        }
        g.setStroke(new BasicStroke(1));
        g.setColor(Color.DARK_GRAY);
        drawing.cursorLines.clear();
        if (drawing.editor != null && mouseX >= 0) drawing.editor.drawCursor(mouseX, mouseY);
        for (int[] l : drawing.cursorLines) g.drawLine(l[0], l[1], l[2], l[3]);
        statusBar.setText(drawing.status == null || drawing.status.isEmpty() ? " " : drawing.status);
    }
}
