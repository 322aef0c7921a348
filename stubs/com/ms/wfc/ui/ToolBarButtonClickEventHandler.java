/*
 * Stand-in for WFC's tool bar click delegate, binding a method (Object, ToolBarButtonClickEvent).
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.EventHandler;

public class ToolBarButtonClickEventHandler extends EventHandler {
    public ToolBarButtonClickEventHandler(Object target, String methodName) {
        super(target, methodName, ToolBarButtonClickEvent.class);
    }
}
