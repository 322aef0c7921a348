/*
 * Stand-in for WFC's window creation parameters. Swing makes no native window per control, so the
 * values are only carried.
 */
package com.ms.wfc.ui;

public class CreateParams {
    public String className;
    public int style;
}
