/*
 * Stand-in for WFC's region: the clip shape of a Graphics (null for no clip).
 */
package com.ms.wfc.ui;

import java.awt.Shape;

public class Region {
    final Shape shape;

    Region(Shape shape) {
        this.shape = shape;
    }
}
