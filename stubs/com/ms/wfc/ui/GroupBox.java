/*
 * Stand-in for WFC's group box: a Swing panel with a titled border whose children are placed in
 * pixels from its top left corner.
 */
package com.ms.wfc.ui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GroupBox extends Control {
    private final TitledBorder border = BorderFactory.createTitledBorder("");

    public GroupBox() {
        super(new JPanel(null));
        peer.setBorder(border);
    }

    void textChanged() {
        border.setTitle(getText());
    }

    void fontChanged() {
        border.setTitleFont(getFont().awt);
    }
}
