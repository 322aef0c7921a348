/*
 * Stand-in for WFC's paint event: the graphics to draw with and the area to repaint.
 */
package com.ms.wfc.ui;

public class PaintEvent extends com.ms.wfc.core.Event {
    public final Graphics graphics;
    public final Rectangle clipRect;

    public PaintEvent(Graphics graphics, Rectangle clipRect) {
        this.graphics = graphics;
        this.clipRect = clipRect;
    }
}
