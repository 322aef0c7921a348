/**
 * Lets the user draw a contour of knots joined by cubic sections with the mouse. All geometry
 * lives in the static knot and section lists of Knot and CSection, which are bound to repr. After
 * a click fixes a knot, the next mouse move appends a floating knot that follows the cursor until
 * the next click fixes it. BACKSPACE steps back, and ESC or a right click finishes. With more than
 * three knots and knots drawn, hovering the head knot arms closing, and the next click joins the
 * ends. onOk hands the finished shape to keeper, then reinitialises repr and both lists for the
 * next contour.
 */
public class ContourCreateEditor extends Editor {

    /**
     * Count of trailing sections passed to the rebuild and draw helpers; drawCursor retraces at
     * most this many sections, counted back from the tail.
     */
    protected final int redrawPortion = 5;

    // state info    
    protected boolean  bIsRunning = true,
                       bToDrawKnots,
                       bLastKnotFixed = true,
                       bReadyToClose = false;

    protected final Internal repr;
    protected final Serializer keeper;
    
    /**
     * Sections drawCursor retraces on each update: 0 draws none, redrawPortion - 1 after a click
     * or backspace, and redrawPortion while a knot is floating.
     */
    protected int toRedrawNum;
    public static class ModeValue extends com.ms.wfc.core.Enum {
        public static final int
            G2 = 0,
            LIKE_COREL = 1,
            COMPLEX_CONTOUR = 2;
        
        public static boolean valid(int value) {
            if (value >= 0 && value <= 2) return true;
            return false;
        }
    }
    
    protected final int mode;
    
    /**
     * CSection and Knot keep their lists in static fields, so staticInit binds them to _repr
     * before any knot is added; onOk repeats it to start each new contour.
     */
    public ContourCreateEditor(long ctxt, Internal _repr, int _mode, boolean bToDraw) {
        super(ctxt);
        
        mode = _mode;
        bToDrawKnots = bToDraw;

        repr = _repr;
        CSection.staticInit(ctxt, repr);
        Knot.staticInit(ctxt, repr);
        
        keeper = new Serializer(ctxt, repr);
        
        bCAD.setTformIdentity(ctxt);
    }

    protected void increaseContour(double [] pnt)
    {
        // internal supposition: pnt[] is valid for sure
        Knot lastExistingKnot = Knot.lstTail, newKnot = new Knot();        
        newKnot.defaultInit(pnt);
                
        if (Knot.knotsNum > 1) {            
            CSection newSection = null;
            // G2 and LIKE_COREL both build a Cubic; the modes differ only in the smoothing flag
            // used when the floating knot moves or is removed.
            switch (mode) {
                case ModeValue.G2:
                    newSection = new Cubic(lastExistingKnot, newKnot);
                    break;
                case ModeValue.LIKE_COREL:
                    newSection = new Cubic(lastExistingKnot, newKnot);
                    break;
                default:
                    break;
            }
            
            newSection.defaultInit();
            newSection.resetInternalData();
            // Smoothing right after appending always uses the G2 rule, whatever the mode.
            Cubic.reSmoothContour(false, (Cubic)CSection.lstHead);    
        }
    }

    protected void rebuildContour()
    {
        if (CSection.lstTail == null) return;
        CSection.rebuildLastSections(redrawPortion, (Cubic)CSection.lstHead);
    }
    
    public void onRButtonDw(int flags, double[] pnt) {
        onOk();
    }    
    
    public void onLButtonDw(int flags, double[] pnt) {
        // Snapping may rewrite pnt; when closing is armed, the click is forced onto the head knot
        // so that both ends coincide exactly.
        applyObjectSnap(pnt);
        if (bReadyToClose) pnt = Knot.lstHead.getCoords();        
        
        // A fixed tail (the first click, or a click with no mouse move since the last one) gets a
        // new knot; otherwise the floating knot is dropped at the click point.
        if (bLastKnotFixed) {
            increaseContour(pnt);
        } else {
            Knot.lstTail.setCoords(pnt);
            Cubic.reSmoothContour(mode == ModeValue.LIKE_COREL, (Cubic)CSection.lstHead);
        }
        
        if (bToDrawKnots) Knot.lstTail.Draw();
        
        if (Knot.knotsNum > 1) {
            rebuildContour();
            toRedrawNum = redrawPortion - 1;
            // at this point toRedrawNum has also the meaning of effective portion to redraw when cursor moves
            CSection.drawSingleBeforeLastSections(redrawPortion);
        }
        
        bLastKnotFixed = true;
        
        // On closing, the tail knot lies on the head, so only its mark is erased. Head and tail
        // tangents are aligned and the head section is rebuilt before the contour is marked closed
        // and finished.
        if (bReadyToClose) {
            Knot.lstTail.Erase();
            Cubic.LineUpExtremalTVectors();
            CSection.lstHead.Build();
            Knot.bClosed = true;
            onOk();
        }
    }
    
    protected void decreaseContour()
    {
        // The knot is removed first, then the section ending at it; each early return covers a
        // list that has just become empty.
        Knot.deleteTail();
        if (CSection.lstTail == null) return;

        CSection.lstTail.delete();
        if (CSection.lstTail == null) return;

        Cubic.reSmoothContour(mode == ModeValue.LIKE_COREL, (Cubic)CSection.lstHead);
    }
    
    protected void EraseKnots() {
        Knot.EraseAllKnots();
    }
    
    public void onOk() {        
        Knot.EraseAllKnots();
        
        // A contour is saved when it keeps at least two knots. Example: three knots with the third
        // still floating; decreaseContour drops that knot, and the remaining two-knot contour is
        // rebuilt, drawn and passed to keeper.
        if (Knot.knotsNum > 1 && (Knot.knotsNum != 2 || bLastKnotFixed))
        // discard last knot if it wasn't fixed by mouse click
        {
            if (!bLastKnotFixed) decreaseContour();
        
            rebuildContour();
            
            CSection.EraseFullContourInParts();        
            keeper.setData(CSection.DrawFullContour());        
        
            bCAD.fixState(super.ctxt, 0);
        }
                
        // Runs in every case, so a contour too short to save is discarded and the next one starts
        // empty.
        repr.Init(repr.scale);
        CSection.staticInit(super.ctxt, repr);
        Knot.staticInit(super.ctxt, repr);

        bLastKnotFixed = true;       
        bReadyToClose = false;
        toRedrawNum = 0;
    }
    
    public boolean bRunning() {
        return bIsRunning;
    }
    
    protected void DrawKnots() 
    {
        Knot.DrawAllKnots(bLastKnotFixed);
    }
    
    public void onChar(char c) {
        if (c == 27) { // exit Editor on ESCAPE
            onOk();
            return;            
        } else if (c == 8){ // BACKSPACE
            if (Knot.knotsNum == 0) return;

            // With a floating tail, the floating knot is removed, and the last fixed knot becomes
            // the tail with bLastKnotFixed still false, so the next mouse move drags it. If only
            // one knot remains, it is deleted as well.
            if (!bLastKnotFixed) {
                CSection.eraseSingleBeforeLastSections(redrawPortion);
                decreaseContour();
                Knot.lstTail.Erase();
                if (Knot.knotsNum == 1) { Knot.lstTail.delete(); bLastKnotFixed = true; }
            } else {
                // With a fixed tail, that knot is removed and the new tail stays fixed; one
                // section fewer is erased than in the floating case.
                Knot.lstTail.Erase();
                CSection.eraseSingleBeforeLastSections(redrawPortion - 1);
                decreaseContour();
            }
            
            if (Knot.knotsNum > 1) {
                rebuildContour();
            }
            toRedrawNum = redrawPortion - 1;
        
            if (bReadyToClose) { // suppose backspace can discard both last and first knot for sure
                // Restores the head knot's normal mark after it was shown in its alternate form.
                bReadyToClose = false;
                Knot.lstHead.Erase();
                Knot.lstHead.Draw();
            }
        }
    }
    
    public void setDrawKnots(boolean _bToDrawKnots) {
        bToDrawKnots = _bToDrawKnots;
        // Switching updates the display at once instead of waiting for the next edit.
        if (bToDrawKnots) DrawKnots();
        else
            EraseKnots();
    }
    
    public void onInit() {
        setOnKeyboardDlg(1);
    }
    
    public void onExit(int code) {
        bIsRunning = false;
        // bRunning reports false from here on.
        exit(code);
    }

    public void onCancel() {
        onExit(1);
    }
    
    /**
     * Draws a crosshair with a gap of 9 units around (x, y), then retraces the last toRedrawNum
     * sections in screen coordinates.
     */
    public void drawCursor(int x, int y) {
        // crosshair start
        drawLine(x - 4000, y, x - 9, y);
        drawLine(x + 9,  y,   x + 4000, y);
        drawLine(x, y - 4000, x, y - 9);
        drawLine(x, y + 9,    x, y + 4000);
        // crosshair end
        
        Tform screenTform = bCAD.getViewTform(super.ctxt);
        Tform coordTform = bCAD.getScreenTform(super.ctxt);
        
        if (toRedrawNum == 0) return;        
        
        // shape[0] is read as a flat run of x, y, z triples, bounded by effShapeSize from Build.
        // Each step joins the triples at argl and argl + 3 and then advances two points, so an
        // effShapeSize of 12 (four points) draws p0–p1 and p2–p3.
        for (CSection currentSection = Cubic.GetStartSectionOfLast(toRedrawNum); currentSection != null;  currentSection = currentSection.next) {
            for (int argl=0; argl < currentSection.effShapeSize - 3; argl += 6) {
                for (int argk=0; argk < 3; argk++) {
                    pointOne[argk] = currentSection.shape[0][argl + argk];
                    pointTwo[argk] = currentSection.shape[0][argl + 3 + argk];
                }
                // Each point goes through the view transform and then the screen transform before
                // truncation to int.
                screenTform.tform_Vector(pointOne, pointOne, false);
                coordTform.tform_Vector(pointOne, pointOne, false);
                screenTform.tform_Vector(pointTwo, pointTwo, false);
                coordTform.tform_Vector(pointTwo, pointTwo, false);
                
                drawLine((int)pointOne[0], (int)pointOne[1], (int)pointTwo[0], (int)pointTwo[1]);
            }
        }        
    }    
    
    /**
     * Scratch buffers overwritten for every segment that drawCursor draws.
     */
    private double [] pointOne = new double [3];
    private double [] pointTwo = new double [3];
    
    public void onMouseMove(int flags, double[] pnt) {
    
        // With no knots no click has happened yet; only onLButtonDw creates the first knot.
        if (Knot.knotsNum == 0) return;
        
        int [] foundObjects;
        if (bLastKnotFixed) {
            bLastKnotFixed = false;
            increaseContour(pnt);
        }
        else {
            Knot.lstTail.setCoords(pnt);
            Cubic.reSmoothContour(mode == ModeValue.LIKE_COREL, (Cubic)CSection.lstHead);            
        }
        
        // While a knot floats, drawCursor retraces the full redrawPortion of sections.
        toRedrawNum = redrawPortion;        
        rebuildContour();
        
        // Closing is offered only past three knots and only when knots are drawn, since the hit
        // test looks for the head knot's own image.
        if (Knot.knotsNum > 3 && bToDrawKnots) {
            // Hit test over the degenerate area from pnt to pnt. A match arms closing, shows the
            // head knot in its alternate form and returns with bReadyToClose kept set.
            foundObjects = bCAD.getObjectsInArea(super.ctxt, pnt, pnt, true, 2);
            if (foundObjects != null) {
                for (int argi=0; argi<foundObjects.length; argi++)
                    if (Knot.lstHead.hasSameImage(foundObjects[argi])) {
                        bReadyToClose = true;
                        Knot.lstHead.Erase();
                        Knot.lstHead.DrawAlternate();
                        return;
                    }
            }
            // The cursor has left the head knot: disarm closing and restore the head's normal
            // mark.
            if (bReadyToClose) {
                bReadyToClose = false;
                Knot.lstHead.Erase();
                Knot.lstHead.Draw();        
            }
        } 
    }
    
}
