/*
 * Stand-in for WFC's font, handing on to an AWT font of the same size in AWT's points. Windows'
 * dialog fonts are narrower than AWT's Dialog font, which stands in for a face that this machine
 * lacks, so these smaller points keep text within the widths that the form was laid out for.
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
        attributes.put(TextAttribute.SIZE, size);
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
