/*
 * Stand-in for WFC's interface of a control that can be a form's default button.
 */
package com.ms.wfc.ui;

public interface IButtonControl {
    void notifyDefault(boolean value);

    void performClick();
}
