/*
 * Checks what PaletteFixture.createContour leaves in the drawing and how a picked contour is
 * edited. One polyline carries the contour's data, starts at the first knot, ends at the last and
 * lacks the knot taken back with backspace. A deleted knot stays gone once the contour is saved
 * and picked again. A cubic contour over knots mirrored about x = 200 gets level handles at its
 * middle knot.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ContourJobsTest extends PaletteFixture {

    @Test
    void createdContourIsStoredAsOnePolylineWithItsData() {
        createContour();

        assertEquals(1, polylines().size());
        int id = polylines().get(0);
        assertTrue(Serializer.tstObjectForData(ctxt, id));
        double[] points = Drawing.of(ctxt).entities.get(id).points;
        assertArrayEquals(new double[] {100, 100, 0}, java.util.Arrays.copyOf(points, 3), 1e-9);
        for (int i = 0; i < points.length; i += 3)
            assertFalse(points[i] == 400 && points[i + 1] == 100, "the knot removed by backspace is still on the contour");
        assertArrayEquals(new double[] {450, 150, 0}, java.util.Arrays.copyOfRange(points, points.length - 3, points.length), 1e-9);
    }

    @Test
    void pickedContourLosesADeletedKnotAndIsSavedForTheNextEdit() {
        createContour();
        form.radioEdit.setChecked(true);
        click(200, 100);
        // Picking loads all four knots. After (300,200) is deleted and the contour is saved and
        // picked at its last knot, three knots remain, and the second still has x = 200.
        assertEquals(4, Knot.knotsNum);
        com.ms.wfc.ui.Press.button(form.toolBarButtonDeleteNode);
        click(300, 200);
        saveAndPick(450, 150);
        assertEquals(3, Knot.knotsNum);
        assertEquals(200, Knot.lstHead.getNext().getCoords()[0], 1e-9);
    }

    @Test
    void aSmoothCubicContourOverSymmetricKnotsIsSymmetric() {
        click(100, 100);
        click(200, 200);
        click(300, 100);
        editor().onChar((char) 27);
        form.radioEdit.setChecked(true);
        click(200, 200);
        Knot knot = Knot.lstHead.getNext();
        assertEquals(200, knot.getBwdHandleCoords()[1], 1e-9);
        assertEquals(200, knot.getFwdHandleCoords()[1], 1e-9);
    }
}
