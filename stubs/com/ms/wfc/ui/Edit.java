/*
 * Stand-in for WFC's single-line edit, handing on to a Swing JTextField. As in Windows, the
 * maximum length limits what the user types, not the text the program sets.
 */
package com.ms.wfc.ui;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class Edit extends Control {
    private int maxLength = 32767;
    private boolean settingText;
    private boolean autoSize = true;

    public Edit() {
        super(new JTextField());
        ((AbstractDocument) field().getDocument()).setDocumentFilter(new DocumentFilter() {
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                int room = maxLength - (fb.getDocument().getLength() - length);
                if (!settingText && text != null && text.length() > room)
                    text = text.substring(0, Math.max(0, room));
                super.replace(fb, offset, length, text, attrs);
            }
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
                    throws BadLocationException {
                replace(fb, offset, 0, text, attrs);
            }
        });
    }

    private JTextField field() {
        return (JTextField) peer;
    }

    public String getText() {
        return field().getText();
    }

    void textChanged() {
        settingText = true;
        try {
            field().setText(super.getText());
        } finally {
            settingText = false;
        }
    }

    public void setReadOnly(boolean value) {
        field().setEditable(!value);
    }

    public void setMaxLength(int value) {
        maxLength = value;
    }

    /** 0 draws no border; any other style the standard text field border. */
    public void setBorderStyle(int value) {
        field().setBorder(value == 0 ? BorderFactory.createEmptyBorder() : UIManager.getBorder("TextField.border"));
    }

    /** With auto size on, the height follows the font. */
    public void setAutoSize(boolean value) {
        autoSize = value;
        if (autoSize) setSize(peer.getWidth(), field().getPreferredSize().height);
    }

    public void clear() {
        setText("");
    }

    public void setLines(String[] lines) {
        setText(String.join("\r\n", lines));
    }
}
