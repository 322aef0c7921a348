/*
 * Stand-in for WFC's check state: 0 unchecked, 1 checked, 2 indeterminate.
 */
package com.ms.wfc.ui;

public class CheckState extends com.ms.wfc.core.Enum {
    public static final int UNCHECKED = 0;
    public static final int CHECKED = 1;
    public static final int INDETERMINATE = 2;

    public static boolean valid(int value) {
        return value >= UNCHECKED && value <= INDETERMINATE;
    }
}
