/*
 * Checks the Serializer that moves a contour between the Knot and CSection lists and the data
 * stored on a polyline. It reads createContour's polyline back, then writes that contour onto a
 * new line and compares the data and vertex maps key by key. It also round-trips long and int
 * values through their bytes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class SerializerTest extends PaletteFixture {

    @Test
    void storedContourReadsBackIntoTheSameKnotsAndSectionsAndWritesTheSameData() {
        createContour();
        int stored = polylines().get(0);
        Serializer keeper = new Serializer(ctxt, CSection.GetRepr());
        keeper.getData(stored);

        assertEquals(4, Knot.knotsNum);
        assertArrayEquals(new double[] {300, 200, 0}, Knot.lstTail.getPrev().getCoords(), 1e-9);
        // Types 0, 1 and 3 are cubic, straight and conic, in the order createContour builds them.
        assertArrayEquals(new int[] {0, 1, 3}, new int[] {CSection.lstHead.getTypeID(),
                CSection.lstHead.next.getTypeID(), CSection.lstTail.getTypeID()});

        int copy = bCAD.createLine(ctxt, p(0, 0), p(1, 1));
        // The copy starts as a plain line from (0,0) to (1,1). Only the data and vertex maps
        // written by setData are compared, not the points.
        keeper.setData(copy);
        Drawing.Entity original = Drawing.of(ctxt).entities.get(stored), written = Drawing.of(ctxt).entities.get(copy);
        assertEquals(original.data.keySet(), written.data.keySet());
        original.data.forEach((key, bytes) -> assertArrayEquals(bytes, written.data.get(key), key));
        original.vertices.forEach((key, values) -> assertArrayEquals(values, written.vertices.get(key), key));
    }

    @Test
    void bytesComposeBackIntoNegativeAndExtremeNumbers() {
        // The values cover all ones, the sign bit alone, the largest value, a negative just past
        // one byte's range, and all-different bytes, so sign extension and byte order are both
        // exercised.
        for (long value : new long[] {-1, Long.MIN_VALUE, Long.MAX_VALUE, -129, 0x0102030405060708L})
            assertEquals(value, Serializer.ComposeBytesToLong(Serializer.DecomposeIntoBytes(value)));
        for (int value : new int[] {-1, Integer.MIN_VALUE, -129, 0x01FF80})
            assertEquals(value, Serializer.ComposeBytesToInt(Serializer.DecomposeIntoBytes(value)));
    }
}
