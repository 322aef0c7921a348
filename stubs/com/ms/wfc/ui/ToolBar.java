/*
 * Stand-in for WFC's tool bar, handing on to a Swing JToolBar that does not float. Buttons stand
 * in a row from the left, each at least the button size and large enough for its image, and wrap
 * to the next row when the tool bar is wrappable.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.EventHandler;

import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.JToolBar;

public class ToolBar extends Control {
    private final List<ToolBarButton> buttons = new ArrayList<>();
    private final List<EventHandler> clickHandlers = new ArrayList<>();
    private Point buttonSize = new Point(23, 22);
    private boolean wrappable = true;
    ImageList imageList;
    boolean showToolTips;

    public ToolBar() {
        super(new JToolBar());
        JToolBar bar = (JToolBar) peer;
        bar.setFloatable(false);
        bar.setLayout(null);
        setDivider(true);
    }

    public void setButtons(ToolBarButton[] value) {
        for (ToolBarButton b : buttons) {
            b.toolBar = null;
            b.peer.removeMouseListener(mouseHandler);
        }
        buttons.clear();
        peer.removeAll();
        for (ToolBarButton b : value) {
            buttons.add(b);
            b.toolBar = this;
            // the tool bar's mouse enter and leave cover its buttons too
            b.peer.addMouseListener(mouseHandler);
            peer.add(b.peer);
            b.refresh();
        }
        layoutButtons();
    }

    public void setButtonSize(Point size) {
        buttonSize = size;
        layoutButtons();
    }

    public void setImageList(ImageList list) {
        imageList = list;
        for (ToolBarButton b : buttons) b.refresh();
        layoutButtons();
    }

    public void setShowToolTips(boolean value) {
        showToolTips = value;
        for (ToolBarButton b : buttons) b.refresh();
    }

    public void setWrappable(boolean value) {
        wrappable = value;
        layoutButtons();
    }

    /** 1 flat (buttons show their frame only when pushed or under the pointer), 0 normal. */
    public void setAppearance(int value) {
        ((JToolBar) peer).setRollover(value == 1);
    }

    /** The divider is a line along the top edge. */
    public void setDivider(boolean value) {
        peer.setBorder(value ? BorderFactory.createMatteBorder(1, 0, 0, 0, java.awt.SystemColor.controlShadow)
                : BorderFactory.createEmptyBorder());
    }

    /** Only drop-down buttons show arrows, and the plug-in's tool bars hold none. */
    public void setDropDownArrows(boolean value) {
    }

    /** Docking places the bar along an edge of its parent; 0 leaves it where it is put. */
    public void setDock(int value) {
    }

    public void setSize(int width, int height) {
        super.setSize(width, height);
        layoutButtons();
    }

    public void addOnButtonClick(ToolBarButtonClickEventHandler handler) {
        clickHandlers.add(handler);
    }

    void buttonClicked(ToolBarButton button) {
        ToolBarButtonClickEvent e = new ToolBarButtonClickEvent(button);
        for (EventHandler h : new ArrayList<>(clickHandlers))
            h.invoke(this, e);
    }

    private void layoutButtons() {
        if (buttons == null) return; // called by the Control constructor's setSize
        int imageW = 0, imageH = 0;
        if (imageList != null && imageList.getImage(0) != null) {
            Point s = imageList.getImage(0).getSize();
            imageW = s.x;
            imageH = s.y;
        }
        int w = Math.max(buttonSize.x, imageW + 7), h = Math.max(buttonSize.y, imageH + 6);
        java.awt.Insets in = peer.getInsets();
        int x = in.left, y = in.top;
        for (ToolBarButton b : buttons) {
            if (wrappable && x > in.left && x + w > peer.getWidth()) {
                x = in.left;
                y += h;
            }
            b.peer.setBounds(x, y, w, h);
            x += w;
        }
        peer.repaint();
    }

    public static class ClassInfo extends Control.ClassInfo {
    }
}
