/*
 * Stand-in for WFC's bitmap, an AWT BufferedImage that a Graphics can draw into.
 */
package com.ms.wfc.ui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

public class Bitmap extends Image {
    public Bitmap(int width, int height) {
        super(new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB));
    }

    /** A bitmap of the given size; the bits, when given, are rows of 1-bit pixels, 1 white. */
    public Bitmap(int width, int height, int planes, int bitsPerPixel, byte[] bits) {
        this(width, height);
        if (bits == null) return;
        int stride = (width * planes * bitsPerPixel + 15) / 16 * 2;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                boolean set = (bits[y * stride + x / 8] & (0x80 >> (x % 8))) != 0;
                image.setRGB(x, y, set ? 0xFFFFFFFF : 0xFF000000);
            }
    }

    public Bitmap(InputStream in) throws IOException {
        super(read(in));
    }

    public Graphics getGraphics() {
        return new Graphics(image.createGraphics());
    }
}
