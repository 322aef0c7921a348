/*
 * Stand-in for WFC's key event; keyData is the virtual key code (32 for the space bar).
 */
package com.ms.wfc.ui;

public class KeyEvent extends com.ms.wfc.core.Event {
    public final int keyData;

    public KeyEvent(int keyData) {
        this.keyData = keyData;
    }
}
