/*
 * Stand-in for WFC's tool bar click event, naming the button clicked.
 */
package com.ms.wfc.ui;

public class ToolBarButtonClickEvent extends com.ms.wfc.core.Event {
    public final ToolBarButton button;

    public ToolBarButtonClickEvent(ToolBarButton button) {
        this.button = button;
    }
}
