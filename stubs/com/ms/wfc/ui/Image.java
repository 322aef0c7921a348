/*
 * Stand-in for WFC's image base class, holding an AWT image.
 */
package com.ms.wfc.ui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public abstract class Image {
    BufferedImage image;

    Image(BufferedImage image) {
        this.image = image;
    }

    static BufferedImage read(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null)
            throw new IOException("Not an image");
        return read;
    }

    public Point getSize() {
        return new Point(image.getWidth(), image.getHeight());
    }

    public void dispose() {
        // For a BufferedImage, flush keeps the pixels, so this image can still be drawn after
        // dispose, unlike WFC, whose dispose frees the image's handle.
        image.flush();
    }
}
