/*
 * Stand-in for WFC's label, handing on to a Swing JLabel; the text starts at the top left.
 */
package com.ms.wfc.ui;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Label extends Control {
    public Label() {
        super(new JLabel());
        ((JLabel) peer).setVerticalAlignment(SwingConstants.TOP);
    }

    void textChanged() {
        ((JLabel) peer).setText(getText());
    }
}
