/*
 * Edits one contour wire picked from the drawing and writes it back as a new wire object. A left
 * click in SELECT mode loads the wire through the Serializer, deletes the original object, and
 * draws the contour as separate knots and sections held in the static lists of Knot and CSection.
 * From then on the int field mode drives a state machine: onMouseMove classifies what lies under
 * the pointer into cursorState or drags a knot, handle or arc control point, drawCursor paints the
 * matching rubber-band images, and onLButtonDw commits the step and calls setMode, which refreshes
 * the toolbar buttons and the readout edits. CancelModeExecution restores the backups taken when a
 * drag mode was entered, and onOk rebuilds the whole contour, copies the saved wire parameters
 * onto it and returns to SELECT.
 */
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Edit;
import com.ms.wfc.ui.ToolBarButton;

/**
 * Keeps one editing session at a time: the active knot or section, the pressed-button state and
 * the backups all live in instance fields, while the contour itself lives in the static state of
 * Knot and CSection that the constructor and onOk initialise through staticInit.
 */
public class ContourModifyEditor extends  Editor {


    /**
     * Created in the constructor; getData fills the contour lists from the picked object in the
     * SELECT click, and setData stores them against the id of the rebuilt wire in onOk.
     */
    private final Serializer keeper;

    /**
     * Shared with CSection and Knot through staticInit; onOk calls Init on it with its own scale
     * before initialising those classes again for the next contour.
     */
    private final Internal repr;

    /**
     * Done returns at once when this is false; onExit clears it and onOk sets it back to true.
     */
    private boolean     bIsRunning = true;	//dialog is running or not
    //parameters of the full contour wire
    private boolean toCalcRadofCurv;     //to show the radius of curvature
    /**
     * Copied from the XPLINE when the contour is picked and written back onto the new wire in
     * onOk, because the original object is deleted for the whole edit.
     */
    private double step = 0.0,
                   lpatt_scale = 0.0,
                   line_width = 0.0;
    /**
     * Text attributes of the wire, kept for the same reason as the numeric ones above.
     */
    private String linepatt = null,
                   name = null,
                   kind = null;

    /**
     * Wire colour, saved and restored alongside the other wire parameters.
     */
    private int color = 0;
    //buttons and edits
    private final ToolBarButton[] buttonsToEnable,
                                  buttonsKnot,
                                  buttonsSection,
                                  buttonsKnotCommands;
    /**
     * Readout edits: index 0 shows the angle between the handles, 1 the forward radius of
     * curvature and 2 the backward one, as the clear and update helpers below show.
     */
    private final Control[] ctrlsKnot;
    //current cursor parameters
    private double  currWorld[] = new double[3];
    /**
     * Set during a MOVE_KNOT drag when one end knot of an open contour hovers over the image of
     * the other end; the next click then closes the contour instead of only placing the knot.
     */
    private boolean  bPossiblyClosed = false;//next placement of active knot possible
            //to close the contour
    private Knot activeKnot = null;
    /**
     * Set by tryToSelectHandle and cleared after a handle drag is committed or cancelled; they
     * tell PlaceHandles, LineUpHandles and EqualHandlesLength which tension vector the user
     * grabbed.
     */
    private boolean isHandleFwdSelected = false,
                    isHandleBwdSelected = false;
    /**
     * Chosen on entry to MOVE_KNOT or MOVE_HANDLE and by the disable-handle toggles; only the
     * flagged neighbour sections are rebuilt while dragging, rubber-banded in drawCursor and
     * repainted in redrawStaticImages.
     */
    private boolean bToModifySectFwd, bToModifySectBwd;
    /**
     * Filled by BackUpActiveCoords and BackUpActiveVectors when a drag mode starts, and written
     * back by CancelModeExecution.
     */
    private double[] knotBackUpCoords = new double[3], // to be restored by calling CancelModeExecution()
            knotBackUpTVectorForward = new double[3],
            knotBackUpTVectorBackward = new double[3];
    //selected section params
    private CSection activeCSection = null;
    private CSection sectionBackUp;
    /**
     * When true, applyWorkPlane moves each pointer point onto the plane through the dragged item
     * that is parallel to the screen.
     */
    protected boolean bKeepZ;//keep or not keep z coord of handle,
    //nodes move during the active state
    protected boolean bShowHandlesMode = false;
    //mode management
    private int mode = -1;
    //state of cursor
    private int cursorState;
    /**
     * Id of the wire that was picked; it is static, and onOk sets it back to -1 after the rebuilt
     * wire is saved.
     */
    private static int objFullContour = -1;
    /**
     * Line scale and width in force before the wire's own were applied; -1 means no contour has
     * been picked yet, and onExit restores them only when they are not -1.
     */
    double  oldScale = -1.0;
    double  oldWidth = -1.0;
    /**
     * One-element line array reused by all three readout updates; each call overwrites element 0
     * before setLines.
     */
    private static String[] valueStr = new String[1];
    /**
     * Screen-space depth found by SetUpWorkPlane, reused by applyWorkPlane for every point of the
     * current drag.
     */
    protected double dist_wrkPlane;//used to position appropriately points on
    //the work plane
    private double[] tmp_vec = new double[3];
    /**
     * Static scratch buffers for world-to-screen conversion; every drawing helper overwrites them,
     * so their values are only valid inside one call.
     */
    private static double[] pointOne = new double[3];
    private static double[] pointTwo = new double[3];
    /**
     * Length of one point in the flat coordinate arrays.
     */
    private static final int cntr_sz = 3;	//number of point coordinates
    /**
     * Pitch of the dashes drawn by drawDashLine, in screen pixels.
     */
    private int sectionSize = 11;      //dashed line parameters: length of a dash section
    /**
     * Drawn part of each dash; the remaining 3 pixels of every 11-pixel pitch stay empty.
     */
    private int dashSize = 8;         //length of a dash
    //service functions
    private void BreakContour()
    {
        // Opens the contour at the active knot and repaints the tail; the break button is then
        // released and disabled, and resetButtonsState(EMPTY) enables it again only while
        // Knot.bClosed is true.
        Knot.BreakContourIn( activeKnot );
        Knot.lstTail.Draw();
        buttonsKnotCommands[2].setEnabled(false);
        buttonsKnotCommands[2].setPushed(false);
    }

    /**
     * The update helpers return early while the flag is off, so switching it off must clear both
     * fields explicitly; switching it on fills them only when a knot is active.
     */
    public void changeCheckShowRadiusState()
    {
        toCalcRadofCurv =! toCalcRadofCurv;
        if( toCalcRadofCurv && activeKnot!= null )
        {
            updateFwdROfCurv();
            updateBwdROfCurv();
        }
        if( !toCalcRadofCurv )
        {
            //clear fields for radius of curvature
            clearFwdROfCurv();
            clearBwdROfCurv();
        }
    }
    //at mode change reset buttons state
    private void resetButtonsState( int buttonMode )
    {
        // Called by setMode before it changes any field, so each case reads the activeKnot or
        // activeCSection that the caller has already set.
        switch ( buttonMode )
        {
        // Knot modes share one layout; activeKnot must be non-null here because its flags are read
        // without checks.
        case ModeValue.ACTIVE_KNOT:
        case ModeValue.MOVE_HANDLE:
            //1.disable section buttons
            for( int i=0; i<buttonsSection.length;i++)
            {
                if( (buttonsSection[i].getPushed() ||
                        buttonsSection[i].getEnabled()) )
                {
                    buttonsSection[i].setEnabled(false);
                    buttonsSection[i].setPushed(false);
                }
            }
            // The show-handles button is enabled and its pressed state follows the active knot's
            // own toShowHandles flag.
            buttonsToEnable[0].setEnabled(true);
            buttonsToEnable[0].setPushed(activeKnot.toShowHandles);
            //2.set knot`s properties
            if( activeKnot.toShowHandles )
            {
                // Buttons 0 and 1 follow toSeparateRotation and toSeparateResizing and are enabled
                // only when the knot is smooth; when either neighbour is missing or not handled
                // they keep their previous state.
                if( activeKnot.sectionFwd!=null && activeKnot.sectionFwd.isHandled() &&
                        activeKnot.sectionBwd!=null && activeKnot.sectionBwd.isHandled() )
                {
                    boolean curvature = activeKnot.isSmooth();
                    buttonsKnot[0].setEnabled(curvature);
                    buttonsKnot[1].setEnabled(curvature);
                    buttonsKnot[0].setPushed(curvature && activeKnot.toSeparateRotation);
                    buttonsKnot[1].setPushed(curvature && activeKnot.toSeparateResizing);
                }
                //a handle can be disabled only on a handled section which is not a conic
                if( activeKnot.sectionFwd != null && activeKnot.sectionFwd.isHandled() &&
                        !(activeKnot.sectionFwd instanceof Conic) )
                {
                    buttonsKnot[3].setEnabled(true);
                    buttonsKnot[3].setPushed(activeKnot.bDisFwdHandle);
                }
                else
                {
                    buttonsKnot[3].setEnabled(false);
                    buttonsKnot[3].setPushed(false);
                }
                if( activeKnot.sectionBwd != null && activeKnot.sectionBwd.isHandled() &&
                        !(activeKnot.sectionBwd instanceof Conic) )
                {
                    buttonsKnot[2].setEnabled(true);
                    buttonsKnot[2].setPushed(activeKnot.bDisBwdHandle);
                }
                else
                {
                    buttonsKnot[2].setEnabled(false);
                    buttonsKnot[2].setPushed(false);
                }
            }
            else
            {
                // With handles hidden, every knot button that is pushed or enabled is reset.
                for( int i=0; i<buttonsKnot.length;i++)
                {
                    if( buttonsKnot[i].getPushed() || buttonsKnot[i].getEnabled())
                    {
                        buttonsKnot[i].setEnabled(false);
                        buttonsKnot[i].setPushed(false);
                    }
                }
            }
            return;
        case ModeValue.EMPTY:
            //restore buttons` state
            //1.reset the show handles button
            if( buttonsToEnable[0].getPushed() ||
                    bShowHandlesMode != buttonsToEnable[0].getEnabled() )
            {
                buttonsToEnable[0].setEnabled(false);
                buttonsToEnable[0].setPushed(bShowHandlesMode);
            }
            //2.disable knot buttons
            for( int i=0; i<buttonsKnot.length;i++)
            {
                if( (buttonsKnot[i].getPushed() ||
                        buttonsKnot[i].getEnabled()) )
                {
                    buttonsKnot[i].setEnabled(false);
                    buttonsKnot[i].setPushed(false);
                }
            }
            //3.disable section buttons
            for( int i=0; i<buttonsSection.length;i++)
            {
                if( (buttonsSection[i].getPushed() ||
                        buttonsSection[i].getEnabled()) )
                {
                    buttonsSection[i].setEnabled(false);
                    buttonsSection[i].setPushed(false);
                }
            }
            //4.when the contour is not closed,disable "break" button
            if( !Knot.bClosed && buttonsKnotCommands[2].getEnabled())
            {
                buttonsKnotCommands[2].setEnabled(false);
            }
            if( Knot.bClosed && !buttonsKnotCommands[2].getEnabled())
            {
                buttonsKnotCommands[2].setEnabled(true);
                return;
            }
            return;
        // The section layout turns off the contour and knot buttons and presses the one section
        // button matching the active section.
        case ModeValue.ACTIVE_SECTION:
            //1.disable contour buttons
            for( int i=0; i<buttonsToEnable.length;i++)
                if( (buttonsToEnable[i].getPushed() ||
                        buttonsToEnable[i].getEnabled()) )
                {
                    buttonsToEnable[i].setEnabled(false);
                    buttonsToEnable[i].setPushed(false);
                }
            //2.disable knot buttons
            for( int i=0; i<buttonsKnot.length;i++)
                if( (buttonsKnot[i].getPushed() ||
                        buttonsKnot[i].getEnabled()) )
                {
                    buttonsKnot[i].setEnabled(false);
                    buttonsKnot[i].setPushed(false);
                }
            //3.enable section`s buttons
            buttonsSection[0].setEnabled(true);
            // Button 0 marks type 0, button 1 type 1, buttons 2 and 3 type 2 split by the arc's
            // method, and button 4 type 3; for example a type 2 section with method 1 presses only
            // button 3.
            buttonsSection[0].setPushed(activeCSection.type() == CSection.CSectionType.CUBIC);
            buttonsSection[1].setEnabled(true);
            buttonsSection[1].setPushed(activeCSection.type() == CSection.CSectionType.STRAIGHT_LINE);
            buttonsSection[2].setEnabled(true);
            buttonsSection[2].setPushed(( activeCSection.type() == CSection.CSectionType.CIRCLE_ARC &&
                    ((CircleArc)activeCSection).getMethod() == CircleArc.Methods.THREE_POINTS ));
            buttonsSection[3].setEnabled(true);
            buttonsSection[3].setPushed(( activeCSection.type() == CSection.CSectionType.CIRCLE_ARC &&
                    ((CircleArc)activeCSection).getMethod() == CircleArc.Methods.CENTER ));
            buttonsSection[4].setEnabled(true);
            buttonsSection[4].setPushed(activeCSection.type() == CSection.CSectionType.CONIC);
            return;
        // Before a contour is picked, all four button groups are disabled and released without
        // checking their state.
        case ModeValue.SELECT:
            //disable all buttons
            //1.disable contour buttons
            for( int i=0; i<buttonsToEnable.length;i++)
                {
                    buttonsToEnable[i].setEnabled(false);
                    buttonsToEnable[i].setPushed(false);
                }
            //2.disable knot buttons
            for( int i=0; i<buttonsKnot.length;i++)
                {
                    buttonsKnot[i].setEnabled(false);
                    buttonsKnot[i].setPushed(false);
                }
            // disable knot commands
            for( int i=0; i<buttonsKnotCommands.length;i++)
                {
                    buttonsKnotCommands[i].setEnabled(false);
                    buttonsKnotCommands[i].setPushed(false);
                }
            //3.disable section`s buttons
            for( int i=0; i<buttonsSection.length;i++)
                {
                    buttonsSection[i].setEnabled(false);
                    buttonsSection[i].setPushed(false);
                }
            return;
        // Drag and command modes such as MOVE_KNOT, MODIFY_ARC or INSERT_KNOT leave the buttons
        // untouched.
        default:
            return;
        }
    }

    /**
     * Clicking the Conic button on a Conic only presses it again; otherwise the section is
     * replaced by a Conic between the same two knots.
     */
    public void setCSectionTypeConic( )
    {
        if( activeCSection instanceof Conic )
        {
            buttonsSection[4].setEnabled(true);
            buttonsSection[4].setPushed(true);
            return;
        }
        //change section state in interface
        buttonsSection[0].setEnabled(true);
        buttonsSection[0].setPushed(false);
        buttonsSection[1].setEnabled(true);
        buttonsSection[1].setPushed(false);
        buttonsSection[2].setEnabled(true);
        buttonsSection[2].setPushed(false);
        buttonsSection[3].setEnabled(true);
        buttonsSection[3].setPushed(false);
        //change section state in application
        activeCSection.bwdKnot.setDisabledFwdHandle(true,false);
        activeCSection.fwdKnot.setDisabledBwdHandle(true,false);
        Conic conic = new Conic(activeCSection.bwdKnot, activeCSection.fwdKnot );
        conic.bwdKnot.setDisabledFwdHandle(false,true);
        conic.fwdKnot.setDisabledBwdHandle(false,true);
        //draw handles
        if( conic.bwdKnot.toShowHandles && !activeCSection.isHandled())
            conic.DrawBwdHandle();
        if( conic.fwdKnot.toShowHandles && !activeCSection.isHandled())
            conic.DrawFwdHandle();
        //draw the conic
        activeCSection.replaceWith(conic);
        conic.Build();
        activeCSection.Erase();
        conic.DrawActive();
        activeCSection = conic;
    }

    /**
     * Toggle: a second press while INSERT_KNOT is running cancels it; otherwise any running mode
     * is cancelled first, so drag backups are restored before insertion waits for a section click.
     */
    public void insertKnotOrder()
    //insert knot in active section
    {
        if( mode == ModeValue.INSERT_KNOT )
        {
            CancelModeExecution();
            return;
        }
        CancelModeExecution();
        setMode(ModeValue.INSERT_KNOT);
    }

    //delete the active knot or wait for a knot to be selected
    public void deleteKnotOrder()
    {
        // Same toggle rule as insertKnotOrder for DELETE_KNOT.
        if( mode == ModeValue.DELETE_KNOT )
        {
            CancelModeExecution();
            return;
        }
        // An open contour with two knots or a closed one with three cannot lose a knot, so the
        // whole contour is erased and the session ended without saving.
        CancelModeExecution();
        //check contour
        if( Knot.knotsNum==2 || (Knot.knotsNum==3 && Knot.bClosed ) )
        {
            //too few knots left, remove the contour
            CSection.EraseFullContourInParts();
            onCancel();
            return;
        }
        // With no knot active the editor waits for the user to click the knot to delete.
        if( activeKnot == null )
        {
            setMode(ModeValue.DELETE_KNOT);
            return;
        }
        // The active knot is deleted at once; EMPTY then clears activeKnot, which still refers to
        // the removed knot.
        DeleteKnot( activeKnot );
        buttonsKnotCommands[4].setEnabled(true);
        buttonsKnotCommands[4].setPushed(false);
        setMode(ModeValue.EMPTY);
    }

    /**
     * A null argument keeps the current position and only rebuilds the flagged sections;
     * CancelModeExecution and the disable-handle toggles use it after changing the knot directly.
     */
    void PlaceActiveKnot( double[] coords )
    {
        if( coords!=null ) activeKnot.setCoords ( coords );
        if( bToModifySectBwd )
            activeKnot.sectionBwd.Build();
        if( bToModifySectFwd )
            activeKnot.sectionFwd.Build();
    }

    /**
     * Callers check that cursorState is ON_THE_CSECTION first, so a section lies under coord; the
     * local activeKnot is separate from the field, which the caller sets through MarkActiveKnot.
     */
    private Knot InsertKnot( double[] coord )
    {
        CSection cSection = null;
        Knot activeKnot = null;
        cSection = CSection.tryToSelectCSection( coord );
        // The old section image is erased before it is split into the two sections drawn next.
        cSection.Erase();
        //insert knot
        activeKnot = cSection.InsertKnot( coord );
        //draw the two new sections
        activeKnot.sectionBwd.Draw();
        activeKnot.sectionFwd.Draw();
        //if handles mode is on, show the handles of the new knot and its neighbours
        if( bShowHandlesMode )
        {
            activeKnot.toShowHandles = true;
            activeKnot.DrawHandles(true,true);
            //redraw the handles of the neighbour knots
            activeKnot.sectionBwd.bwdKnot.EraseHandles(true,true);
            activeKnot.sectionBwd.bwdKnot.DrawHandles(true,true);
            activeKnot.sectionBwd.bwdKnot.toShowHandles = true;
            activeKnot.sectionFwd.fwdKnot.EraseHandles(true,true);
            activeKnot.sectionFwd.fwdKnot.DrawHandles(true,true);
            activeKnot.sectionFwd.fwdKnot.toShowHandles = true;
        }
        return activeKnot;
    }

    /**
     * Removes a knot and, for an inner knot, joins its two neighbours with a new Cubic.
     */
    private void DeleteKnot( Knot knot )
    {
        Knot nextKnot = null, prevKnot = null;
        
        // The neighbours are read before anything is deleted, because the links through sectionFwd
        // and sectionBwd are needed to find them.
        knot.Erase();
        if( knot.sectionFwd != null )
        {
            nextKnot = knot.getNext();
            knot.sectionFwd.Erase();
            knot.sectionFwd.EraseHandles();
        }
        if( knot.sectionBwd != null )
        {
            prevKnot = knot.getPrev();
            knot.sectionBwd.Erase();
            knot.sectionBwd.EraseHandles();
        }
        // An end knot of an open contour has one section only; that section goes with the knot and
        // nothing is relinked.
        if ( knot.sectionBwd == null )
        {
            knot.delete();
            knot.sectionFwd.delete();
            return;
        }
        if ( knot.sectionFwd == null )
        {
            knot.delete();
            knot.sectionBwd.delete();
            return;
        }
        //release space
        prevKnot.setDisabledFwdHandle(true,false);
        nextKnot.setDisabledBwdHandle(true,false);
        CSection old_section_bwd = prevKnot.sectionBwd;
        knot.delete(); knot.sectionBwd.delete(); knot.sectionFwd.delete();
        //create new link
        Cubic cubic = new Cubic( prevKnot, nextKnot );
        //place cubic in the previous contour position
        cubic.placeInListAfter(old_section_bwd);
        //return the knot in its previous state
        prevKnot.setDisabledFwdHandle(false,true);
        nextKnot.setDisabledBwdHandle(false,true);
        cubic.resetInternalData();
        cubic.Build();
        cubic.Draw();
        if( prevKnot.toShowHandles && !prevKnot.bDisFwdHandle )
            cubic.DrawBwdHandle();
        if( nextKnot.toShowHandles && !nextKnot.bDisBwdHandle )
            cubic.DrawFwdHandle();
    }

    private void clearFwdROfCurv()
    {
        ((Edit)ctrlsKnot[1]).clear();
    }

    private void clearBwdROfCurv()
    {
        ((Edit)ctrlsKnot[2]).clear();
    }

    private void clearAngleBtwHandles()
    {
        ((Edit)ctrlsKnot[0]).clear();
    }

    /**
     * A grabbed forward handle changes the forward tension vector and passes bToModifySectBwd
     * along, and the backward one passes bToModifySectFwd; then only the flagged sections are
     * rebuilt.
     */
    void PlaceHandles( double[] coord )
    {
        if( isHandleFwdSelected )
            activeKnot.setTVectorForwardCoords( coord, bToModifySectBwd);
        if( isHandleBwdSelected )
            activeKnot.setTVectorBackwardCoords( coord, bToModifySectFwd);
        //apply transformation
        //for fwd section
        if( activeKnot.sectionFwd!=null && bToModifySectFwd)
            activeKnot.sectionFwd.Build();
        //for bwd section
        if( activeKnot.sectionBwd!=null && bToModifySectBwd)
            activeKnot.sectionBwd.Build();
    }
    //subfunctions for mouse processing
    public void onChar( char chr ){
        // Keyboard codes follow ASCII.
        int key = chr;
        // Backspace erases the contour and ends the session without saving.
        if( (key == 8) )
        {
            removeContour();
            return;
        }
        // Escape calls onOk, which saves the contour and waits for a new pick.
        if( key == 27 )
        {
            onOk();
            return;
        }
        // '+' inserts a knot at the last pointer position only while the pointer is over a section
        // in EMPTY or ACTIVE_KNOT; the previously active knot is repainted as a plain knot first.
        if( key == '+' )
        {
            //insert knot only in the EMPTY, ACTIVE_KNOT mode
            if( (mode == ModeValue.ACTIVE_KNOT || mode == ModeValue.EMPTY)
                    && cursorState == CursorState.ON_THE_CSECTION )
            {
                if( mode == ModeValue.ACTIVE_KNOT )
                {
                    activeKnot.Erase();activeKnot.Draw();
                }
                MarkActiveKnot(InsertKnot(currWorld));
                //activate the new knot ref.point
                setMode( ModeValue.ACTIVE_KNOT);
                return;
            }
        }
        // '-' deletes the active knot during a knot drag or handle drag without restoring the
        // backups; the minimum-knot rule of deleteKnotOrder applies here too.
        if( key == '-' )
        {
            //knot deletion activated from: ACTIVE_KNOT, MOVE_KNOT, MOVE_HANDLE
            if ( mode == ModeValue.ACTIVE_KNOT || mode == ModeValue.MOVE_KNOT ||
                    mode == ModeValue.MOVE_HANDLE )
            {
                if( Knot.knotsNum==2 || (Knot.knotsNum==3 && Knot.bClosed ) )
                {
                    //too few knots left, remove the contour
                    CSection.EraseFullContourInParts();
                    onCancel();
                    return;
                }
                DeleteKnot(activeKnot);
                setMode(ModeValue.EMPTY);
                return;
            }
        }
    }

    /**
     * Aligns the tension vector opposite the grabbed handle; nothing changes unless
     * tstSectionsHandling accepts the knot.
     */
    void LineUpHandles( Knot knot, boolean wholeProcess )
    {
        if( !knot.tstSectionsHandling() )
            return;
        //line up the vector opposite to the selected handle
        if( isHandleBwdSelected )
            knot.LineUpTVectorFwd();
        if( isHandleFwdSelected )
            knot.LineUpTVectorBwd();
        //apply transformation
        if( wholeProcess )
        {
            knot.EraseHandles(true,true);
            if( knot.sectionBwd!=null)
                knot.sectionBwd.Build();
            if( knot.sectionFwd!=null)
                knot.sectionFwd.Build();
            if( knot.sectionBwd!=null)
                knot.sectionBwd.Erase();
            if( knot.sectionFwd!=null)
                knot.sectionFwd.Erase();
            knot.DrawHandles(true,true);
            if( knot.sectionBwd!=null)
                knot.sectionBwd.Draw();
            if( knot.sectionFwd!=null)
                knot.sectionFwd.Draw();
        }
    }
    //draw cursor functions
    public void drawCursor(int x, int y)
    {
        //control if the application is in the editor view
        if(!this.isEditorView()) return;
        // Draws a per-mode overlay at screen position x,y in addition to the system cursor.
        switch( mode )
        {
            // Picking modes draw a small marker chosen by cursorState: the knot marker over a knot
            // or handle, the wave marker over a section.
            case ModeValue.EMPTY:
            case ModeValue.ACTIVE_KNOT:
            case ModeValue.ACTIVE_SECTION:
            case ModeValue.BREAK_CONTOUR:
            case ModeValue.INSERT_KNOT:
            case ModeValue.DELETE_KNOT:
                //draw the knot cursor
                if( cursorState == CursorState.ON_THE_NODE ||
                        cursorState == CursorState.ON_THE_HANDLE )
                {
                    drawKnotCursor(x,y);
                }
                //draw the section cursor
                if( cursorState == CursorState.ON_THE_CSECTION )
                {
                    drawSegmentCursor(x,y);
                    return;
                }
                return;
            // MOVE_KNOT draws the knot square, then falls through into MOVE_HANDLE to share the
            // crosshair and rubber-band drawing.
            case ModeValue.MOVE_KNOT:
                drawActiveKnot();
            case ModeValue.MOVE_HANDLE:
                //draw the big cursor ======================================
                this.drawLine( x-4000, y, x-9, y );
                this.drawLine( x+9, y, x+4000, y );
                this.drawLine( x, y-4000, x, y-9 );
                this.drawLine( x, y+9, x, y+4000 );
                //===========================================================
                //draw current sections
                if( bToModifySectFwd )
                    drawContourSection(activeKnot.sectionFwd);
                if( bToModifySectBwd )
                    drawContourSection(activeKnot.sectionBwd);
                // The handle rubber bands are drawn only when the active knot shows its handles.
                if( activeKnot.toShowHandles )
                {
                    drawActiveHandles();
                    return;
                }
                return;
            // The arc is traced from its current shape, with a square marking its centre.
            case ModeValue.MODIFY_ARC:
                drawContourSection(activeCSection);
                drawArcCenter((CircleArc)activeCSection);
                return;
            // The pick cursor is a diamond with corners 8 pixels from the pointer.
            case ModeValue.SELECT:
                this.drawLine( x, y-8, x+8, y );
                this.drawLine( x+8, y, x, y+8 );
                this.drawLine( x, y+8, x-8, y );
                this.drawLine( x-8, y, x, y-8 );
                return;
        }
    }

    /**
     * After a drag is committed, replaces the flagged sections and handles with their static
     * images and marks the knot as active again.
     */
    void redrawStaticImages(Knot knot )
    //draw static images after knot has been moved
    {
        if( knot.sectionFwd != null && bToModifySectFwd )
        {
            knot.sectionFwd.Erase();
            knot.sectionFwd.Draw();
        }
        if( knot.sectionBwd != null && bToModifySectBwd )
        {
            knot.sectionBwd.Erase();
            knot.sectionBwd.Draw();
        }
        if( knot.toShowHandles )
        {
            knot.EraseHandles(bToModifySectBwd, bToModifySectFwd);
            knot.DrawHandles(bToModifySectBwd, bToModifySectFwd);
        }
        knot.Erase();
        knot.DrawActive();
    }

    /**
     * Takes effect when the next handle drag starts, where setMode reads it to choose the sections
     * to rebuild.
     */
    public void changeSeparateResizingFlag()
    {
        activeKnot.toSeparateResizing =! activeKnot.toSeparateResizing;
    }

    //disable handle 2 and redraw the whole contour
    public void changeDisableHandle2Flag()
    {
        //disable forward handle
        activeKnot.setDisabledFwdHandle(!activeKnot.bDisFwdHandle, true);
        // In ACTIVE_KNOT only the forward section is rebuilt; during a handle drag the backward
        // flag is left as chosen on entry.
        if( mode==ModeValue.ACTIVE_KNOT )
            bToModifySectBwd = false;
        bToModifySectFwd = true;
        //redraw the contour section
        PlaceActiveKnot(null);
        // The section is repainted before the handle image is updated below.
        activeKnot.sectionFwd.Erase();
        activeKnot.sectionFwd.Draw();
        //erase/draw forward handle
        if( activeKnot.bDisFwdHandle )
            activeKnot.sectionFwd.EraseBwdHandle();
        else
        {
            if( activeKnot.toShowHandles )
                activeKnot.sectionFwd.DrawBwdHandle();
        }

        //update the separate rotation/resizing buttons

        boolean curvature = activeKnot.isSmooth();
        // Disabling or enabling a handle can change whether the knot is smooth, so the separate
        // rotation and resizing buttons are refreshed.
        this.buttonsKnot[0].setEnabled( curvature );
        this.buttonsKnot[1].setEnabled( curvature );
        this.buttonsKnot[0].setPushed(curvature && activeKnot.toSeparateRotation);
        this.buttonsKnot[1].setPushed(curvature && activeKnot.toSeparateResizing);
        // Setting the mode directly ends any drag without restoring its backups.
        setMode(ModeValue.ACTIVE_KNOT);
    }

    /**
     * From another section type, a new arc with method 0 gets a default control point and is
     * built, and MODIFY_ARC starts so the user drags that point at once; an existing arc only
     * switches to method 0.
     */
    public void setCSectionTypeArc( )
    //change the active section type to circle arc
    {
        if( sectionTypeArc() )
        {
            CircleArc arc = new CircleArc( activeCSection.bwdKnot, activeCSection.fwdKnot, CircleArc.Methods.THREE_POINTS );
            arc.setDefaultCtrlPoint();
            arc.Build();
            activeCSection.replaceWith(arc);
            activeCSection.Erase();activeCSection = arc;
            arc.DrawActive();
            setMode(ModeValue.MODIFY_ARC);
            return;
        }
        ((CircleArc)activeCSection).SetMethod(CircleArc.Methods.THREE_POINTS);
        activeCSection.Erase();
        activeCSection.DrawActive();
        //enable arc r method button
        buttonsSection[2].setEnabled(true);
        buttonsSection[2].setPushed(true);
        buttonsSection[3].setEnabled(true);
        buttonsSection[3].setPushed(false);
    }

    /**
     * A line is built between the same two knots; the facing handles are disabled and erased and
     * stay disabled, unlike the cubic and conic conversions.
     */
    public void setCSectionTypeStraight( )
    {
        if( activeCSection instanceof StraightLine )
        {
            buttonsSection[1].setEnabled(true);
            buttonsSection[1].setPushed(true);
            return;
        }
        //change section state in interface
        buttonsSection[0].setEnabled(true);
        buttonsSection[0].setPushed(false);
        buttonsSection[2].setEnabled(true);
        buttonsSection[2].setPushed(false);
        buttonsSection[3].setEnabled(true);
        buttonsSection[3].setPushed(false);
        buttonsSection[4].setEnabled(true);
        buttonsSection[4].setPushed(false);
        //change section state in application
        activeCSection.bwdKnot.setDisabledFwdHandle(true,false);
        activeCSection.fwdKnot.setDisabledBwdHandle(true,false);
        activeCSection.EraseFwdHandle();
        activeCSection.EraseBwdHandle();
        StraightLine line = new StraightLine( activeCSection.bwdKnot, activeCSection.fwdKnot );
        activeCSection.replaceWith(line);
        line.resetInternalData();
        line.Build();
        activeCSection.Erase();
        line.DrawActive();
        activeCSection = line;
    }

    /**
     * The caller must pass a knot; the previously active knot is not repainted here, so callers do
     * that first where needed.
     */
    private void MarkActiveKnot( Knot knot )
    //make knot active
    {
        activeKnot = knot;
        //draw marked knot symbol
        activeKnot.Erase();
        activeKnot.DrawActive();
    }

    /**
     * Runs when a dragged end knot is dropped on the other end; the break button becomes available
     * because the contour is now closed.
     */
    private void CloseContourAt( double[] coord )
        //attachs the head knot to the tail knot
    {
        buttonsKnotCommands[2].setEnabled(true);
        Knot.lstTail.Erase();
        // The drop position is read from the dragged knot before CloseContour changes the list,
        // then applied to the head, which becomes the active knot.
        double[] coords = activeKnot.getCoords();
        //the first activated knot may have handles already drawn
        if( activeKnot == Knot.lstTail)
            //contour closure resets the showing handles option
            Knot.lstHead.toShowHandles = activeKnot.toShowHandles;
        Knot.CloseContour();
        activeKnot = Knot.lstHead;
        PlaceActiveKnot( coords );

    }

    /**
     * Like MarkActiveKnot, repaints only the new section as active.
     */
    private void MarkActiveCSection( CSection section )
    {
        activeCSection = section;
        activeCSection.Erase();
        activeCSection.DrawActive();
    }

    /**
     * Flips both the editor-wide mode and the active knot's own flag; showing them also refreshes
     * the angle readout and the knot buttons, while hiding clears the angle and disables every
     * knot button.
     */
    public void changeShowHandlesFlag()
    {
        bShowHandlesMode = !bShowHandlesMode;
        activeKnot.toShowHandles =! activeKnot.toShowHandles;

        if ( bShowHandlesMode  )
        {
            activeKnot.DrawHandles(true,true);
            updateAngleBtwHandles();
            resetButtonsState(mode);
        }
        else
        {
            clearAngleBtwHandles();
            activeKnot.EraseHandles(true,true);
            for( int i=0; i<buttonsKnot.length; i++ )
            {
                buttonsKnot[i].setEnabled(false);
                buttonsKnot[i].setPushed(false);
            }
        }

    }
    //disable handle 1 and redraw the whole contour
    public void changeDisableHandle1Flag()
    {
        //disable backward handle
        activeKnot.setDisabledBwdHandle(!activeKnot.bDisBwdHandle, true);
        // Mirror of changeDisableHandle2Flag for the backward handle, rebuilding the backward
        // section.
        if( mode ==ModeValue.ACTIVE_KNOT )
            bToModifySectFwd = false;
        bToModifySectBwd = true;
        //redraw the contour section
        PlaceActiveKnot(null);
        activeKnot.sectionBwd.Erase();
        activeKnot.sectionBwd.Draw();
        //erase/draw backward handle
        if( activeKnot.bDisBwdHandle )
            activeKnot.sectionBwd.EraseFwdHandle();
        else
        {
            if( activeKnot.toShowHandles )
                activeKnot.sectionBwd.DrawFwdHandle();
        }
        // The separate rotation and resizing buttons follow the new smoothness.
        boolean curvature = activeKnot.isSmooth();
        this.buttonsKnot[0].setEnabled( curvature );
        this.buttonsKnot[1].setEnabled( curvature );
        this.buttonsKnot[0].setPushed(curvature && activeKnot.toSeparateRotation);
        this.buttonsKnot[1].setPushed(curvature && activeKnot.toSeparateResizing);
        setMode(ModeValue.ACTIVE_KNOT);
    }

    /**
     * Cancels any running mode so drag backups are restored, then erases the contour without
     * saving.
     */
    public void eraseContourOrder()
    {
        CancelModeExecution();
        //disable wire
        removeContour();
    }

    /**
     * Erases the drawn parts and ends the session with exit state 1.
     */
    private void removeContour() {
        CSection.EraseFullContourInParts();
        onCancel();

    }

    /**
     * The local pointOne holds the world centre while the static field of the same name receives
     * its screen position.
     */
    private void drawArcCenter( CircleArc arc )
    {
        // World points go through the view transform and then the screen transform; every drawing
        // helper here uses the same order.
        Tform view_matrix = bCAD.getViewTform(super.ctxt);
        Tform popmatrix = bCAD.getScreenTform(super.ctxt);
        // Half size of the centre square in pixels, so the square is 6 pixels wide.
        double coef = 3;//symbol width
        double[] pointOne = arc.getCenter();
        view_matrix.tform_Vector(this.pointOne,pointOne,false);
        popmatrix.tform_Vector( this.pointOne, this.pointOne, false );
        //draw symbol
        this.drawLine((int)this.pointOne[0]-(int)coef,
                (int)this.pointOne[1]-(int)coef,
                (int)this.pointOne[0]+(int)coef,
                (int)this.pointOne[1]-(int)coef);

        this.drawLine((int)this.pointOne[0]+(int)coef,
                (int)this.pointOne[1]-(int)coef,
                (int)this.pointOne[0]+(int)coef,
                (int)this.pointOne[1]+(int)coef);

        this.drawLine((int)this.pointOne[0]+(int)coef,
                (int)this.pointOne[1]+(int)coef,
                (int)this.pointOne[0]-(int)coef,
                (int)this.pointOne[1]+(int)coef);

        this.drawLine((int)this.pointOne[0]-(int)coef,
                (int)this.pointOne[1]+(int)coef,
                (int)this.pointOne[0]-(int)coef,
                (int)this.pointOne[1]-(int)coef);

    }

    /**
     * Same toggle as the other orders; with a knot already active the contour is opened there at
     * once, and MOVE_KNOT starts so the freed end follows the pointer.
     */
    public void breakContourOrder()
    {
        if( mode == ModeValue.BREAK_CONTOUR )
        {
            CancelModeExecution();
            return;
        }
        CancelModeExecution();
        if( activeKnot == null )
        {
            setMode( ModeValue.BREAK_CONTOUR );
            return;
        }
        BreakContour();
        setMode( ModeValue.MOVE_KNOT );
    }

    /**
     * During a handle drag the active knot is aligned at once and the drag continues; otherwise
     * the order toggles LINEUP_HANDLES, which waits for a handle click.
     */
    public void lineUpHandlesOrder()
    {
        if(mode== ModeValue.MOVE_HANDLE )
        {
            LineUpHandles(activeKnot, false);
            buttonsKnotCommands[0].setEnabled(true);
            buttonsKnotCommands[0].setPushed(false);
            return;
        }
        if( mode == ModeValue.LINEUP_HANDLES){
            CancelModeExecution();
            return;
        }
        CancelModeExecution();
        setMode( ModeValue.LINEUP_HANDLES );
    }

    /**
     * Same pattern as lineUpHandlesOrder for equalising handle lengths.
     */
    public void equalHandlesLengthOrder()
    {
        if(mode== ModeValue.MOVE_HANDLE )
        {
            EqualHandlesLength(activeKnot, false);
            buttonsKnotCommands[1].setEnabled(true);
            buttonsKnotCommands[1].setPushed(false);
            return;
        }
        if( mode == ModeValue.EQUAL_HANDLES){
            CancelModeExecution();
            return;
        }
        CancelModeExecution();
        setMode( ModeValue.EQUAL_HANDLES );
    }
    /**
     * What lies under the pointer, written by onMouseMove and read by the click handler,
     * drawCursor and onChar; valid accepts any value from 0 to 32.
     */
    private static class CursorState extends com.ms.wfc.core.Enum {
        public static final int ON_THE_NOTHING = 0x0000;
        public static final int ON_THE_NODE = 0x0001;
        public static final int ON_THE_HANDLE = 0x0002;
        public static final int ON_THE_CSECTION = 0x0003;
        public static boolean valid(int value){ if(value>=0 && value <= 32 ) return true;	 else return false;}
    }

    /**
     * Each session starts by waiting for a contour pick.
     */
    public void onInit( ) {
        setMode(ModeValue.SELECT);
    }
    /**
     * The knot position is copied into the static buffer so that the in-place transforms never
     * write into the array returned by getCoords.
     */
    private void drawActiveKnot(){
        Tform view_matrix = bCAD.getViewTform(super.ctxt);
        Tform popmatrix = bCAD.getScreenTform(super.ctxt);
        double[] pointOne = activeKnot.getCoords();
        for(int i=0;i<cntr_sz;i++)
            this.pointOne[i] =  pointOne[i];
        view_matrix.tform_Vector(this.pointOne,this.pointOne,false);
        popmatrix.tform_Vector( this.pointOne, this.pointOne, false );
        //draw small rectangle
        int x = (int)this.pointOne[0];
        int y = (int)this.pointOne[1];
        // Two nested squares, 5 and 3 pixels wide, centred on the knot.
        this.drawLine(x-2,y-2,x+2,y-2);
        this.drawLine(x+2,y-2,x+2,y+2);
        this.drawLine(x+2,y+2,x-2,y+2);
        this.drawLine(x-2,y+2,x-2,y-2);
        this.drawLine(x-1,y-1,x+1,y-1);
        this.drawLine(x+1,y-1,x+1,y+1);
        this.drawLine(x+1,y+1,x-1,y+1);
        this.drawLine(x-1,y+1,x-1,y-1);

    }

    /**
     * The raw pointer is stored in currWorld before applyWorkPlane can move point, so clicks pick
     * items at the unprojected position.
     */
    public void onMouseMove( int nFlags, double[] point){
        for(int i=0;i<3;i++)
            currWorld[i] =  point[i];
        switch ( mode ) {
        // Closing is offered only for an open contour with more than two knots, when an end knot
        // is being dragged.
        case ModeValue.MOVE_KNOT:
            //active knot has to be selected
            //control the editor view and work plane
            applyWorkPlane( point );
            //control if active knot is being placed on the beginning knot
            if( !Knot.bClosed && Knot.knotsNum > 2 )
            {
                // Dragging the tail: each object under the pointer is tested against the head's
                // image, and a match shows the closing symbol on the head.
                if( activeKnot==Knot.lstTail )
                {
                    int i=0;
                    int[] obj_list = bCAD.getObjectsInArea(super.ctxt,point, point, true, 0);

                    if(obj_list!=null) //contain the objects which huve been selected
                        for( ; i<obj_list.length; i++ ) //list of ingredient objects
                            if ( Knot.lstHead.hasSameImage(obj_list[i]) )
                            {
                                bPossiblyClosed = true;
                                //show the close symbol at the head knot
                                Knot.lstHead.Erase();
                                Knot.lstHead.DrawAlternate();
                                break;
                            }
                    // When the loop ends without a match, i equals the list length; for example
                    // three hits and no match leave i at 3, and a closing symbol shown earlier is
                    // removed.
                    if( (obj_list == null||i==obj_list.length) && bPossiblyClosed)
                    {
                        //erase possibly closing symbol at the head knot
                        bPossiblyClosed = false;
                        Knot.lstHead.Erase();
                        Knot.lstHead.Draw();
                    }
                }
                // Same test with the roles swapped for a dragged head.
                if( activeKnot==Knot.lstHead )
                {
                    int i=0;
                    int[] obj_list = bCAD.getObjectsInArea(super.ctxt,point, point, true, 0);

                    if(obj_list!=null) //contain the objects which huve been selected
                        for( ; i<obj_list.length; i++ ) //list of ingredient objects
                            if ( Knot.lstTail.hasSameImage(obj_list[i]) )
                            {
                                bPossiblyClosed = true;
                                //show the close symbol at the tail knot
                                Knot.lstTail.Erase();
                                Knot.lstTail.DrawAlternate();
                                break;
                            }
                    if( (obj_list == null||i==obj_list.length) && bPossiblyClosed)
                    {
                        //erase possibly closing symbol at the tail knot
                        bPossiblyClosed = false;
                        Knot.lstTail.Erase();
                        Knot.lstTail.Draw();
                    }
                }
            }
            //alter contour
            PlaceActiveKnot( point );
            //update the radii of curvature
            updateFwdROfCurv();
            // Both radius readouts follow the knot during the drag.
            updateBwdROfCurv();
            return;
        // The angle readout follows the drag only when the knot rotates its handles separately;
        // the radius readouts follow only the sections being rebuilt.
        case ModeValue.MOVE_HANDLE:
            //active handle has to be selected
            //control the editor view and work plane
            applyWorkPlane( point );
            //alter handle
            PlaceHandles( point );
            if( activeKnot.toSeparateRotation )
                updateAngleBtwHandles();

            //control for fwd section
            if( bToModifySectFwd )
                updateFwdROfCurv();
            //for the bwd section
            if( bToModifySectBwd )
                updateBwdROfCurv();
            return;
        // The control point moves only where canCtrlPointBePlaced accepts the point; otherwise the
        // arc keeps its last valid shape.
        case ModeValue.MODIFY_ARC:
            //modify circle arc by moving its control point
            //control the editor view and work plane
            applyWorkPlane( point );
            //alter control point
            if( ((CircleArc)this.activeCSection).canCtrlPointBePlaced(point) )
            {
                ((CircleArc)this.activeCSection).placeCtrlPoint( point );
                this.activeCSection.Build();
            }
            return;
        // ACTIVE_KNOT and ACTIVE_SECTION fall through to the hover test of EMPTY.
        case ModeValue.ACTIVE_KNOT:
        case ModeValue.ACTIVE_SECTION:
            //update cursor type
        case ModeValue.EMPTY:
            // With nothing under the pointer the state becomes ON_THE_NOTHING.
            if( bCAD.getObjectsInArea( super.ctxt, point, point, true, 0 )==null )
            {
                if(cursorState!=CursorState.ON_THE_NOTHING)
                {
                    cursorState = CursorState.ON_THE_NOTHING;
                    return;
                }
                return;
            }
            // Priority order: section handles, then knots, then sections; if an object is hit but
            // none of these match, cursorState keeps its previous value.
            if( CSection.tryToSelectFwdHandle( point )!=null )
            {
                cursorState = CursorState.ON_THE_HANDLE;
                return;
            }
            if( CSection.tryToSelectBwdHandle( point )!=null )
            {
                cursorState = CursorState.ON_THE_HANDLE;
                return;
            }
            else
                //try to select knot
                if( Knot.tryToSelectKnot( point )!=null )
                {
                    cursorState = CursorState.ON_THE_NODE;
                    return;
                }
                else
                    //try to select section
                    if( CSection.tryToSelectCSection( point )!=null )
                    {
                        cursorState = CursorState.ON_THE_CSECTION;
                        return;
                    }
            return;
        // The command modes below only track the one kind of item their click can use.
        case ModeValue.INSERT_KNOT:
            //insertion only on section is worth to process
            if( CSection.tryToSelectCSection( point )!=null )
            {
                cursorState = CursorState.ON_THE_CSECTION;
                return;
            }
            cursorState = CursorState.ON_THE_NOTHING;
            return;
        case ModeValue.DELETE_KNOT:
            //deletion only on knots is worth to be drawn
            if( Knot.tryToSelectKnot( point )!=null )
            {
                cursorState = CursorState.ON_THE_NODE;
                return;
            }
            cursorState = CursorState.ON_THE_NOTHING;
            return;
        case ModeValue.BREAK_CONTOUR:
            //operation occurs only at one knot
            if( Knot.tryToSelectKnot( point )!=null )
            {
                cursorState = CursorState.ON_THE_NODE;
                return;
            }
            cursorState = CursorState.ON_THE_NOTHING;
            return;
        case ModeValue.EQUAL_HANDLES:
        case ModeValue.LINEUP_HANDLES:
            //need a section adjacent to the selected handle
            if( CSection.tryToSelectFwdHandle( point )!=null )
            {
                cursorState = CursorState.ON_THE_HANDLE;
                return;
            }
            if( CSection.tryToSelectBwdHandle( point )!=null )
            {
                cursorState = CursorState.ON_THE_HANDLE;
                return;
            }
            cursorState = CursorState.ON_THE_NOTHING;
            return;
        case ModeValue.SELECT:
            //nothing to update before the contour is selected
            return;
        }
    }

    /**
     * Commits what cursorState reports for the last pointer position, picking again at currWorld
     * rather than at the snapped point.
     */
    public void onLButtonDw( int nFlags, double[] point )
    {
        switch ( mode ) {
        case ModeValue.EMPTY:
            // EMPTY: a click on empty space does nothing.
            if( cursorState == CursorState.ON_THE_NOTHING )
                return;
            if( cursorState == CursorState.ON_THE_CSECTION )
            {
                MarkActiveCSection( CSection.tryToSelectCSection( currWorld ) );
                setMode( ModeValue.ACTIVE_SECTION );
                return;
            }
            // Grabbing a handle turns handle display on and starts the handle drag immediately.
            if( cursorState == CursorState.ON_THE_HANDLE )
            {
                bShowHandlesMode = true;
                MarkActiveKnot( tryToSelectHandle( currWorld ) );
                setMode( ModeValue.MOVE_HANDLE );
                return;
            }
            // Otherwise a knot was hit; handle display turns on if the knot already shows handles,
            // and a knot that hides them while the mode is on gets them drawn.
            MarkActiveKnot( Knot.tryToSelectKnot( currWorld ) );
            bShowHandlesMode = bShowHandlesMode || activeKnot.toShowHandles;
            if( activeKnot.toShowHandles != bShowHandlesMode )
            {
                activeKnot.toShowHandles = bShowHandlesMode;
                activeKnot.DrawHandles(true,true);
            }
            setMode( ModeValue.ACTIVE_KNOT );
            return;
        case ModeValue.ACTIVE_KNOT:
        case ModeValue.ACTIVE_SECTION:
        {
            if( cursorState == CursorState.ON_THE_NOTHING )
                return;
            // Clicking the active section again starts arc editing for a CircleArc and is ignored
            // for other types.
            if( cursorState == CursorState.ON_THE_CSECTION )
            {
                CSection section = CSection.tryToSelectCSection( currWorld );
                if( section == activeCSection )
                {
                    //a click on the active arc starts its modification
                    if( activeCSection instanceof CircleArc )
                        setMode( ModeValue.MODIFY_ARC );
                    return;
                }
                //deactivate the previous selection
                if( activeCSection != null )
                {
                    activeCSection.Erase();
                    activeCSection.Draw();
                }
                else
                {
                    activeKnot.Erase();
                    activeKnot.Draw();
                }
                MarkActiveCSection( section );
                setMode( ModeValue.ACTIVE_SECTION );
                return;
            }
            // Any click that is not on a section drops a selected section.
            if( activeCSection != null )
            {
                activeCSection.Erase();
                activeCSection.Draw();
                activeCSection = null;
            }
            if( cursorState == CursorState.ON_THE_HANDLE )
            {
                Knot knot = tryToSelectHandle( currWorld );
                if( activeKnot != knot && activeKnot != null )
                {
                    activeKnot.Erase();
                    activeKnot.Draw();
                }
                MarkActiveKnot( knot );
                bShowHandlesMode = true;
                setMode( ModeValue.MOVE_HANDLE );
                return;
            }
            // A click on the knot that is already active starts moving it.
            Knot knot = Knot.tryToSelectKnot( currWorld );
            //a click on the active knot starts its moving
            if( knot == activeKnot )
            {
                setMode( ModeValue.MOVE_KNOT );
                return;
            }
            if( activeKnot != null )
            {
                activeKnot.Erase();
                activeKnot.Draw();
            }
            MarkActiveKnot( knot );
            // The newly marked knot's handle images and flag are made to match the editor-wide
            // handle mode.
            if( !bShowHandlesMode && activeKnot.toShowHandles )
                activeKnot.EraseHandles(true,true);
            if( bShowHandlesMode && !activeKnot.toShowHandles )
                activeKnot.DrawHandles(true,true);
            activeKnot.toShowHandles = bShowHandlesMode;
            setMode( ModeValue.ACTIVE_KNOT );
            return;
        }
        // Snapping and the work plane are applied to the drop point before placement or closing.
        case ModeValue.MOVE_KNOT:
            this.applyObjectSnap( point );
            applyWorkPlane( point );
            if( !Knot.bClosed && bPossiblyClosed )
                CloseContourAt( point );
            else
                PlaceActiveKnot( point );
            // The closing flag is cleared whether or not the drop closed the contour.
            if( bPossiblyClosed )
                bPossiblyClosed = false;
            redrawStaticImages( activeKnot );
            setMode( ModeValue.ACTIVE_KNOT );
            return;
        // The final handle position is applied, static images are repainted and the grab flags are
        // cleared.
        case ModeValue.MOVE_HANDLE:
            this.applyObjectSnap( point );
            applyWorkPlane( point );
            PlaceHandles( point );
            redrawStaticImages( activeKnot );
            isHandleBwdSelected = false;
            isHandleFwdSelected = false;
            setMode( ModeValue.ACTIVE_KNOT );
            return;
        // The click accepts the arc shape reached so far.
        case ModeValue.MODIFY_ARC:
            activeCSection.Erase();
            activeCSection.DrawActive();
            setMode( ModeValue.ACTIVE_SECTION );
            return;
        // In this mode onMouseMove only reports ON_THE_NODE, so any other state means a knot lies
        // under the pointer.
        case ModeValue.BREAK_CONTOUR:
            if( cursorState != CursorState.ON_THE_NOTHING )
            {
                if( activeCSection != null )
                {
                    activeCSection.Erase();
                    activeCSection.Draw();
                    activeCSection = null;
                }
                MarkActiveKnot( Knot.tryToSelectKnot( currWorld ) );
                // The handle mode follows the picked knot before the contour is opened there and
                // MOVE_KNOT starts.
                bShowHandlesMode = activeKnot.toShowHandles;
                BreakContour();
                setMode( ModeValue.MOVE_KNOT );
                return;
            }
            return;
        // The new knot becomes active after any active knot or section has been repainted in its
        // plain form.
        case ModeValue.INSERT_KNOT:
            if( cursorState == CursorState.ON_THE_CSECTION )
            {
                if( activeKnot != null )
                {
                    activeKnot.Erase();
                    activeKnot.Draw();
                }
                if( activeCSection != null )
                {
                    activeCSection.Erase();
                    activeCSection.Draw();
                }
                MarkActiveKnot( InsertKnot( currWorld ) );
                buttonsKnotCommands[3].setEnabled(true);
                buttonsKnotCommands[3].setPushed(false);
                setMode( ModeValue.ACTIVE_KNOT );
                return;
            }
            return;
        // DELETE_KNOT does not apply the minimum-knot check that deleteKnotOrder and the '-' key
        // perform.
        case ModeValue.DELETE_KNOT:
            if( cursorState == CursorState.ON_THE_NODE )
            {
                if( activeCSection != null )
                {
                    activeCSection.Erase();
                    activeCSection.Draw();
                }
                DeleteKnot( Knot.tryToSelectKnot( currWorld ) );
                buttonsKnotCommands[4].setEnabled(true);
                buttonsKnotCommands[4].setPushed(false);
                setMode( ModeValue.EMPTY );
                return;
            }
            return;
        // tryToSelectHandle sets the grab flags that the operation reads; afterwards the editor
        // returns to the active knot or section, and with neither active the mode stays on for
        // another pick.
        case ModeValue.LINEUP_HANDLES:
        case ModeValue.EQUAL_HANDLES:
            if( cursorState == CursorState.ON_THE_HANDLE )
            {
                if( mode == ModeValue.LINEUP_HANDLES )
                {
                    LineUpHandles( tryToSelectHandle( currWorld ), true );
                    buttonsKnotCommands[0].setEnabled(true);
                    buttonsKnotCommands[0].setPushed(false);
                }
                if( mode == ModeValue.EQUAL_HANDLES )
                {
                    EqualHandlesLength( tryToSelectHandle( currWorld ), true );
                    buttonsKnotCommands[1].setEnabled(true);
                    buttonsKnotCommands[1].setPushed(false);
                }
                if( activeKnot != null )
                    setMode( ModeValue.ACTIVE_KNOT );
                if( activeCSection != null )
                {
                    setMode( ModeValue.ACTIVE_SECTION );
                    return;
                }
            }
            return;
        // Only the first object returned for the pick point is used, with the filter value passed
        // as given.
        case ModeValue.SELECT:
        {
            //select the contour to be modified
            int[] obj_list = bCAD.getObjectsInArea( super.ctxt, point, point, true, 65537 );
            if( obj_list != null )
            {
                objFullContour = obj_list[0];
                // The contour lists are loaded from the object; a stored closed state is relinked
                // by CloseContour.
                keeper.getData( objFullContour );
                if( Knot.bClosed )
                    Knot.CloseContour();
                //keep the wire parameters
                XPLINE wire = (XPLINE)OBJECT.attach( super.ctxt, objFullContour );
                step = wire.step;
                linepatt = wire.linepatt;
                lpatt_scale = wire.lpatt_scale;
                name = wire.name;
                kind = wire.kind;
                line_width = wire.line_width;
                color = wire.color;
                // The wire's line scale and width are applied while editing; the values they
                // replace are kept for onOk and onExit.
                oldScale = bCAD.setLineScale( super.ctxt, lpatt_scale );
                oldWidth = bCAD.setLineWidth( super.ctxt, line_width );
                //the contour is edited in parts until it is saved again
                bCAD.deleteObject( super.ctxt, objFullContour );
                CSection.DrawFullContourInParts();
                Knot.DrawAllKnots( true );
                for( int i=0; i<ctrlsKnot.length; i++ )
                    ctrlsKnot[i].setEnabled(true);
                for( int i=0; i<buttonsKnotCommands.length; i++ )
                    buttonsKnotCommands[i].setEnabled(true);
                setMode( ModeValue.EMPTY );
                return;
            }
            return;
        }
        }
    }

    /**
     * Copies the values so that later moves of the knot cannot change the backup.
     */
    protected void BackUpActiveCoords()
    {
        double[] knotcoords = this.activeKnot.getCoords();
        for(int i=0; i<3; i++)
            this.knotBackUpCoords[i] = knotcoords[i];
    }

    /**
     * A small wave drawn above and to the right of the pointer, from x+7 to x+18.
     */
    private void drawSegmentCursor( int x, int y )
    //draw the cursor symbol shown over a section
    {
        this.drawLine(x+7,y-9,x+7,y-8);
        this.drawLine(x+7,y-8,x+9,y-6);
        this.drawLine(x+9,y-6,x+11,y-6);
        this.drawLine(x+11,y-6,x+14,y-9);
        this.drawLine(x+14,y-9,x+16,y-9);
        this.drawLine(x+16,y-9,x+18,y-7);
        this.drawLine(x+18,y-7,x+18,y-6);
    }

    /**
     * A cross of short double strokes centred near x+13, y-9.
     */
    private void drawKnotCursor( int x, int y )
    //draw the cursor symbol shown over a knot or a handle
    {
        this.drawLine(x+12,y-4,x+12,y-6);
        this.drawLine(x+13,y-4,x+13,y-6);
        this.drawLine(x+12,y-12,x+12,y-14);
        this.drawLine(x+13,y-12,x+13,y-14);
        this.drawLine(x+8,y-8,x+10,y-8);
        this.drawLine(x+8,y-9,x+10,y-9);
        this.drawLine(x+16,y-8,x+18,y-8);
        this.drawLine(x+16,y-9,x+18,y-9);
        this.drawLine(x+12,y-8,x+14,y-8);
        this.drawLine(x+12,y-9,x+14,y-9);
    }

    /**
     * Dashes start half a pitch from x1,y1; for (0,0) to (30,40) the length is 50, num is 4, the
     * direction is (0.6,0.8), the first dash runs from (3,4) to (8,10) and the last from (23,30)
     * to (27,37).
     */
    private void drawDashLine( int x1, int y1, int x2, int y2 )
    {
        int num = (int)(Math.sqrt( (x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1) )/sectionSize);//number of dashed sections
        double dashLimitCoef = 0.5;                                   //half size left for the dash to start
        // For a zero-length line these divide 0 by 0, but num is then 0 and the loop never uses
        // them.
        double dx_sect = (x2 - x1)/Math.sqrt((x2 - x1)*(x2 - x1)+(y2 - y1)*(y2 - y1)),
        dy_sect = (y2 - y1)/Math.sqrt((x2 - x1)*(x2 - x1)+(y2 - y1)*(y2 - y1));
        for( int i=0; i<num; i++)
            this.drawLine( (int)(x1+(i+dashLimitCoef)*sectionSize*dx_sect), (int)(y1+(i+dashLimitCoef)*sectionSize*dy_sect),
                    (int)(x1+((i+dashLimitCoef)*sectionSize+dashSize)*dx_sect), (int)(y1+((i+dashLimitCoef)*sectionSize+dashSize)*dy_sect));
    }

    /**
     * A handle that returns no coordinates leaves its previous backup unchanged.
     */
    void BackUpActiveVectors()
    {
        double[] coords = this.activeKnot.getFwdHandleCoords();
        if( coords != null )
        {
            for(int i=0; i<3; i++)
                this.knotBackUpTVectorForward[i] =  coords[i];
        }
        coords = this.activeKnot.getBwdHandleCoords();
        if( coords != null)
        {
            for(int i=0; i<3; i++)
                this.knotBackUpTVectorBackward[i] =  coords[i];
        }
    }

    public void setKeepZ( boolean _bKeepZ )
    {
        bKeepZ = _bKeepZ;
    }

    /**
     * A section's forward handle sits at the knot's backward side, so a hit on it sets
     * isHandleBwdSelected; forward handles are tested first, and with no hit the flags stay as
     * they were and null is returned.
     */
    Knot tryToSelectHandle( double[] coord )
    {
        //the fwd handle of a section is the backward handle of its knot
        Knot knot = CSection.tryToSelectFwdHandle( coord );
        if( knot == null )
        {
            knot = CSection.tryToSelectBwdHandle( coord );
            if( knot != null )
            {
                isHandleBwdSelected = false;
                isHandleFwdSelected = true;
            }
        }
        else
        {
            isHandleFwdSelected = false;
            isHandleBwdSelected = true;
        }
        return knot;
    }

    /**
     * Undoes the running mode and moves to the matching idle mode; idle modes and SELECT need
     * nothing undone.
     */
    private void CancelModeExecution()
    {
        switch( mode )
        {
        // Closing symbols are removed, the knot goes back to its backup position and the sections
        // flagged on entry are rebuilt.
        case ModeValue.MOVE_KNOT:
            //remove the closing symbols
            if( bPossiblyClosed )
            {
                bPossiblyClosed = false;
                Knot.lstHead.Erase();
                Knot.lstTail.Erase();
                Knot.lstHead.Draw();
                Knot.lstTail.Draw();
            }
            //restore the knot position
            activeKnot.setCoords( knotBackUpCoords );
            PlaceActiveKnot( null );
            setMode( ModeValue.ACTIVE_KNOT );
            return;
        // Both tension vectors are restored from the backups, the grab flags are cleared and the
        // flagged sections rebuilt.
        case ModeValue.MOVE_HANDLE:
            isHandleFwdSelected = false;
            isHandleBwdSelected = false;
            //restore the tension vectors
            activeKnot.setTVectorForwardCoords( knotBackUpTVectorForward, false );
            activeKnot.setTVectorBackwardCoords( knotBackUpTVectorBackward, false );
            PlaceActiveKnot( null );
            setMode( ModeValue.ACTIVE_KNOT );
            return;
        // The arc is restored from the backup taken when MODIFY_ARC was entered.
        case ModeValue.MODIFY_ARC:
            CircleArc.undoCircleArc( (CircleArc)activeCSection );
            activeCSection.Build();
            setMode( ModeValue.ACTIVE_SECTION );
            return;
        // BREAK_CONTOUR and DELETE_KNOT are entered only when no knot is active, so activeKnot is
        // not checked here.
        case ModeValue.BREAK_CONTOUR:
            buttonsKnotCommands[2].setEnabled(true);
            buttonsKnotCommands[2].setPushed(false);
            if( activeCSection != null )
            {
                setMode( ModeValue.ACTIVE_SECTION );
                return;
            }
            setMode( ModeValue.EMPTY );
            return;
        case ModeValue.INSERT_KNOT:
            buttonsKnotCommands[3].setEnabled(true);
            buttonsKnotCommands[3].setPushed(false);
            if( activeKnot != null )
            {
                setMode( ModeValue.ACTIVE_KNOT );
                return;
            }
            if( activeCSection != null )
            {
                setMode( ModeValue.ACTIVE_SECTION );
                return;
            }
            setMode( ModeValue.EMPTY );
            return;
        case ModeValue.DELETE_KNOT:
            buttonsKnotCommands[4].setEnabled(true);
            buttonsKnotCommands[4].setPushed(false);
            if( activeCSection != null )
            {
                setMode( ModeValue.ACTIVE_SECTION );
                return;
            }
            setMode( ModeValue.EMPTY );
            return;
        case ModeValue.LINEUP_HANDLES:
        case ModeValue.EQUAL_HANDLES:
            // Each command re-enables and releases its own button before returning to the active
            // knot, the active section or EMPTY.
            if( mode == ModeValue.LINEUP_HANDLES )
            {
                buttonsKnotCommands[0].setEnabled(true);
                buttonsKnotCommands[0].setPushed(false);
            }
            if( mode == ModeValue.EQUAL_HANDLES )
            {
                buttonsKnotCommands[1].setEnabled(true);
                buttonsKnotCommands[1].setPushed(false);
            }
            if( activeKnot != null )
            {
                setMode( ModeValue.ACTIVE_KNOT );
                return;
            }
            if( activeCSection != null )
            {
                setMode( ModeValue.ACTIVE_SECTION );
                return;
            }
            setMode( ModeValue.EMPTY );
            return;
        default:
            return;
        }
    }

    /**
     * shape[0] holds points of 3 coordinates, and each step of 6 joins one point to the next; with
     * effShapeSize 12 the loop runs for i equal to 0 and 6, drawing the first to the second and
     * the third to the fourth point.
     */
    private void drawContourSection( CSection section )
    {
        Tform view_matrix = bCAD.getViewTform(super.ctxt);
        Tform popmatrix = bCAD.getScreenTform(super.ctxt);
        //the shape holds pairs of line end points
        for( int i=0; i<section.effShapeSize-3; i+=6 )
        {
            for(int j=0;j<cntr_sz;j++)
            {
                pointOne[j] = section.shape[0][i+j];
                pointTwo[j] = section.shape[0][i+3+j];
            }
            view_matrix.tform_Vector(pointOne,pointOne,false);
            popmatrix.tform_Vector( pointOne, pointOne, false );
            view_matrix.tform_Vector(pointTwo,pointTwo,false);
            popmatrix.tform_Vector( pointTwo, pointTwo, false );
            this.drawLine((int)pointOne[0],(int)pointOne[1],(int)pointTwo[0],(int)pointTwo[1]);
        }
    }
    //constructor
    public ContourModifyEditor( long ctxt, Internal _repr,
    		boolean	_toCalcRadofCurv, boolean _bShowHandlesMode, boolean _bKeepZ,
            ToolBarButton[] _buttonsToEnable, ToolBarButton[] _buttonsKnot, ToolBarButton[] _buttonsKnotCommands,
            Control[] _ctrlsKnot, ToolBarButton[] _buttonsSection )
    {
        // The static state of CSection and Knot is set up before the Serializer that fills it is
        // created.
        super(ctxt);
        this.toCalcRadofCurv = _toCalcRadofCurv;
        this.bShowHandlesMode = _bShowHandlesMode;
        this.bKeepZ = _bKeepZ;
        buttonsToEnable = _buttonsToEnable;
        buttonsKnot = _buttonsKnot;
        buttonsKnotCommands = _buttonsKnotCommands;
        ctrlsKnot = _ctrlsKnot;
        buttonsSection = _buttonsSection;
        repr = _repr;
        CSection.staticInit(ctxt,_repr);
        Knot.staticInit(ctxt,_repr);
        keeper = new Serializer(ctxt,_repr);
        bCAD.setTformIdentity(ctxt);
    }

    /**
     * A right click saves in idle modes, cancels any running operation, and does nothing before a
     * contour is picked.
     */
    public void onRButtonDw(int nFlags, double[] point)
    {
        switch ( mode ) {
        case ModeValue.EMPTY:
        case ModeValue.ACTIVE_KNOT:
        case ModeValue.ACTIVE_SECTION:
            //save the contour
            onOk();
            return;
        case ModeValue.SELECT:
            return;
        default:
            CancelModeExecution();
            return;
        }
    }

    /**
     * The button layout is refreshed first, from the activeKnot or activeCSection set by the
     * caller; the mode-specific resets below run after it.
     */
    private void setMode (int _mode){
        mode = _mode;
        resetButtonsState(mode);
        switch( mode )
        {
        // Idle modes clear the readouts that no longer apply and select keyboard dialog 0;
        // MOVE_KNOT uses 1 and MOVE_HANDLE 2.
        case ModeValue.EMPTY:
            //knot & section are deactivated
            activeKnot = null;
            activeCSection = null;
            clearAngleBtwHandles();
            clearFwdROfCurv();                  //clear fields for radius of curvature
            clearBwdROfCurv();
            super.setOnKeyboardDlg(0);
            return;
        case ModeValue.ACTIVE_KNOT:
            this.activeCSection = null;
            updateFwdROfCurv();
            updateBwdROfCurv();
            if ( activeKnot.toShowHandles )
                updateAngleBtwHandles();
            super.setOnKeyboardDlg(0);
            return;
        case ModeValue.ACTIVE_SECTION:
            this.activeKnot = null;
            clearAngleBtwHandles();
            clearFwdROfCurv();                  //clear fields for radius of curvature
            clearBwdROfCurv();
            super.setOnKeyboardDlg(0);
            return;
        case ModeValue.MOVE_KNOT:
            //active knot must be selected
            //show the prompt in status bar and set keyboard input
            super.setStatusString(bCAD.stringTable.getString(CCStrings.IDS_CAPTION));
            super.setOnKeyboardDlg(1);
            // The work plane passes through the knot, its position is backed up, and every
            // existing neighbour section is rebuilt during the drag.
            SetUpWorkPlane( activeKnot.getCoords() );
            BackUpActiveCoords();
            //control sections to treat
            bToModifySectBwd = activeKnot.sectionBwd != null;
            bToModifySectFwd = activeKnot.sectionFwd != null;
            updateFwdROfCurv();
            updateBwdROfCurv();
            return;
        case ModeValue.MOVE_HANDLE:
            //active handle must be selected
            //show the prompt in status bar and set keyboard input
            super.setStatusString(bCAD.stringTable.getString(CCStrings.IDS_STATUS_ENTERCRV));
            super.setOnKeyboardDlg(2);
            this.activeCSection = null;
            // The work plane passes through the grabbed handle, chosen by the grab flag set in
            // tryToSelectHandle.
            SetUpWorkPlane( (isHandleBwdSelected)?
                activeKnot.getBwdHandleCoords() : activeKnot.getFwdHandleCoords() );
            BackUpActiveVectors();
            //control sections to treat
            bToModifySectBwd = (isHandleBwdSelected || !this.activeKnot.toSeparateResizing
            || !this.activeKnot.toSeparateRotation )
                && !this.activeKnot.bDisBwdHandle &&
                this.activeKnot.sectionBwd != null && this.activeKnot.sectionBwd.isHandled();
            bToModifySectFwd = (isHandleFwdSelected || !this.activeKnot.toSeparateResizing
            || !this.activeKnot.toSeparateRotation)
                && !this.activeKnot.bDisFwdHandle &&
                this.activeKnot.sectionFwd != null && this.activeKnot.sectionFwd.isHandled();

            //update the angle between handles
            updateAngleBtwHandles();
            updateFwdROfCurv();
            updateBwdROfCurv();
            return;
        // The control point fixes the work plane, and the arc is backed up for
        // CancelModeExecution.
        case ModeValue.MODIFY_ARC:
            //requires the active circle arc
            SetUpWorkPlane( ((CircleArc)activeCSection).getCtrlPointCoords() );
            CircleArc.backUpCircleArc((CircleArc)activeCSection);
            return;
        case ModeValue.BREAK_CONTOUR:
            super.setStatusString((bCAD.stringTable.getString(CCStrings.IDS_STATUS_BREAKKNOT)));
            return;
        case ModeValue.INSERT_KNOT:
            //info message to be filled in status bar
            super.setStatusString(bCAD.stringTable.getString(CCStrings.IDS_STATUS_PLACENEWKNOT));
            return;
        case ModeValue.DELETE_KNOT:
            //keyword confirmation of the operation is not required
            super.setStatusString(bCAD.stringTable.getString(CCStrings.IDS_STATUS_DELKNOT));
            return;
        // Entered from onInit and onOk; nothing stays selected until a contour is picked.
        case ModeValue.SELECT:
            activeCSection = null;
            activeKnot = null;
            return;
        }
    }

    /**
     * Backward handle glyph: a short bar with a 7-pixel stem and a hook below it.
     */
    private void drawHandleBwdPoint(int x, int y) {
        this.drawLine(x+3, y, x-3,y);
        this.drawLine(x, y, x, y+7);
        this.drawLine(x, y+7, x-2,y+5);

    }

    /**
     * Forward handle glyph: a closed four-sided figure 4 pixels wide and 7 high.
     */
    private void drawHandleFwdPoint(int x, int y) {
        this.drawLine(x+2,y,x-2, y);
        this.drawLine(x+2,y+7,x-2, y+7);
        this.drawLine(x+2,y+7,x+2, y+4);
        this.drawLine(x+2,y+4,x-2, y);

    }

    /**
     * Shows the radius at the knot end of the forward section; any R of INFINITY_VALUE or more shows
     * as infinity, and R equal to 12.34567 becomes round(12345.67)/1000, shown as 12.346.
     */
    private void updateFwdROfCurv()
    {
        if(!toCalcRadofCurv) return;
        if( activeKnot.sectionFwd==null )
        {
            clearFwdROfCurv();
            return;
        }
        double R = activeKnot.sectionFwd.getBwdCurvatureR();
        if (R<Internal.INFINITY_VALUE) {
            valueStr[0] = ""+(double)Math.round(R*1000)/1000;
        }
        else { valueStr[0]= "infinity";}
        ((Edit)ctrlsKnot[1]).setLines(valueStr);
    }

    /**
     * Mirror of updateFwdROfCurv for the backward section's forward end, written to edit 2.
     */
    private void updateBwdROfCurv()
    {
        if(!toCalcRadofCurv) return;
        if( activeKnot.sectionBwd==null )
        {
            clearBwdROfCurv();
            return;
        }
        double R = activeKnot.sectionBwd.getFwdCurvatureR();
        if (R<Internal.INFINITY_VALUE) {
            valueStr[0] = ""+(double)Math.round(R*1000)/1000;
        }
        else { valueStr[0]= "infinity";}
        ((Edit)ctrlsKnot[2]).setLines(valueStr);
    }

    /**
     * A returned angle of -1 clears the field instead of showing a value.
     */
    private void updateAngleBtwHandles()
    {
        //update T angle vector
        double angle = activeKnot.GetAngleBetweenHandles();
        if( angle != -1)
        {
            // rounded to three digits after the decimal point
            valueStr[0] = ""+(double)Math.round(angle*1000)/1000;
            ((Edit)ctrlsKnot[0]).setLines(valueStr);
        }
        else
        {
            clearAngleBtwHandles();
        }
    }

    /**
     * Draws each handle of a rebuilt, enabled and handled side as a glyph plus a dashed line to
     * the knot, both in screen space.
     */
    private void drawActiveHandles()
    {
        Tform view_matrix = bCAD.getViewTform(super.ctxt);
        Tform popmatrix = bCAD.getScreenTform(super.ctxt);
        //draw fwd handle
        if( bToModifySectFwd && !activeKnot.bDisFwdHandle && activeKnot.sectionFwd.isHandled() )
        {
            double[] pointOne = activeKnot.sectionFwd.getBwdHandleCoords();
            for(int i=0;i<cntr_sz;i++)
                this.pointOne[i] =  pointOne[i];
            view_matrix.tform_Vector(this.pointOne,this.pointOne,false);
            popmatrix.tform_Vector( this.pointOne, this.pointOne, false );
            drawHandleFwdPoint((int)this.pointOne[0],(int)this.pointOne[1]);
            double[] point = activeKnot.getCoords();
            for(int i=0;i<cntr_sz;i++)
                this.pointTwo[i] = point[i];
            view_matrix.tform_Vector(this.pointTwo,this.pointTwo,false);
            popmatrix.tform_Vector( this.pointTwo, this.pointTwo, false );
            drawDashLine( (int)this.pointOne[0],(int)this.pointOne[1],(int)this.pointTwo[0],(int)this.pointTwo[1]);
        }
        //draw bwd handle
        if( bToModifySectBwd && !activeKnot.bDisBwdHandle && activeKnot.sectionBwd.isHandled() )
        {
            double[] pointOne = activeKnot.sectionBwd.getFwdHandleCoords();
            for(int i=0;i<cntr_sz;i++)
                this.pointOne[i] =  pointOne[i];
            view_matrix.tform_Vector(this.pointOne,this.pointOne,false);
            popmatrix.tform_Vector( this.pointOne, this.pointOne, false );
            drawHandleBwdPoint((int)this.pointOne[0],(int)this.pointOne[1]);
            double[] point = activeKnot.getCoords();
            for(int i=0;i<cntr_sz;i++)
                this.pointTwo[i] = point[i];
            view_matrix.tform_Vector(this.pointTwo,this.pointTwo,false);
            popmatrix.tform_Vector( this.pointTwo, this.pointTwo, false );
            drawDashLine( (int)this.pointOne[0],(int)this.pointOne[1],(int)this.pointTwo[0],(int)this.pointTwo[1]);
        }
    }

    /**
     * Same conversion as setCSectionTypeConic, plus unifyFwdSegmentForKnot on the start knot's
     * number before the cubic is built.
     */
    public void setCSectionTypeCubic( )
    {
        if( activeCSection instanceof Cubic )
        {
            buttonsSection[0].setEnabled(true);
            buttonsSection[0].setPushed(true);
            return;
        }
        //change section state in interface
        buttonsSection[1].setEnabled(true);
        buttonsSection[1].setPushed(false);
        buttonsSection[2].setEnabled(true);
        buttonsSection[2].setPushed(false);
        buttonsSection[3].setEnabled(true);
        buttonsSection[3].setPushed(false);
        buttonsSection[4].setEnabled(true);
        buttonsSection[4].setPushed(false);
        //change section state in application
        activeCSection.bwdKnot.setDisabledFwdHandle(true,false);
        activeCSection.fwdKnot.setDisabledBwdHandle(true,false);
        Cubic cubic = new Cubic( activeCSection.bwdKnot, activeCSection.fwdKnot );
        cubic.bwdKnot.setDisabledFwdHandle(false,true);
        cubic.fwdKnot.setDisabledBwdHandle(false,true);
        //draw handles
        if( cubic.bwdKnot.toShowHandles && !activeCSection.isHandled())
            cubic.DrawBwdHandle();
        if( cubic.fwdKnot.toShowHandles && !activeCSection.isHandled())
            cubic.DrawFwdHandle();
        //draw the cubic
        activeCSection.replaceWith(cubic);
        CSection.GetRepr().unifyFwdSegmentForKnot( cubic.bwdKnot.number );
        cubic.Build();
        activeCSection.Erase();
        cubic.DrawActive();
        activeCSection = cubic;
    }

    //accept all actions of the user
    //any special action at exit should be done here
    public void onOk(){

        //erase all handles and knots for the case of contour saving
        Knot.EraseAllKnots();
        // Knots and handles are erased so that only the contour remains when it is drawn as one
        // wire.
        Knot.EraseAllHandles();

        // The part images are replaced by one full contour, whose new object id is kept.
        CSection.EraseFullContourInParts();
        //save the contour
        int contour_id = CSection.DrawFullContour();
        //the contour may be open, force this state
        if( Knot.bClosed )
        {
            // The list is opened at the head, yet bClosed is set back to true before the data is
            // stored.
            Knot.BreakContourIn(Knot.lstHead);
            Knot.bClosed = true;
        }
        //set data to the wire obiect, save parameters
        keeper.setData( contour_id );
        XPLINE wire = (XPLINE)OBJECT.attach(super.ctxt, contour_id );
        wire.step = step;
        wire.linepatt = linepatt;
        wire.lpatt_scale = lpatt_scale;
        wire.name = name;
        wire.kind = kind;
        wire.line_width = line_width;
        wire.color = color;
        wire.apply();
        // The line scale and width that were in force before the pick are restored.
        bCAD.setLineScale(super.ctxt, oldScale);
        bCAD.setLineWidth(super.ctxt, oldWidth);
        bCAD.fixState( super.ctxt, 0 );
        // Session state and the static contour lists are reset, and SELECT waits for the next
        // contour.
        isHandleBwdSelected = isHandleFwdSelected = false;
        bIsRunning = true;
        bPossiblyClosed = false;
        ContourModifyEditor.objFullContour = -1;
        repr.Init(repr.scale);
        CSection.staticInit(super.ctxt,this.repr);
        Knot.staticInit(super.ctxt,this.repr);
        this.setMode(ModeValue.SELECT);
    }

    /**
     * Idle modes save at once and operations are cancelled first and then saved, each ending with
     * exit state 0; in SELECT nothing is saved and the session ends with state 1.
     */
    public void Done(){
        if(!bIsRunning) return;
        switch ( mode ){
        case ModeValue.EMPTY:
        case ModeValue.ACTIVE_KNOT:
        case ModeValue.ACTIVE_SECTION:
            break;
        case ModeValue.MOVE_KNOT:
        case ModeValue.MOVE_HANDLE:
        case ModeValue.MODIFY_ARC:
        case ModeValue.BREAK_CONTOUR:
        case ModeValue.INSERT_KNOT:
        case ModeValue.DELETE_KNOT:
        case ModeValue.LINEUP_HANDLES:
        case ModeValue.EQUAL_HANDLES:
            CancelModeExecution();
            break;
        default:
            onCancel();
            onExit(1);
            return;
        }
        onOk();
        onExit( 0 );
    }

    public boolean bRunning(){
        return bIsRunning;
    }

    /**
     * Returns false for an existing arc without touching anything; otherwise it updates the
     * non-arc buttons, disables and erases the facing handles, and returns true so the caller
     * builds a new arc.
     */
    private boolean sectionTypeArc( )
    {
        if( activeCSection instanceof CircleArc ) return false;
        //change section state in interface
        buttonsSection[0].setEnabled(true);
        buttonsSection[0].setPushed(false);
        buttonsSection[1].setEnabled(true);
        buttonsSection[1].setPushed(false);
        buttonsSection[4].setEnabled(true);
        buttonsSection[4].setPushed(false);
        //change section state in application
        activeCSection.bwdKnot.setDisabledFwdHandle(true,false);
        activeCSection.fwdKnot.setDisabledBwdHandle(true,false);
        activeCSection.EraseFwdHandle();
        activeCSection.EraseBwdHandle();
        return true;//creation of arc required
    }

    /**
     * Same structure as LineUpHandles, equalising the opposite tension vector's length with the
     * grabbed one instead of aligning it.
     */
    void EqualHandlesLength( Knot knot, boolean wholeProcess )
    {
        if( !knot.tstSectionsHandling() )
            return;
        //equalize the length
        if( isHandleBwdSelected )
            knot.MakeEqualToTVectorBwd();
        if( isHandleFwdSelected )
            knot.MakeEqualToTVectorFwd();
        //apply transformation
        if( wholeProcess)
        {
            knot.EraseHandles(true,true);
            if( knot.sectionBwd!=null)
                knot.sectionBwd.Build();
            if( knot.sectionFwd!=null)
                knot.sectionFwd.Build();
            if( knot.sectionBwd!=null)
                knot.sectionBwd.Erase();
            if( knot.sectionFwd!=null)
                knot.sectionFwd.Erase();
            knot.DrawHandles(true,true);
            if( knot.sectionBwd!=null)
                knot.sectionBwd.Draw();
            if( knot.sectionFwd!=null)
                knot.sectionFwd.Draw();
        }
    }

    /**
     * Twin of setCSectionTypeArc using method 1, with buttons 2 and 3 swapped.
     */
    public void setCSectionTypeArcC( )
    //change the active section type to circular arc
    {
        if( sectionTypeArc() )
        {
            CircleArc arc = new CircleArc( activeCSection.bwdKnot, activeCSection.fwdKnot, CircleArc.Methods.CENTER);
            arc.setDefaultCtrlPoint();
            arc.Build();
            activeCSection.replaceWith(arc);
            activeCSection.Erase();activeCSection = arc;
            arc.DrawActive();
            setMode(ModeValue.MODIFY_ARC);
            return;
        }
        activeCSection.Erase();
        ((CircleArc)this.activeCSection).SetMethod(CircleArc.Methods.CENTER);
        activeCSection.DrawActive();
        //enable arc c method button
        buttonsSection[3].setEnabled(true);
        buttonsSection[3].setPushed(true);
        buttonsSection[2].setEnabled(true);
        buttonsSection[2].setPushed(false);
    }

    //functions required by the editor
    void onExit( int exit_state )
    {
        //buttons state
        for( int i=0; i<buttonsToEnable.length; i++)
        {
            // Every button group is disabled and released on exit.
            buttonsToEnable[i].setEnabled(false);
            buttonsToEnable[i].setPushed(false);
        }
        for( int i=0; i<buttonsKnot.length; i++)
        {
            buttonsKnot[i].setEnabled(false);
            buttonsKnot[i].setPushed(false);
        }
        for( int i=0; i<buttonsKnotCommands.length; i++)
        {
            buttonsKnotCommands[i].setEnabled(false);
            buttonsKnotCommands[i].setPushed(false);
        }
        for( int i=0; i<buttonsSection.length; i++)
        {
            // Section buttons go back to their starting state: the first two enabled and only the
            // first pressed.
            buttonsSection[i].setEnabled(i<2);
            buttonsSection[i].setPushed(i==0);
        }
        //clear information edits
        clearAngleBtwHandles();
        clearFwdROfCurv();
        clearBwdROfCurv();
        for( int i=0; i<ctrlsKnot.length;i++)
            ctrlsKnot[i].setEnabled(false);
        // Done ignores later calls once the session has exited.
        bIsRunning = false;
        // -1 means no contour was picked, so there is nothing to restore.
        if( oldScale!=-1.0)
            bCAD.setLineScale(super.ctxt,oldScale);
        if(oldWidth!=-1.0)
            bCAD.setLineWidth(super.ctxt,oldWidth);
        super.exit( exit_state );
    }

    //Set up work plane.This plane will be used to
    //snap the target of the cursor. Work plane is
    //parallel the viewing plane of the view
    protected void SetUpWorkPlane( double[] coords )
    {
        // Only the depth of the point after both transforms is kept, because the drag replaces
        // only that coordinate.
        Tform view_matrix = bCAD.getViewTform(super.ctxt);
        Tform popmatrix = bCAD.getScreenTform(super.ctxt);
        //distance from the work plane through the point to the viewing plane
        view_matrix.tform_Vector(tmp_vec,coords,false);
        popmatrix.tform_Vector(this.tmp_vec, this.tmp_vec, false);
        dist_wrkPlane = this.tmp_vec[2];
    }

    //move the point onto the work plane when z has to be kept
    protected void applyWorkPlane( double[] coords )
    {
        // With bKeepZ off the point is left as given.
        if( !bKeepZ ) return;
        Tform view_matrix = bCAD.getViewTform(super.ctxt);
        Tform popmatrix = bCAD.getScreenTform(super.ctxt);
        view_matrix.tform_Vector(coords, coords, false);
        popmatrix.tform_Vector(coords, coords, false);
        // Only the depth is replaced; the point is then taken back through both transforms in
        // reverse order with the flag set to true.
        coords[2] = dist_wrkPlane;
        popmatrix.tform_Vector(coords, coords, true);
        view_matrix.tform_Vector(coords, coords, true);
    }

    /**
     * Leaves without saving: knots and handles are erased and onExit gets state 1.
     */
    void onCancel(){
        //erase all the knots and their handles
        Knot.EraseAllKnots();
        Knot.EraseAllHandles();
        this.onExit(1);
    }

    /**
     * Read when a handle drag starts, to choose the sections to rebuild, and during it, to decide
     * whether the angle readout is updated.
     */
    public void changeSeparateRotationFlag()
    {
        activeKnot.toSeparateRotation =! activeKnot.toSeparateRotation;
    }

    /**
     * Twelve editor modes numbered 0 to 11, the range that valid accepts.
     */
    private static class ModeValue extends com.ms.wfc.core.Enum {
        public static final int EMPTY = 0x0000;
        public static final int ACTIVE_KNOT = 0x0001;
        public static final int ACTIVE_SECTION = 0x0002;
        public static final int MOVE_KNOT = 0x0003;
        public static final int MOVE_HANDLE = 0x0004;
        public static final int MODIFY_ARC = 0x0005;
        public static final int BREAK_CONTOUR = 0x0006;
        public static final int INSERT_KNOT = 0x0007;
        public static final int DELETE_KNOT = 0x0008;
        public static final int LINEUP_HANDLES = 0x0009;
        public static final int EQUAL_HANDLES = 0x000A;
        public static final int SELECT = 0x000B;
        public static boolean valid(int value){ if(value>=0 && value <= 11 ) return true;	 else return false;}
        }
    } // end of ContourModifyEditor.java
