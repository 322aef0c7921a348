/*
 * Stand-in for WFC's rectangle with the in-place inflate and offset of the original.
 */
package com.ms.wfc.ui;

public class Rectangle {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle(Rectangle r) {
        this(r.x, r.y, r.width, r.height);
    }

    /** Grows the rectangle by dx on the left and right and dy on the top and bottom. */
    public void inflate(int dx, int dy) {
        x -= dx;
        y -= dy;
        width += 2 * dx;
        height += 2 * dy;
    }

    public static Rectangle inflate(Rectangle r, int dx, int dy) {
        Rectangle result = new Rectangle(r);
        result.inflate(dx, dy);
        return result;
    }

    public void offset(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    java.awt.Rectangle toAwt() {
        return new java.awt.Rectangle(x, y, width, height);
    }
}
