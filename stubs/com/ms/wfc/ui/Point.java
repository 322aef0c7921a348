/*
 * Stand-in for WFC's point, also used for sizes (x = width, y = height).
 */
package com.ms.wfc.ui;

public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
