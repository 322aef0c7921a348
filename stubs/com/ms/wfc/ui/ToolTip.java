/*
 * Stand-in for WFC's tool tip component, handing on to Swing tool tips. A carriage return in a
 * tip starts a new line.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Container;

import java.util.HashMap;
import java.util.Map;

public class ToolTip extends com.ms.wfc.core.Component {
    private final Map<Control, String> tips = new HashMap<>();
    private boolean active = true;

    public ToolTip(Container container) {
        container.add(this);
    }

    static String toSwing(String text) {
        if (text == null) return null;
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html>" + escaped.replace("\r\n", "<br>").replace("\r", "<br>") + "</html>";
    }

    public void setToolTip(Control control, String text) {
        tips.put(control, text);
        control.peer.setToolTipText(active ? toSwing(text) : null);
    }

    public void setActivate(boolean value) {
        active = value;
        for (Map.Entry<Control, String> tip : tips.entrySet())
            tip.getKey().peer.setToolTipText(active ? toSwing(tip.getValue()) : null);
    }

    public void dispose() {
        setActivate(false);
        tips.clear();
    }
}
