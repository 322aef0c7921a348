/*
 * Stand-in for WFC's radio button, handing on to a Swing JRadioButton. The radio buttons of one
 * parent form a group, so checking one unchecks the others; the checked-changed handlers run for
 * both.
 */
package com.ms.wfc.ui;

import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;

import javax.swing.JRadioButton;

public class RadioButton extends Control {
    public RadioButton() {
        super(new JRadioButton());
    }

    JRadioButton button() {
        return (JRadioButton) peer;
    }

    void textChanged() {
        button().setText(getText());
    }

    public boolean getChecked() {
        return button().isSelected();
    }

    public void setChecked(boolean value) {
        button().setSelected(value);
    }

    public void addOnCheckedChanged(EventHandler handler) {
        button().addItemListener(e -> handler.invoke(this, Event.EMPTY));
    }
}
