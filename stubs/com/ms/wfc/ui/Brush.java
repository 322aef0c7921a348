/*
 * Stand-in for WFC's brush: a solid colour, a bitmap pattern, or NULL for no fill.
 */
package com.ms.wfc.ui;

public class Brush {
    public static final Brush NULL = new Brush();

    final Color color;
    final Bitmap pattern;

    private Brush() {
        color = null;
        pattern = null;
    }

    public Brush(Color color) {
        this.color = color;
        this.pattern = null;
    }

    public Brush(Bitmap pattern) {
        this.color = null;
        this.pattern = pattern;
    }
}
