/*
 * Stand-in for WFC's serialized image list: one image holding the frames side by side.
 */
package com.ms.wfc.ui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

public class ImageListStreamer {
    final BufferedImage strip;

    public ImageListStreamer(InputStream in) throws IOException {
        strip = Image.read(in);
    }
}
