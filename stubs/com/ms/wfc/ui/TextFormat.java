/*
 * Stand-in for WFC's text format: where Graphics.drawString places text in its rectangle.
 */
package com.ms.wfc.ui;

public class TextFormat {
    /** 0 left, 1 centre, 2 right. */
    final int horizontal;
    /** 0 top, 1 middle, 2 bottom. */
    final int vertical;

    TextFormat(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
