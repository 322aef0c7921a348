/*
 * Stand-in for WFC's GDI-style graphics, handing on to an AWT Graphics2D. Like GDI it keeps a
 * current pen (outlines and lines), brush (fills; Brush.NULL for none), text and back colours,
 * font and an opaque flag for text backgrounds.
 */
package com.ms.wfc.ui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Area;

public class Graphics {
    private final Graphics2D g;
    private Pen pen = new Pen(Color.BLACK);
    private Brush brush = new Brush(Color.WHITE);
    private Color backColor = Color.WHITE;
    private Color textColor = Color.BLACK;
    private Font font;
    private boolean opaque = true;

    Graphics(Graphics2D g) {
        this.g = g;
        this.font = new Font(g.getFont());
    }

    public Pen getPen() { return pen; }
    public void setPen(Pen pen) { this.pen = pen; }
    public Brush getBrush() { return brush; }
    public void setBrush(Brush brush) { this.brush = brush; }
    public Color getBackColor() { return backColor; }
    public void setBackColor(Color color) { backColor = color; }
    public Color getTextColor() { return textColor; }
    public void setTextColor(Color color) { textColor = color; }
    public Font getFont() { return font; }
    public void setFont(Font font) { this.font = font; g.setFont(font.awt); }
    public boolean getOpaque() { return opaque; }
    public void setOpaque(boolean opaque) { this.opaque = opaque; }

    public void fill(Rectangle r, Brush b) {
        fill(r.x, r.y, r.width, r.height, b);
    }

    public void fill(int x, int y, int width, int height, Brush b) {
        if (b.color != null) {
            g.setColor(b.color.awt);
        } else if (b.pattern != null) {
            Point size = b.pattern.getSize();
            g.setPaint(new TexturePaint(b.pattern.image, new java.awt.Rectangle(0, 0, size.x, size.y)));
        } else {
            return;
        }
        g.fillRect(x, y, width, height);
    }

    public void clearRect(Rectangle r) {
        fill(r, new Brush(backColor));
    }

    /** Fills the rectangle with the current brush and outlines it with the current pen. */
    public void drawRect(Rectangle r) {
        fill(r, brush);
        g.setColor(pen.color.awt);
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.setColor(pen.color.awt);
        g.drawLine(x1, y1, x2, y2);
    }

    public void setPixel(int x, int y, Color color) {
        g.setColor(color.awt);
        g.fillRect(x, y, 1, 1);
    }

    public void drawImage(Image img, int x, int y) {
        g.drawImage(img.image, x, y, null);
    }

    public Point getTextSize(String text) {
        FontMetrics fm = g.getFontMetrics();
        return new Point(fm.stringWidth(text == null ? "" : text), fm.getHeight());
    }

    /** Draws one line of text placed in the rectangle as the format says, clipped to it. */
    public void drawString(String text, Rectangle r, TextFormat format) {
        if (text == null || text.isEmpty()) return;
        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(text), h = fm.getHeight();
        int x = r.x + (format.horizontal == 0 ? 0 : format.horizontal == 1 ? (r.width - w) / 2 : r.width - w);
        int y = r.y + (format.vertical == 0 ? 0 : format.vertical == 1 ? (r.height - h) / 2 : r.height - h);
        Shape clip = g.getClip();
        g.clipRect(r.x, r.y, r.width, r.height);
        if (opaque) {
            g.setColor(backColor.awt);
            g.fillRect(x, y, w, h);
        }
        g.setColor(textColor.awt);
        g.drawString(text, x, y + fm.getAscent());
        g.setClip(clip);
    }

    /**
     * Draws a check box frame in the rectangle. Flags: 0x400 checked, 0x500 indeterminate, 0x200
     * pushed (grey inside), 0x4000 flat (one-pixel frame instead of a sunken one).
     */
    public void drawCheckBox(Rectangle r, int flags) {
        g.setColor((flags & 0x200) != 0 ? java.awt.SystemColor.control : java.awt.Color.WHITE);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(java.awt.SystemColor.controlShadow);
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        if ((flags & 0x4000) == 0) {
            g.setColor(java.awt.SystemColor.controlDkShadow);
            g.drawLine(r.x + 1, r.y + 1, r.x + r.width - 2, r.y + 1);
            g.drawLine(r.x + 1, r.y + 1, r.x + 1, r.y + r.height - 2);
        }
        if ((flags & 0x400) != 0) {
            g.setColor((flags & 0x100) != 0 ? java.awt.SystemColor.controlShadow : java.awt.Color.BLACK);
            int x = r.x + 3, y = r.y + r.height / 2;
            for (int i = 0; i < 2; i++) {
                g.drawLine(x, y + i - 1, x + 2, y + i + 1);
                g.drawLine(x + 2, y + i + 1, x + 7, y + i - 4);
            }
        }
    }

    public Region getClip() {
        return new Region(g.getClip());
    }

    public void setClip(Region region) {
        g.setClip(region.shape);
    }

    public void excludeFromClip(Rectangle r) {
        Shape clip = g.getClip();
        // With no clip set, the stub starts from a square 200000 pixels wide centred on the origin
        // rather than an unbounded area, so after this call anything drawn more than 100000 pixels
        // from the origin is cut off.
        Area area = new Area(clip != null ? clip : new java.awt.Rectangle(-100000, -100000, 200000, 200000));
        area.subtract(new Area(r.toAwt()));
        g.setClip(area);
    }

    public void dispose() {
        g.dispose();
    }
}
