/*
 * Stand-in for the CAD host's interactive editor base class. runEditor makes the editor the one
 * that the drawing window hands its input to: clicks, moves and right clicks in drawing
 * coordinates, typed characters, and drawCursor for the overlay drawn with drawLine in pixels.
 * exit ends it. The callbacks do nothing here; the plug-in's editors override them.
 */
public class Editor {
    protected long ctxt;

    public Editor(long ctxt) {
        this.ctxt = ctxt;
    }

    public void runEditor() {
        Drawing.of(ctxt).run(this);
    }

    public void exit(int code) {
        Drawing.of(ctxt).exited(this);
    }

    // ===== callbacks the host calls =====

    public void onInit() {
    }

    public void onLButtonDw(int flags, double[] point) {
    }

    public void onRButtonDw(int flags, double[] point) {
    }

    public void onMouseMove(int flags, double[] point) {
    }

    public void onChar(char code) {
    }

    public void onOk() {
    }

    void onCancel() {
    }

    void onExit(int code) {
    }

    public void drawCursor(int x, int y) {
    }

    // ===== services the host gives =====

    /** Draws a line of the cursor overlay, in pixels of the drawing window. */
    public void drawLine(int x1, int y1, int x2, int y2) {
        Drawing.of(ctxt).cursorLines.add(new int[] {x1, y1, x2, y2});
    }

    public void applyObjectSnap(double[] point) {
        Drawing.of(ctxt).snap(point);
    }

    /** Chooses the host's keyboard entry for the step (0 none); the stand-in only records it. */
    public void setOnKeyboardDlg(int dialog) {
        Drawing.of(ctxt).keyboardDialog = dialog;
    }

    public void setStatusString(String text) {
        Drawing d = Drawing.of(ctxt);
        d.status = text;
        d.changed();
    }

    /** True while this editor runs in the drawing's view. */
    public boolean isEditorView() {
        return Drawing.of(ctxt).editor == this;
    }
}
