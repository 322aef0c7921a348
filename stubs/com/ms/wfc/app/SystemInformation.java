/*
 * Stand-in for WFC's system information: the working area is the screen less task bars.
 */
package com.ms.wfc.app;

import com.ms.wfc.ui.Rectangle;

import java.awt.GraphicsEnvironment;

public class SystemInformation {
    public static Rectangle getWorkingArea() {
        java.awt.Rectangle r = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        return new Rectangle(r.x, r.y, r.width, r.height);
    }
}
