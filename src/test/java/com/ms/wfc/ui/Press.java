package com.ms.wfc.ui;

/** Test helper: presses a toolbar button the way a mouse click on it does. */
public class Press {
    public static void button(ToolBarButton button) {
        button.peer.doClick(0);
    }
}
