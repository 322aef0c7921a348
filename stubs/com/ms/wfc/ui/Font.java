/*
 * Stand-in for WFC's font, handing on to an AWT font. The size is in points at 96 dots per inch;
 * a face that this machine lacks falls back to AWT's Dialog font.
 */
package com.ms.wfc.ui;

import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Font {
    final java.awt.Font awt;

    public Font(String name, float size, int units, int weight, boolean italic,
                boolean underline, boolean strikeout, int charSet, int pitchAndFamily) {
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        Map<TextAttribute, Object> attributes = new HashMap<>();
        attributes.put(TextAttribute.FAMILY, Arrays.asList(families).contains(name) ? name : java.awt.Font.DIALOG);
        attributes.put(TextAttribute.SIZE, size * 96f / 72f);
        attributes.put(TextAttribute.WEIGHT, weight >= 700 ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        if (italic) attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        if (underline) attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        if (strikeout) attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        awt = new java.awt.Font(attributes);
    }

    Font(java.awt.Font awt) {
        this.awt = awt;
    }
}
