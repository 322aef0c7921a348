/*
 * Stand-in for WFC's tool bar button, handing on to a Swing toggle button on its ToolBar. Style 2
 * is a toggle: a click flips its pushed state before the tool bar's click handlers run. Other
 * styles keep the pushed state that the program sets.
 */
package com.ms.wfc.ui;

import java.awt.Insets;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class ToolBarButton {
    public static final int TOGGLE_BUTTON = 2;

    final JToggleButton peer = new JToggleButton();
    ToolBar toolBar;
    private int style = 1;
    private boolean pushed;
    private int imageIndex = -1;
    private String toolTipText;

    public ToolBarButton() {
        peer.setFocusable(false);
        peer.setMargin(new Insets(0, 0, 0, 0));
        peer.addActionListener(e -> {
            if (style != TOGGLE_BUTTON) peer.setSelected(pushed);
            if (toolBar != null) toolBar.buttonClicked(this);
        });
    }

    public void setStyle(int value) {
        style = value;
    }

    public boolean getEnabled() {
        return peer.isEnabled();
    }

    public void setEnabled(boolean value) {
        peer.setEnabled(value);
    }

    public boolean getPushed() {
        return peer.isSelected();
    }

    public void setPushed(boolean value) {
        pushed = value;
        peer.setSelected(value);
    }

    public void setImageIndex(int index) {
        imageIndex = index;
        refresh();
    }

    public void setToolTipText(String text) {
        toolTipText = text;
        refresh();
    }

    /** Takes the image and tool tip from the tool bar that holds the button. */
    void refresh() {
        Image image = toolBar == null || toolBar.imageList == null ? null : toolBar.imageList.getImage(imageIndex);
        peer.setIcon(image == null ? null : new ImageIcon(image.image));
        peer.setToolTipText(toolBar != null && toolBar.showToolTips ? ToolTip.toSwing(toolTipText) : null);
    }
}
