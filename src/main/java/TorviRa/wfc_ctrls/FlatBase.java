/*
 * Provides an abstract WFC control base for buttons drawn in one of three styles, tracking press
 * and hover state and painting through an off-screen bitmap. Mouse, key, focus and resize handlers
 * update the mouseDown and mouseOver flags, then call invalidate and update to repaint. onPaint
 * copies the screen graphics settings into the buffer, lets paintControl pick one of the abstract
 * painters from flatStyle and the flags, and copies the buffer to the screen. Subclasses implement
 * the five abstract painters, using the protected helpers for borders, face, focus ring and
 * brightness-adjusted colors. ClassInfo exposes the style, alignment and image properties to the
 * designer.
 */
package TorviRa.wfc_ctrls;

import com.ms.wfc.core.CategoryAttribute;
import com.ms.wfc.core.DefaultValueAttribute;
import com.ms.wfc.core.DescriptionAttribute;
import com.ms.wfc.core.Event;
import com.ms.wfc.core.IEvents;
import com.ms.wfc.core.IProperties;
import com.ms.wfc.core.PropertyInfo;
import com.ms.wfc.core.ValueEditorAttribute;
import com.ms.wfc.core.WFCInvalidEnumException;
import com.ms.wfc.ui.Bitmap;
import com.ms.wfc.ui.Brush;
import com.ms.wfc.ui.Color;
import com.ms.wfc.ui.ContentAlignment;
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Graphics;
import com.ms.wfc.ui.Image;
import com.ms.wfc.ui.ImageIndexEditor;
import com.ms.wfc.ui.ImageList;
import com.ms.wfc.ui.KeyEvent;
import com.ms.wfc.ui.MouseEvent;
import com.ms.wfc.ui.PaintEvent;
import com.ms.wfc.ui.Pen;
import com.ms.wfc.ui.Point;
import com.ms.wfc.ui.Rectangle;
import com.ms.wfc.ui.Region;

public abstract class FlatBase extends Control {
    // 1 = super flat, 2 = flat, 3 = standard
    protected int flatStyle = FlatStyle.STANDARD;

    /**
     * Alignment flags read by drawImage and getTextRect. With the default 18, bit 2 is set and
     * neither 0x40 nor 0x20 is, so content is centered both horizontally and vertically.
     */
    private int imageAlign = 18;
    /**
     * Uses the same flag layout as imageAlign. drawFace passes it to
     * ContentAlignment.toTextFormat, and getTextRect tests it bit by bit.
     */
    private int textAlign = 18;

    /**
     * The mouse and key handlers write these flags and the paint dispatchers read them. mouseDown
     * also decides whether a release raises a click.
     */
    protected boolean mouseOver = false;
    protected boolean mouseDown = false;
    /**
     * Off-screen bitmap sized to the client area. onResize creates and replaces it and onPaint
     * draws into it, so onPaint needs a resize to have happened first.
     */
    private Bitmap buffer = null;
    /**
     * -1 means no image. drawFace only looks up the image list when this index is above -1 and the
     * list is set.
     */
    private int imageIndex = -1;
    private ImageList imageList = null;
    /**
     * A 2x2 checkerboard pattern brush built in the constructor. drawFocus uses it to paint a
     * dotted focus ring.
     */
    private Brush focusBrush = null;

    /**
     * Brightness multipliers for adjustBright. Values above 1 lighten, values below 1 darken, and
     * results are capped at full brightness.
     */
    protected static final float LIGHTLIGHT = 1.7f;
    protected static final float LIGHT = 1.2f;
    protected static final float DARK = 0.7f;
    protected static final float DARKDARK = 0.3f;

    public FlatBase() {
        super();
        // set control style bit 4
        this.setStyle(4, true);

        // focus rectangle brush:
        Bitmap fb = new Bitmap( 2, 2, 1, 1, null );
        // The pixels alternate white and black, so the brush repeats as a checkerboard. The
        // graphics is disposed before the bitmap is wrapped in the brush.
        Graphics gg = fb.getGraphics();
        gg.setPixel(0, 0, Color.WHITE );
        gg.setPixel(1, 0, Color.BLACK );
        gg.setPixel(0, 1, Color.BLACK );
        gg.setPixel(1, 1, Color.WHITE );
        gg.dispose();
        focusBrush = new Brush( fb );
        // Layout is suspended around setting the default 75x23 size and resumed with false, so the
        // size change does not trigger a layout pass right then.
        this.suspendLayout();
        try {
            this.setSize(75,23);
        } finally {
            this.resumeLayout(false);
        }
    }

    public int getStyle() {
        return flatStyle;
    }

    /**
     * This one-argument overload sets the drawing style and is distinct from Control's
     * two-argument style-bit setter used in the constructor. A value rejected by FlatStyle.valid
     * throws before any state changes.
     */
    public void setStyle(int newStyle) {
        if(!FlatStyle.valid(newStyle)) throw new WFCInvalidEnumException("value", newStyle, FlatStyle.class);
        this.flatStyle = newStyle;
        invalidate();
    }

    public ImageList getImageList() {
        return imageList;
    }

    public void setImageList(ImageList newList) {
        this.imageList = newList;
        invalidate();
    }

    public int getImageAlign() {
        return imageAlign;
    }

    /**
     * Validation comes before assignment, so an invalid value keeps the old alignment and throws
     * WFCInvalidEnumException.
     */
    public void setImageAlign(int newAlign) {
        if(!ContentAlignment.valid(newAlign)) throw new WFCInvalidEnumException("value", newAlign, ContentAlignment.class);
        this.imageAlign = newAlign;
        this.invalidate();
    }

    public int getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(int newAlign) {
        if(!ContentAlignment.valid(newAlign)) throw new WFCInvalidEnumException("value", newAlign, ContentAlignment.class);
        this.textAlign = newAlign;
        invalidate();
    }

    public int getImageIndex() {
        return imageIndex;
    }

    /**
     * There is no range check and any value is stored. drawFace ignores values of -1 or less and
     * also skips a null image from the list.
     */
    public void setImageIndex(int newIndex) {
        this.imageIndex = newIndex;
        invalidate();
    }

    /**
     * In flat style, pressed draws sunken, hover draws raised, and otherwise the abstract flat
     * painter draws the resting look. mouseDown takes precedence over mouseOver.
     */
    private void paintFlat(PaintEvent pe) {
        if (mouseDown)
            paintDown(pe.graphics);
        else if (mouseOver)
            paintRaised(pe.graphics);
        else
            paintFlat(pe.graphics);
    }

    /**
     * Standard style ignores hover and draws raised unless pressed.
     */
    private void paintStandard(PaintEvent pe) {
        if (mouseDown)
            paintDown(pe.graphics);
        else
            paintRaised(pe.graphics);
    }

    /**
     * Super-flat style has its own pressed and hover painters but shares the flat resting look.
     */
    private void paintSuperFlat(PaintEvent pe) {
        if (mouseDown)
            paintSuperFlatDown(pe.graphics);
        else if (mouseOver)
            paintSuperFlatUp(pe.graphics);
        else
            paintFlat(pe.graphics);
    }

    /**
     * Picks the painter from flatStyle. Any value other than 1, 2 or 3 draws nothing beyond the
     * cleared background.
     */
    private void paintControl(PaintEvent pe) {
        switch (flatStyle) {
        case FlatStyle.SUPERFLAT:
            paintSuperFlat(pe);
            break;
        case FlatStyle.FLAT:
            paintFlat(pe);
            break;
        case FlatStyle.STANDARD:
            paintStandard(pe);
            break;
        }
    }

    /**
     * Double buffering. Brush, pen, colors and font are copied from the screen graphics so drawing
     * into the buffer matches it, and the buffer is cleared over the client rectangle. The style
     * painter and then the base onPaint, and so any Paint handlers, draw into the buffer through a
     * new PaintEvent with the original clip. Only then is the finished image copied to the screen
     * at 0,0.
     */
    protected void onPaint(PaintEvent pe) {
        Graphics bufferGraphics = buffer.getGraphics();

        bufferGraphics.setBrush(pe.graphics.getBrush());
        bufferGraphics.setPen(pe.graphics.getPen());

        bufferGraphics.setBackColor(pe.graphics.getBackColor());
        bufferGraphics.setTextColor(pe.graphics.getTextColor());
        bufferGraphics.setFont(pe.graphics.getFont());

        bufferGraphics.clearRect(this.getClientRect());
        PaintEvent pe2 = new PaintEvent(bufferGraphics, pe.clipRect);

        paintControl(pe2);

        super.onPaint(pe2);

        // The buffer graphics is disposed before the copy, while the bitmap itself is kept for the
        // next paint.
        bufferGraphics.dispose();
        pe.graphics.drawImage(buffer, 0, 0);
    }

    /**
     * Designer metadata: PropertyInfo entries for the custom properties.
     */
    public static class ClassInfo  extends Control.ClassInfo{

    // Custom properties
    //
        public static final PropertyInfo ImageIndex = new PropertyInfo(FlatBase.class, "imageIndex", int.class, new ValueEditorAttribute(ImageIndexEditor.class), new DefaultValueAttribute(new Integer(-1)), CategoryAttribute.Appearance);

        public static final PropertyInfo imageList = new PropertyInfo(FlatBase.class, "imageList", ImageList.class, CategoryAttribute.Appearance);

        public static final PropertyInfo ImageAlign = new PropertyInfo(FlatBase.class, "imageAlign", ContentAlignment.class, CategoryAttribute.Appearance);

        public static final PropertyInfo TextAlign = new PropertyInfo(FlatBase.class, "textAlign", ContentAlignment.class, CategoryAttribute.Appearance);

        /**
        * The style of the button
        */
        public static final PropertyInfo Style = new PropertyInfo(FlatBase.class,"style", FlatStyle.class, CategoryAttribute.Appearance, new DefaultValueAttribute(new Integer(FlatStyle.STANDARD)), new DescriptionAttribute("Display style of the button."));

        /**
         * Adds the custom properties after the base Control ones, with Style first.
         */
        public void getProperties(IProperties list){
            super.getProperties(list);
            list.add(Style);
            list.add(TextAlign);
            list.add(ImageAlign);
            list.add(ImageIndex);
            list.add(imageList);
        }

        /**
         * No custom events are added, so only the base events are reported.
         */
        public void getEvents(IEvents list){
            super.getEvents(list);
        }
    }

    /**
     * The base handling runs first, and ids not listed below get nothing more.
     */
    protected void propertyChanged(int propid) {
        super.propertyChanged(propid);
        // repaint when one of these control properties changes
        switch (propid){
            case 5:
            case 8:
            case 10:
                invalidate();
                update();
                break;
        }
    }

    /**
     * A click is raised only if the press is still active. onMouseMove clears mouseDown when the
     * pointer leaves the client area, so pressing, dragging out and releasing gives no click. The
     * released state is repainted before onClick runs.
     */
    protected void onMouseUp(MouseEvent mInfo) {
        super.onMouseUp(mInfo);
        if (mouseDown) {
            mouseDown = false;
            invalidate();
            update();
            onClick(Event.EMPTY);
        }
    }

    protected void onMouseDown(MouseEvent mInfo) {
        super.onMouseDown(mInfo);
        mouseDown = true;
        invalidate();
        update();
    }

    /**
     * Leaving the client rectangle while pressed drops the pressed look. Coming back inside with
     * any mouse button still held presses it again, so a drag out and back in can still end in a
     * click.
     */
    protected void onMouseMove(MouseEvent mInfo) {
        Rectangle cRect = this.getClientRect();
        if (!cRect.contains(mInfo.x, mInfo.y)) {
            if (mouseDown) {
                mouseDown = false;
                invalidate();
                update();
            }
        } else if (!mouseDown && Control.getMouseButtons() != 0){
            mouseDown = true;
            invalidate();
            update();
        }
    }

    protected void onMouseEnter(Event e) {
        super.onMouseEnter(e);
        mouseOver = true;
        invalidate();
        update();
    }

    protected void onMouseLeave(Event e) {
        super.onMouseLeave(e);
        mouseOver = false;
        invalidate();
        update();
    }

    /**
     * Focus changes only repaint, so that drawFocus can add or remove the focus ring.
     */
    protected void onGotFocus(Event e) {
        invalidate();
        update();
    }

    protected void onLostFocus(Event e) {
        invalidate();
        update();
    }

    /**
     * Release raises a click only when mouseDown is set, whether by space or by the mouse. The
     * base handler runs after the click.
     */
    protected void onKeyUp(KeyEvent k) {
        // space releases the button
        if (k.keyData == 32 && mouseDown) {
            mouseDown = false;
            invalidate();
            update();
            onClick(Event.EMPTY);
        }
        super.onKeyUp(k);
    }

    /**
     * Every space key-down sets mouseDown and repaints before the base handler runs.
     */
    protected void onKeyDown(KeyEvent k) {
        // space presses the button
        if (k.keyData == 32) {
            mouseDown = true;
            invalidate();
            update();
        }
        super.onKeyDown(k);
    }

    /**
     * Disposes the old bitmap, then replaces it with one matching the new client size and
     * repaints.
     */
    protected void onResize(Event re) {
        if (buffer != null) {
            buffer.dispose();
            buffer = null;
        }
        Point s = this.getClientSize();
        buffer = new Bitmap(s.x, s.y);
        buffer.getGraphics().dispose();
        this.invalidate();
        this.update();
    }

    /**
     * Outlines rect in the control-text color without filling it, restores the pen but leaves the
     * brush as NULL, then shrinks the same rect by one pixel per side and returns it. The caller's
     * rectangle is therefore changed, e.g. 0,0,75,23 becomes 1,1,73,21.
     */
    protected final Rectangle drawDefaultBorder(Graphics gr, Rectangle rect) {
        Pen op = gr.getPen();
        gr.setBrush(Brush.NULL);
        gr.setPen(Pen.CONTROLTEXT);
        gr.drawRect(rect);
        gr.setPen(op);
        rect.inflate(-1, -1);
        return rect;
    }

    /**
     * Outlines rect with a pen at 0.7 of the background brightness. Unlike drawDefaultBorder, it
     * does not shrink rect.
     */
    protected final void drawFlatFrame(Graphics gr, Rectangle rect) {
        Pen op = gr.getPen();
        gr.setPen(new Pen( adjustBright( this.getBackColor(), DARK) ));
        gr.setBrush(Brush.NULL);
        gr.drawRect(rect);
        gr.setPen(op);
    }

    /**
     * Draws a two-pixel bevel: outer left and top edges in c1, inner left and top in c2, outer
     * bottom and right in c3, inner bottom and right in c4. The raised bevel uses a very light
     * top-left and a very dark bottom-right. The sunken bevel darkens both outer edges and leaves
     * the inner ones at the background color.
     */
    protected final void draw3DBorder(Graphics gr, Rectangle rect, boolean raised) {
        Color c1;
        Color c2;
        Color c3;
        Color c4;

        if (raised) {
            c1 = adjustBright(this.getBackColor(), LIGHTLIGHT);
            c2 = this.getBackColor();
            c3 = adjustBright(this.getBackColor(), DARKDARK);
            c4 = adjustBright(this.getBackColor(), DARK);
        } else {
            c1 = adjustBright(this.getBackColor(), DARK);
            c2 = this.getBackColor();
            c3 = adjustBright(this.getBackColor(), DARK);
            c4 = this.getBackColor();
        }

        Pen op = gr.getPen();
        gr.setPen(new Pen(c1));
        gr.drawLine(rect.x, rect.y + rect.height - 1, rect.x, rect.y);
        gr.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);

        gr.setPen(new Pen(c2));
        gr.drawLine(rect.x + 1, rect.y + rect.height - 2, rect.x + 1, rect.y + 1);
        gr.drawLine(rect.x + 1, rect.y + 1, rect.x + rect.width - 1, rect.y + 1);

        gr.setPen(new Pen(c3));
        gr.drawLine(rect.x + 1, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
        gr.drawLine(rect.x + rect.width - 1, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y);

        gr.setPen(new Pen(c4));
        gr.drawLine(rect.x + 2, rect.y + rect.height - 2, rect.x + rect.width - 2, rect.y + rect.height - 2);
        gr.drawLine(rect.x + rect.width - 2, rect.y + rect.height - 2, rect.x + rect.width - 2, rect.y + 1);

        gr.setPen(op);
        // For a 75x23 rect at 0,0, the fill covers a 71x19 area starting at 2,2, inside the bevel
        // lines.
        gr.fill(rect.x + 2, rect.y + 2, rect.width - 4, rect.height - 4, new Brush(this.getBackColor()));
    }

    /**
     * Draws the optional image first and the text over it. Opaque drawing is turned off so the
     * text background does not cover the image, and the earlier setting is restored at the end.
     */
    protected final void drawFace(Graphics gr, Rectangle rect) {
        if (imageList != null && imageIndex > -1) {
            Image img = imageList.getImage(imageIndex);
            if (img != null) {
                drawImage( gr, img, rect, imageAlign );
            }
        }
        boolean opqChanged = gr.getOpaque();
        gr.setOpaque( false );
        if (this.getEnabled()) {
            gr.setTextColor(this.getForeColor());
            gr.drawString(this.getText(), rect, ContentAlignment.toTextFormat(textAlign) );
        } else {
            // Disabled text is drawn twice: a light copy shifted one pixel right and down, then a
            // dark copy at the original spot, giving an engraved look. Working on a copy leaves
            // the caller's rect unchanged.
            Rectangle rectTxt = new Rectangle(rect);
            rectTxt.offset(1,1);
            gr.setTextColor(adjustBright(this.getBackColor(), LIGHTLIGHT));
            gr.drawString(this.getText(), rectTxt, ContentAlignment.toTextFormat( textAlign ) );

            rectTxt.offset(-1,-1);
            gr.setTextColor( adjustBright( this.getBackColor(), DARK) );
            gr.drawString(this.getText(), rectTxt, ContentAlignment.toTextFormat(textAlign));
        }
        gr.setOpaque( opqChanged );
    }

    /**
     * Only when the control is focused, the rect shrunk by one pixel is excluded from the clip.
     * Filling rect with the checkerboard brush then paints just a one-pixel dotted ring along its
     * edges, and the saved clip is restored afterwards.
     */
    protected final void drawFocus(Graphics gr, Rectangle rect) {
        if (this.getFocused()) {
            Region reg = gr.getClip();
            Rectangle rf = new Rectangle(rect);
            rf.inflate(-1,-1);
            gr.excludeFromClip( rf );
            gr.setTextColor( Color.CONTROLTEXT );
            gr.fill(rect, focusBrush);
            gr.setClip(reg);
        }
    }

    /**
     * Places img inside bounds by the alignment bits. With no horizontal bit it stays at the left
     * edge, and with no vertical bit it is centered. For bounds 0,0,75,23, a 16x16 image and align
     * 18: x = (75-16)/2 = 29 and y = (23-16)/2 = 3.
     */
    protected final void drawImage( Graphics gr, Image img, Rectangle bounds, int align ) {
        Point size = img.getSize();

        int x, y;

        x = bounds.x;
        y = bounds.y;

        // alignment bits: 4 = right, 2 = center, 0x40 = bottom, 0x20 = top
        if ((align & 4) != 0)
            x = bounds.x + bounds.width - size.x;
        else if ((align & 2) != 0)
            x = bounds.x + (bounds.width - size.x) / 2;

        if ((align & 0x40) != 0)
            y = bounds.y + bounds.height - size.y;
        else if ((align & 0x20) != 0)
            y = bounds.y;
        else
            y = bounds.y + (bounds.height - size.y) / 2;

        gr.drawImage(img, x, y);
    }

    /**
     * Returns a rectangle the size of the text extent, placed inside bounds by the same rules as
     * drawImage. It does not clip, so text wider than bounds gets a negative offset when
     * right-aligned or centered.
     */
    protected final Rectangle getTextRect( Graphics gr, Rectangle bounds) {
        Point ext = gr.getTextSize(this.getText());
        Rectangle r = new Rectangle(bounds.x, bounds.y, ext.x, ext.y);

        if ((textAlign & 4) != 0)
            r.x = (bounds.x + bounds.width - r.width);
        else if ((textAlign & 2) != 0)
            r.x = (bounds.x + (bounds.width - r.width) / 2);

        if ((textAlign & 0x40) != 0)
            r.y = (bounds.y + bounds.height - r.height);
        else if ((textAlign & 0x20) != 0)
            r.y = (bounds.y);
        else
            r.y = (bounds.y + (bounds.height - r.height) / 2);
        return r;
    }

    /**
     * Scales only the HSB brightness, keeping hue and saturation, and caps it at 1. For example,
     * brightness 0.6 with LIGHTLIGHT gives 1.02, capped to 1, while with DARK it gives 0.42.
     */
    protected final Color adjustBright(Color c, float d_bright) {
        float bright = c.getBrightness();
        bright = Math.min( bright * d_bright, 1f);
        return Color.fromHSB(c.getHue(), c.getSaturation(), bright);
    }

    /**
     * Subclasses supply these state painters. paintControl's dispatchers choose one and pass it
     * the buffer graphics, and the private paintFlat(PaintEvent) overload calls
     * paintFlat(Graphics) for the resting look.
     */
    protected abstract void paintRaised(Graphics gr);
    protected abstract void paintFlat(Graphics gr);
    protected abstract void paintDown(Graphics gr);
    protected abstract void paintSuperFlatUp(Graphics gr);
    protected abstract void paintSuperFlatDown(Graphics gr);
}
