/*
 * Stand-in for WFC's Form, handing on to a Swing JDialog owned by the host's frame. showDialog
 * returns when the form has closed, as in WFC, but leaves the host's windows usable meanwhile, as
 * a host palette must be. Closing (by the window's close box or close()) calls onClosing, and
 * disposes the form unless a handler cancels; each activation of the window calls onActivate.
 * Keyboard focus moves through the controls in tab index order.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.CancelEvent;
import com.ms.wfc.core.Event;

import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SortingFocusTraversalPolicy;

public class Form extends Control {
    private final JDialog window;
    private int startPosition = 2;
    private SecondaryLoop loop;

    public Form() {
        super(new JPanel(null));
        window = new JDialog(hostFrame());
        window.setContentPane(peer);
        window.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        window.setFocusTraversalPolicy(new SortingFocusTraversalPolicy(Comparator.comparing(Form::tabPath, Form::compareTabPaths)));
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { close(); }
            public void windowActivated(WindowEvent e) { onActivate(Event.EMPTY); }
            public void windowClosed(WindowEvent e) { if (loop != null) loop.exit(); }
        });
    }

    private static Frame hostFrame() {
        for (Frame f : Frame.getFrames())
            if (f.isShowing()) return f;
        return null;
    }

    private static List<Integer> tabPath(java.awt.Component c) {
        LinkedList<Integer> path = new LinkedList<>();
        for (; c != null; c = c.getParent())
            if (c instanceof JComponent && ((JComponent) c).getClientProperty(Control.class) != null)
                path.addFirst((Integer) ((JComponent) c).getClientProperty(Control.class));
        return path;
    }

    private static int compareTabPaths(List<Integer> a, List<Integer> b) {
        for (int i = 0; i < Math.min(a.size(), b.size()); i++)
            if (!a.get(i).equals(b.get(i))) return Integer.compare(a.get(i), b.get(i));
        return Integer.compare(a.size(), b.size());
    }

    void textChanged() {
        window.setTitle(getText());
    }

    /** Automatic scaling to the font is what the plug-in turns off, and Swing does not do it. */
    public void setAutoScale(boolean value) {
    }

    public void setAutoScaleBaseSize(Point size) {
    }

    /** 0 none, 4 and 6 sizable; the other styles have a fixed frame. */
    public void setBorderStyle(int value) {
        window.setUndecorated(value == 0);
        window.setResizable(value == 4 || value == 6);
    }

    public void setClientSize(Point size) {
        peer.setPreferredSize(new java.awt.Dimension(size.x, size.y));
        peer.setSize(size.x, size.y);
        window.pack();
    }

    public Point getClientSize() {
        return new Point(peer.getWidth(), peer.getHeight());
    }

    public void setIcon(Icon icon) {
        window.setIconImage(icon.image);
    }

    /** A Swing dialog has no maximize box. */
    public void setMaximizeBox(boolean value) {
    }

    /** A Swing dialog has no minimize box. */
    public void setMinimizeBox(boolean value) {
    }

    /** A Swing dialog owned by a frame has no task bar button. */
    public void setShowInTaskbar(boolean value) {
    }

    /** 0 places the form where setDesktopLocation says; any other value centres it on the screen. */
    public void setStartPosition(int value) {
        startPosition = value;
    }

    public void setDesktopLocation(int x, int y) {
        window.setLocation(x, y);
    }

    public void showDialog() {
        if (startPosition != 0) window.setLocationRelativeTo(null);
        loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        window.setVisible(true);
        if (window.isDisplayable()) loop.enter();
    }

    public void close() {
        CancelEvent ce = new CancelEvent();
        onClosing(ce);
        if (!ce.cancel) dispose();
    }

    public void dispose() {
        window.dispose();
        super.dispose();
    }

    protected void onClosing(CancelEvent e) {
    }

    protected void onActivate(Event e) {
    }
}
