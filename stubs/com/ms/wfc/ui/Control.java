/*
 * Stand-in for WFC's Control, handing on to a Swing component (its peer). A control made with the
 * public constructor is user-painted: its peer calls onPaint with a Graphics over the Swing one.
 * Every peer hands mouse, key, focus and size changes to the overridable on... methods, as WFC
 * does with window messages. Locations are in pixels relative to the parent, as in WFC; the font
 * is inherited from the parent until the control sets its own.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;
import com.ms.wfc.core.IEvents;
import com.ms.wfc.core.IProperties;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class Control extends com.ms.wfc.core.Component {
    /** Property ids passed to propertyChanged by this stand-in's setters. */
    static final int PROP_BACKCOLOR = 1, PROP_FORECOLOR = 2, PROP_TEXT = 5, PROP_FONT = 8, PROP_ENABLED = 10;

    /** The font of a control whose parent sets none: WFC's default dialog font. */
    static final Font DEFAULT_FONT = new Font("MS Sans Serif", 8f, 3, 400, false, false, false, 1, 0);
    private static final Map<Integer, Control> handles = new HashMap<>();
    private static int lastHandle;
    private static int mouseButtons;

    final JComponent peer;
    Control parent;
    private final List<Control> children = new ArrayList<>();
    private ButtonGroup radioGroup;
    private String text = "";
    private Color backColor, foreColor;
    private Font font;
    private int handle;
    private int styleBits;
    private boolean mouseInside;
    private final List<EventHandler> clickHandlers = new ArrayList<>();

    /** The pointer listener that also watches a peer's own children for entering and leaving. */
    final MouseAdapter mouseHandler = new MouseAdapter() {
        public void mousePressed(java.awt.event.MouseEvent e) {
            noteButtons(e);
            if (peer.isFocusable() && peer.isEnabled()) peer.requestFocusInWindow();
            onMouseDown(toWfc(e));
        }
        public void mouseReleased(java.awt.event.MouseEvent e) {
            noteButtons(e);
            onMouseUp(toWfc(e));
        }
        public void mouseMoved(java.awt.event.MouseEvent e) {
            noteButtons(e);
            onMouseMove(toWfc(e));
        }
        public void mouseDragged(java.awt.event.MouseEvent e) {
            mouseMoved(e);
        }
        public void mouseEntered(java.awt.event.MouseEvent e) {
            if (!mouseInside) {
                mouseInside = true;
                onMouseEnter(Event.EMPTY);
            }
        }
        public void mouseExited(java.awt.event.MouseEvent e) {
            java.awt.Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), peer);
            if (mouseInside && !peer.contains(p)) {
                mouseInside = false;
                onMouseLeave(Event.EMPTY);
            }
        }
        private MouseEvent toWfc(java.awt.event.MouseEvent e) {
            java.awt.Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), peer);
            return new MouseEvent(mouseButtons, p.x, p.y);
        }
    };

    /** A user-painted control, drawn by its onPaint. */
    public Control() {
        this(null);
    }

    Control(JComponent swingPeer) {
        peer = swingPeer != null ? swingPeer : new JComponent() {
            protected void paintComponent(java.awt.Graphics g) {
                java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
                Graphics graphics = new Graphics(g2);
                graphics.setFont(Control.this.getFont());
                graphics.setBackColor(Control.this.getBackColor());
                graphics.setTextColor(Control.this.getForeColor());
                java.awt.Rectangle clip = g.getClipBounds();
                if (clip == null) clip = new java.awt.Rectangle(0, 0, getWidth(), getHeight());
                onPaint(new PaintEvent(graphics, new Rectangle(clip.x, clip.y, clip.width, clip.height)));
                graphics.dispose();
            }
        };
        if (swingPeer == null) peer.setFocusable(true);
        peer.setFont(DEFAULT_FONT.awt);
        peer.addMouseListener(mouseHandler);
        peer.addMouseMotionListener(mouseHandler);
        peer.addKeyListener(new KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent e) { onKeyDown(new KeyEvent(e.getKeyCode())); }
            public void keyReleased(java.awt.event.KeyEvent e) { onKeyUp(new KeyEvent(e.getKeyCode())); }
        });
        peer.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) { onGotFocus(Event.EMPTY); }
            public void focusLost(FocusEvent e) { onLostFocus(Event.EMPTY); }
        });
    }

    private static void noteButtons(java.awt.event.MouseEvent e) {
        int m = e.getModifiersEx();
        // WFC's MouseButton values: 0x100000 left, 0x200000 right, 0x400000 middle
        mouseButtons = ((m & InputEvent.BUTTON1_DOWN_MASK) != 0 ? 0x100000 : 0)
                | ((m & InputEvent.BUTTON3_DOWN_MASK) != 0 ? 0x200000 : 0)
                | ((m & InputEvent.BUTTON2_DOWN_MASK) != 0 ? 0x400000 : 0);
    }

    public static int getMouseButtons() {
        return mouseButtons;
    }

    // ===== handle =====

    public int getHandle() {
        if (handle == 0) {
            handle = ++lastHandle;
            handles.put(handle, this);
        }
        return handle;
    }

    public static Control fromHandle(int handle) {
        return handles.get(handle);
    }

    // ===== layout =====

    public void setLocation(Point p) {
        peer.setLocation(p.x, p.y);
    }

    public void setSize(Point size) {
        setSize(size.x, size.y);
    }

    public void setSize(int width, int height) {
        boolean changed = peer.getWidth() != width || peer.getHeight() != height;
        peer.setSize(width, height);
        peer.setPreferredSize(new java.awt.Dimension(width, height));
        // Swing reports the change later through the event queue; WFC controls see it at once.
        if (changed) onResize(Event.EMPTY);
    }

    public Point getSize() {
        return new Point(peer.getWidth(), peer.getHeight());
    }

    public Point getClientSize() {
        java.awt.Insets in = peer.getInsets();
        return new Point(peer.getWidth() - in.left - in.right, peer.getHeight() - in.top - in.bottom);
    }

    public Rectangle getClientRect() {
        Point s = getClientSize();
        return new Rectangle(0, 0, s.x, s.y);
    }

    public void suspendLayout() {
    }

    /** Swing lays out when it paints, so only a requested layout is done here. */
    public void resumeLayout(boolean performLayout) {
        if (performLayout) peer.revalidate();
    }

    /** Makes the given controls this control's children, the first one on top. */
    public void setNewControls(Control[] controls) {
        for (Control c : children) c.parent = null;
        children.clear();
        peer.removeAll();
        radioGroup = null;
        for (Control c : controls) {
            children.add(c);
            c.parent = this;
            peer.add(c.peer);
            if (c instanceof RadioButton) {
                if (radioGroup == null) radioGroup = new ButtonGroup();
                radioGroup.add(((RadioButton) c).button());
            }
            c.ambientFontChanged();
        }
        peer.revalidate();
        peer.repaint();
    }

    // ===== properties =====

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value == null ? "" : value;
        textChanged();
        propertyChanged(PROP_TEXT);
        invalidate();
    }

    /** Hands the text on to the Swing peer; a user-painted control only repaints. */
    void textChanged() {
    }

    public Font getFont() {
        if (font != null) return font;
        return parent != null ? parent.getFont() : DEFAULT_FONT;
    }

    public void setFont(Font value) {
        font = value;
        ambientFontChanged();
        propertyChanged(PROP_FONT);
    }

    private void ambientFontChanged() {
        peer.setFont(getFont().awt);
        for (Control c : children)
            if (c.font == null) c.ambientFontChanged();
        fontChanged();
        invalidate();
    }

    /** Lets a peer that keeps its font elsewhere (a group box title) take it on. */
    void fontChanged() {
    }

    public Color getBackColor() {
        return backColor != null ? backColor : Color.CONTROL;
    }

    public void setBackColor(Color value) {
        backColor = value;
        peer.setBackground(value.awt);
        propertyChanged(PROP_BACKCOLOR);
        invalidate();
    }

    public Color getForeColor() {
        return foreColor != null ? foreColor : Color.CONTROLTEXT;
    }

    public void setForeColor(Color value) {
        foreColor = value;
        peer.setForeground(value.awt);
        propertyChanged(PROP_FORECOLOR);
        invalidate();
    }

    public boolean getEnabled() {
        return peer.isEnabled();
    }

    public void setEnabled(boolean value) {
        peer.setEnabled(value);
        propertyChanged(PROP_ENABLED);
        invalidate();
    }

    public void hide() {
        peer.setVisible(false);
    }

    public void show() {
        peer.setVisible(true);
    }

    public boolean getFocused() {
        return peer.isFocusOwner();
    }

    /** The tab index orders the Form's keyboard focus traversal. */
    public void setTabIndex(int index) {
        peer.putClientProperty(Control.class, index);
    }

    public void setTabStop(boolean value) {
        peer.setFocusable(value);
    }

    /** Sets (value true) or clears one of the control style bits. */
    protected void setStyle(int flag, boolean value) {
        styleBits = value ? styleBits | flag : styleBits & ~flag;
    }

    protected CreateParams getCreateParams() {
        CreateParams cp = new CreateParams();
        cp.className = getClass().getSimpleName();
        return cp;
    }

    public void invalidate() {
        peer.repaint();
    }

    public void update() {
        if (peer.isShowing()) peer.paintImmediately(0, 0, peer.getWidth(), peer.getHeight());
    }

    public void addOnClick(EventHandler handler) {
        clickHandlers.add(handler);
    }

    public void dispose() {
        for (Control c : children) c.dispose();
        if (handle != 0) handles.remove(handle);
    }

    // ===== overridable event methods =====

    protected void propertyChanged(int propId) {
    }

    protected void onPaint(PaintEvent e) {
    }

    protected void onClick(Event e) {
        for (EventHandler h : new ArrayList<>(clickHandlers))
            h.invoke(this, e);
    }

    protected void onMouseDown(MouseEvent e) {
    }

    protected void onMouseUp(MouseEvent e) {
    }

    protected void onMouseMove(MouseEvent e) {
    }

    protected void onMouseEnter(Event e) {
    }

    protected void onMouseLeave(Event e) {
    }

    protected void onGotFocus(Event e) {
    }

    protected void onLostFocus(Event e) {
    }

    protected void onKeyDown(KeyEvent e) {
    }

    protected void onKeyUp(KeyEvent e) {
    }

    protected void onResize(Event e) {
    }

    /** Designer description; the stand-in lists no properties of its own. */
    public static class ClassInfo {
        public void getProperties(IProperties list) {
        }

        public void getEvents(IEvents list) {
        }
    }
}
