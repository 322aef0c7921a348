/*
 * Stand-in for WFC's image list: the frames of its image stream, each of the image size, taken
 * from left to right.
 */
package com.ms.wfc.ui;

import java.util.ArrayList;
import java.util.List;

public class ImageList {
    private Point imageSize = new Point(16, 16);
    private final List<Bitmap> images = new ArrayList<>();

    public void setImageSize(Point size) {
        imageSize = size;
    }

    public void setImageStream(ImageListStreamer stream) {
        images.clear();
        for (int x = 0; x + imageSize.x <= stream.strip.getWidth(); x += imageSize.x) {
            Bitmap frame = new Bitmap(imageSize.x, imageSize.y);
            java.awt.Graphics2D g = frame.image.createGraphics();
            g.drawImage(stream.strip.getSubimage(x, 0, imageSize.x, Math.min(imageSize.y, stream.strip.getHeight())), 0, 0, null);
            g.dispose();
            images.add(frame);
        }
    }

    /** Returns null for an index that the list has no frame for. */
    public Image getImage(int index) {
        return index >= 0 && index < images.size() ? images.get(index) : null;
    }
}
