/*
 * Stand-in for WFC's one-pixel pen of a colour.
 */
package com.ms.wfc.ui;

public class Pen {
    public static final Pen CONTROLTEXT = new Pen(Color.CONTROLTEXT);

    final Color color;

    public Pen(Color color) {
        this.color = color;
    }
}
