/*
 * Stand-in for WFC's picture box: a Swing label showing the image at its top left corner. Like
 * WFC's, it does not show its text.
 */
package com.ms.wfc.ui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PictureBox extends Control {
    public PictureBox() {
        super(new JLabel());
        JLabel label = (JLabel) peer;
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setVerticalAlignment(SwingConstants.TOP);
    }

    public void setImage(Bitmap image) {
        ((JLabel) peer).setIcon(image == null ? null : new ImageIcon(image.image));
    }
}
