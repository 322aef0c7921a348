/*
 * Stand-in for WFC's colour, wrapping an AWT colour; the system colours hand on to AWT's
 * SystemColor.
 */
package com.ms.wfc.ui;

import java.awt.SystemColor;

public class Color {
    public static final Color WHITE = new Color(java.awt.Color.WHITE);
    public static final Color BLACK = new Color(java.awt.Color.BLACK);
    public static final Color WINDOW = new Color(SystemColor.window);
    public static final Color CONTROL = new Color(SystemColor.control);
    public static final Color CONTROLTEXT = new Color(SystemColor.controlText);
    /** Windows' standard light grey: AWT's inactiveCaptionText is black on X, under black text. */
    public static final Color INACTIVECAPTIONTEXT = new Color(new java.awt.Color(212, 208, 200));

    final java.awt.Color awt;

    Color(java.awt.Color awt) {
        this.awt = awt;
    }

    private float[] hsb() {
        return java.awt.Color.RGBtoHSB(awt.getRed(), awt.getGreen(), awt.getBlue(), null);
    }

    public float getHue() {
        return hsb()[0];
    }

    public float getSaturation() {
        return hsb()[1];
    }

    public float getBrightness() {
        return hsb()[2];
    }

    /** Hue, saturation and brightness each run from 0 to 1, as getHue and the others return them. */
    public static Color fromHSB(float hue, float saturation, float brightness) {
        return new Color(java.awt.Color.getHSBColor(hue, saturation, brightness));
    }
}
