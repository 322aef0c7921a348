package com.ms.wfc.ui;

import java.awt.event.InputEvent;

/** Test helper: presses a toolbar button or clicks a control the way the mouse does. */
public class Press {
    public static void button(ToolBarButton button) {
        button.peer.doClick(0);
    }

    public static void click(Control control) {
        for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED})
            control.peer.dispatchEvent(new java.awt.event.MouseEvent(control.peer, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                    2, 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
    }
}
