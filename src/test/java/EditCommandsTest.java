/*
 * Drives the palette's edit commands through PaletteFixture's simulated clicks, toolbar presses
 * and keys sent to the running editor. Most tests then save with a right click and pick again
 * through saveAndPick, so the assertions read knot and section lists rebuilt from the stored
 * polyline. editContour picks the four-knot contour from createContour at its second knot.
 * editCubicZigzag builds a four-knot cubic contour in create mode, ends it with Escape and clicks
 * its second knot twice in edit mode.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.ms.wfc.ui.Press;
import org.junit.jupiter.api.Test;

/** The commands of the palette's edit toolbars and keys, each checked on the contour that is saved and picked again. */
class EditCommandsTest extends PaletteFixture {

    void editContour() {
        createContour();
        form.radioEdit.setChecked(true);
        click(200, 100);
    }

    /** Cubic knots (100,100) (200,200) (300,100) (400,200), picked with the knot at (200,200) active. */
    Knot editCubicZigzag() {
        click(100, 100);
        click(200, 200);
        click(300, 100);
        click(400, 200);
        editor().onChar((char) 27);
        form.radioEdit.setChecked(true);
        click(200, 200);
        click(200, 200);
        return Knot.lstHead.getNext();
    }

    /**
     * Takes the difference of the first three coordinates. The tests use it to turn handle
     * positions into vectors from their knot, and, as minus(knot, minus(h, knot)), to reflect a
     * point h through the knot: with the knot at (200,200) and h at (240,240) the result is
     * (160,160).
     */
    static double[] minus(double[] a, double[] b) {
        return new double[] {a[0] - b[0], a[1] - b[1], a[2] - b[2]};
    }

    @Test
    void insertKnotAddsAKnotWhereTheSectionIsClicked() {
        editContour();
        Press.button(form.toolBarButtonInsertNode);
        click(250, 150);
        saveAndPick(100, 100);
        // The four knots plus the inserted one make five. The new knot is the third in the list,
        // at the midpoint of the straight section from (200,100) to (300,200).
        assertEquals(5, Knot.knotsNum);
        assertArrayEquals(new double[] {250, 150, 0}, Knot.lstHead.getNext().getNext().getCoords(), 1e-6);
    }

    @Test
    void deletingFromATwoKnotContourErasesIt() {
        editContour();
        Press.button(form.toolBarButtonDeleteNode);
        click(300, 200);
        // After (300,200) and (450,150) are deleted, two knots remain. A further press of delete,
        // with no click, removes the whole polyline and ends the editor.
        Press.button(form.toolBarButtonDeleteNode);
        click(450, 150);
        Press.button(form.toolBarButtonDeleteNode);
        assertTrue(polylines().isEmpty());
        assertNull(editor());
    }

    @Test
    void deletingTheSecondKnotAndThenTheLastLeavesTheMiddleSection() {
        editContour();
        Press.button(form.toolBarButtonDeleteNode);
        click(200, 100);
        Press.button(form.toolBarButtonDeleteNode);
        click(450, 150);
        saveAndPick(100, 100);
        // Removing (200,100) and (450,150) leaves only (100,100) and (300,200), so the tail is
        // (300,200).
        assertEquals(2, Knot.knotsNum);
        assertArrayEquals(new double[] {300, 200, 0}, Knot.lstTail.getCoords(), 1e-9);
    }

    @Test
    void backspaceErasesThePickedContour() {
        editContour();
        editor().onChar('\b');
        assertTrue(polylines().isEmpty());
        assertNull(editor());
    }

    @Test
    void breakOpensAClosedContourAtTheClickedKnot() {
        // The fifth click returns to the first point (100,100), which closes the contour, and the
        // closed flag is checked once it is picked.
        click(100, 100);
        click(200, 100);
        click(300, 200);
        click(200, 300);
        click(100, 100);
        assertEquals(1, polylines().size());
        form.radioEdit.setChecked(true);
        click(200, 100);
        assertTrue(Knot.bClosed);
        Press.button(form.toolBarButtonBreakIn);
        click(300, 200);
        click(350, 250);
        saveAndPick(200, 100);
        assertFalse(Knot.bClosed);
        assertEquals(5, Knot.knotsNum);
        // After the break at (300,200) and the click at (350,250), the open contour has five knots
        // and begins at the clicked point.
        assertArrayEquals(new double[] {350, 250, 0}, Knot.lstHead.getCoords(), 1e-6);
    }

    @Test
    void sectionTypeButtonsReplaceTheActiveSection() {
        editContour();
        click(250, 150);
        Press.button(form.toolBarButtonArc);
        click(250, 160);
        // Section types as these asserts show them: cubic 0, straight 1, arc 2, conic 3. The click
        // at (250,150) makes the straight second section, lstHead.next, the active one. Its type
        // goes to 2, then 3, then 0, while the last, conic, section keeps 3.
        assertEquals(2, CSection.lstHead.next.getTypeID());
        Press.button(form.toolBarButtonConic);
        assertEquals(3, CSection.lstHead.next.getTypeID());
        Press.button(form.toolBarButtonCurve);
        saveAndPick(100, 100);
        assertEquals(0, CSection.lstHead.next.getTypeID());
        assertEquals(3, CSection.lstTail.getTypeID());
    }

    @Test
    void anArcOutOfTheDrawingPlanePassesThroughItsThreePoints() {
        editContour();
        // KeepZ is pushed by default (see FormSettingsTest), so this press switches it off and
        // lets the arc point keep its z of 10, as the keep-Z test below shows.
        Press.button(form.toolBarButtonKeepZ);
        click(250, 150);
        Press.button(form.toolBarButtonArc);
        double[] onArc = {240, 170, 10};
        editor().onMouseMove(0, onArc);
        editor().onLButtonDw(0, onArc);
        saveAndPick(100, 100);
        // (310, 90, -40) is at the same distance from both knots and the point on the arc, in their plane.
        CSection arc = CSection.lstHead.next;
        // Every shape point, read in threes up to effShapeSize, must lie on the sphere of squared
        // radius 13800. For example, the knot (200,100,0) gives 110² + 10² + 40² = 12100 + 100 +
        // 1600 = 13800.
        for (int i = 0; i < arc.effShapeSize; i += 3)
            assertEquals(13800, Math.pow(arc.shape[0][i] - 310, 2) + Math.pow(arc.shape[0][i + 1] - 90, 2)
                    + Math.pow(arc.shape[0][i + 2] + 40, 2), 1e-6);
    }

    @Test
    void lineUpAndSameLengthAlignTheOtherHandle() {
        Knot knot = editCubicZigzag();
        double[] fwd = knot.getFwdHandleCoords().clone();
        Press.button(form.toolBarButtonSeparateRotation);
        click(fwd[0], fwd[1]);
        click(240, 240);
        double[] out = minus(knot.getFwdHandleCoords(), knot.getCoords());
        double[] in = minus(knot.getBwdHandleCoords(), knot.getCoords());
        // This is the z of the cross product of the two handle vectors. It is non-zero because
        // separate rotation moved the forward handle to (240,240) without turning the backward
        // one.
        assertNotEquals(0, out[0] * in[1] - out[1] * in[0], 1e-3);

        Press.button(form.toolBarButtonLineUp);
        click(240, 240);
        Press.button(form.toolBarButtonMakeSameLength);
        click(240, 240);
        saveAndPick(100, 100);
        knot = Knot.lstHead.getNext();
        out = minus(knot.getFwdHandleCoords(), knot.getCoords());
        in = minus(knot.getBwdHandleCoords(), knot.getCoords());
        // A zero cross product makes the handles parallel, a dot product of minus the product of
        // their lengths makes them point opposite ways, and the last check makes them equally
        // long.
        assertEquals(0, out[0] * in[1] - out[1] * in[0], 1e-6);
        assertEquals(-Math.hypot(out[0], out[1]) * Math.hypot(in[0], in[1]), out[0] * in[0] + out[1] * in[1], 1e-6);
        assertEquals(Math.hypot(out[0], out[1]), Math.hypot(in[0], in[1]), 1e-6);
    }

    @Test
    void sameLengthMirrorsTheOtherHandleOverADisabledOne() {
        Knot knot = editCubicZigzag();
        Press.button(form.toolBarButtonDisableHandle1);
        double[] out = knot.getFwdHandleCoords().clone();
        Press.button(form.toolBarButtonMakeSameLength);
        click(out[0], out[1]);
        // The backward handle now ends at the forward handle reflected through the knot.
        assertArrayEquals(minus(knot.getCoords(), minus(out, knot.getCoords())), knot.getBwdHandleCoords(), 1e-6);

        // Clicking (300,100) moves to the next knot. There the second handle is disabled, and
        // make-same-length mirrors the backward handle onto the forward one.
        click(300, 100);
        Press.button(form.toolBarButtonDisableHandle2);
        knot = knot.getNext();
        double[] in = knot.getBwdHandleCoords().clone();
        Press.button(form.toolBarButtonMakeSameLength);
        click(in[0], in[1]);
        assertArrayEquals(minus(knot.getCoords(), minus(in, knot.getCoords())), knot.getFwdHandleCoords(), 1e-6);
    }

    @Test
    void keepZHoldsTheDepthOfAMovedKnotUntilItIsSwitchedOff() {
        editContour();
        click(200, 100);
        click(200, 100);
        // With KeepZ on, the knot moved with a pointer at z 50 keeps z 0. Once KeepZ is off, the
        // next move keeps z 50, and that depth survives saving and picking.
        editor().onLButtonDw(0, new double[] {200, 50, 50});
        assertArrayEquals(new double[] {200, 50, 0}, Knot.lstHead.getNext().getCoords(), 1e-9);
        Press.button(form.toolBarButtonKeepZ);
        click(200, 50);
        editor().onLButtonDw(0, new double[] {200, 40, 50});
        saveAndPick(100, 100);
        assertArrayEquals(new double[] {200, 40, 50}, Knot.lstHead.getNext().getCoords(), 1e-9);
    }
}
