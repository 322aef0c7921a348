/*
 * Stand-in for WFC's mouse event: the pointer position in the control and the buttons held.
 */
package com.ms.wfc.ui;

public class MouseEvent extends com.ms.wfc.core.Event {
    public final int button;
    public final int x;
    public final int y;

    public MouseEvent(int button, int x, int y) {
        this.button = button;
        this.x = x;
        this.y = y;
    }
}
