/**
 * Keeps a contour as one flat control polygon with a weight per point and a degree per segment,
 * growing both arrays in fixed chunks. Knots sit at every third index, and the two points between
 * neighbouring knots are inner controls, so n knots (n ≥ 2) occupy 3(n - 1) + 1 points. AddKnot
 * and RemoveKnot shift the polygon and the degree list together through IncreaseContour and
 * DecreaseContour. Close copies the first point onto the last and sets bClosed; after that,
 * PlaceKnot on knot 0 keeps both ends equal.
 */
public class RBezierContour
{
    /**
     * Growth steps for the polygon and weights, and for the degree list.
     */
    private static final int ALLOCATE_PORTION_POLYGON = 50;
    private static final int ALLOCATE_PORTION_SEGMENTS = 10;
    private static final int DEFAULT_SEGMENT_DEGREE = 3;
    
    private int ctrlPolygon_size = 0;
    private double [][] ctrlPolygon = new double [ALLOCATE_PORTION_POLYGON][3];
    private double [] weights         = new double [ALLOCATE_PORTION_POLYGON];

    private int [] segmentDegrees = new int [ALLOCATE_PORTION_SEGMENTS];
    private int segmentDegrees_size = 0;
    private boolean bClosed = false;
    
    private void IncreaseContour(int pos, int degree)
    {
        // Opens zeroed slots with weight 1 at pos: two while fewer than four points exist, three
        // afterwards. Repeated AddKnot calls from empty give sizes 2, 4, 7 and 10; a degree is
        // recorded only once at least four points exist, so the first call adds none.
        int allocNeed = 2;
        if (ctrlPolygon_size >= DEFAULT_SEGMENT_DEGREE + 1) allocNeed += 1;
        if (ctrlPolygon_size + allocNeed > weights.length) reAllocatePolygon();
        
        // Shifts from the end backward so that no point is overwritten before it moves.
        for (int argi = ctrlPolygon_size - 1; argi > pos - 1; argi--) {
            weights[argi + allocNeed] = weights[argi];
            for (int argj=0; argj<3; argj++)
                ctrlPolygon[argi + allocNeed][argj] = ctrlPolygon[argi][argj];
        }
        
        for (int argi = pos; argi < pos + allocNeed; argi++) {
            weights[argi] = 1;
            for (int argj=0; argj<3; argj++)
                ctrlPolygon[argi][argj] = 0;
        }
        ctrlPolygon_size += allocNeed;
        
        if (ctrlPolygon_size < DEFAULT_SEGMENT_DEGREE + 1) return;
        // (pos - 1) / 3, clamped at 0, is where the new degree is written after the later degrees
        // have moved up one place; appending at size 4 writes slot 1.
        int lastOfDisturbed = Math.max(0, (pos - 1) / 3);
        
        if (segmentDegrees_size + 1 > segmentDegrees.length) reAllocateSegments();
        
        for (int argi = segmentDegrees_size - 1; argi > lastOfDisturbed; argi--) segmentDegrees[argi + 1] = segmentDegrees[argi];
        segmentDegrees[lastOfDisturbed] = degree;
        segmentDegrees_size += 1;
    }

    private int SegmIndex(int knotpos) {
        return knotpos / 3;
    }
    
    public void AddKnot(int degree) {
        IncreaseContour(ctrlPolygon_size, degree);
    }
    
    public void InsertKnot(int knotNum) {
    }
    
    public void RemoveKnot(int knotNum) {
        DecreaseContour(3 * knotNum);
    }
    
    public int GetSegmentsNumber() {
        return segmentDegrees_size;
    }
    
    public int GetKnotsNumber() {
        return (ctrlPolygon_size + 2) / 3;
    }
    
    public void PlaceKnot(int knotNum, double [] pnt)
    {
        // Out-of-range knots are ignored; on a closed contour, moving knot 0 also moves the last
        // point, which duplicates it.
        if (3*knotNum >= ctrlPolygon_size) return;
        for (int argi=0; argi<3; argi++)
            ctrlPolygon[3*knotNum][argi] = pnt[argi];
        if (knotNum == 0 && bClosed)
            for (int argi=0; argi<3; argi++)
                ctrlPolygon[ctrlPolygon_size - 1][argi] = pnt[argi];
    }

    // returns null for a knot number out of range
    public double [] GetKnot(int knotNum) {
        // A valid knot returns the stored row itself, so writing to it changes the polygon.
        if (3 * knotNum >= ctrlPolygon_size) return null;
        return ctrlPolygon[3 * knotNum];
    }
    
    public void PlaceInner(int innerNum, int offset, double [] Pnt)
    {
        // The index is 3 * innerNum + offset; for example, innerNum 1 and offset -1 give 2, in
        // segment 0. When closed, indices below 0 wrap to ctrlPolygon_size - 2 and those at or
        // above ctrlPolygon_size wrap to 1. Only degree-3 segments are written.
        int knotPos = 3 * innerNum + offset;
        if (knotPos < 0 && bClosed) knotPos = ctrlPolygon_size - 2;
        if (knotPos >= ctrlPolygon_size && bClosed) knotPos = 1;
        switch (segmentDegrees[SegmIndex(knotPos)]) {
            case 3:
                for (int argi=0; argi<3; argi++)
                    ctrlPolygon[knotPos][argi] = Pnt[argi];
                break;
            default:
        }
    }
    
    public double [] GetInner(int innerNum, int offset)
    {
        double [] ret = null;
        int knotPos = 3 * innerNum + offset;
        if (knotPos < 0 && bClosed) knotPos = ctrlPolygon_size - 2;
        if (knotPos >= ctrlPolygon_size && bClosed) knotPos = 1;
        
        // Returns the stored row for a degree-3 segment and null for any other degree.
        switch (segmentDegrees[SegmIndex(knotPos)]) {
            case 3:
                ret = ctrlPolygon[knotPos];
                break;
            default:
        }
        return ret;
    }
    
    public int GetSegmentDegree(int segmNum) {
        // -1 marks a segment number past the end.
        if (segmNum >= segmentDegrees_size) return -1;
        return segmentDegrees[segmNum];
    }
    
    public boolean SetSegmentDegree(int segmNum, int degree) {
        return true;
    }
    
    public double [] GetSegmentShape(int segmNum) {
        return null;
    }
    
    public void Close() {
        // Needs at least one point; the closing point becomes a copy of the first knot.
        for (int argi=0; argi<3; argi++)
            ctrlPolygon[ctrlPolygon_size - 1][argi] = ctrlPolygon[0][argi];        
        bClosed = true;
    }
    
    public void Break() {
        bClosed = false;
    }

    private void reAllocateSegments() {
        // Grows by ALLOCATE_PORTION_SEGMENTS and copies the existing degrees.
        int [] newSegmentDegrees = new int [segmentDegrees.length + ALLOCATE_PORTION_SEGMENTS];
        for (int argi=0; argi<segmentDegrees.length; argi++)
            newSegmentDegrees[argi] = segmentDegrees[argi];
        segmentDegrees = newSegmentDegrees;
    }
    
    public void Init(){
        // Resets the counts only; stored points, weights and bClosed are kept.
        ctrlPolygon_size = 0;
        segmentDegrees_size = 0;
    }
    
    // pos == 0 && bClosed == true applies to the whole Contour
    private void DecreaseContour(int pos)
    {
        // Removes two points while fewer than seven exist and three otherwise, starting one before
        // pos. Example: at size 10, RemoveKnot(1) gives pos 3, so points 2, 3 and 4 go and points
        // 5 to 9 move down, leaving size 7.
        int deallocNeed = 2;
        if (ctrlPolygon_size >= 2*DEFAULT_SEGMENT_DEGREE + 1) deallocNeed += 1;
        int lastOfDisturbed = Math.max(0, pos - 1);
        
        // Removing knot 0 of a closed contour first copies points 3 and 2 onto the last two slots,
        // so after the shift the new first knot and the closing point match again.
        if (bClosed && pos == 0) for (int argi=0; argi<3; argi++) {
            ctrlPolygon[ctrlPolygon_size - 1][argi] = ctrlPolygon[3][argi];
            ctrlPolygon[ctrlPolygon_size - 2][argi] = ctrlPolygon[2][argi];
        }

        // reconstruct control polygon        
        for (int argi = lastOfDisturbed; argi < ctrlPolygon_size - deallocNeed; argi++) {
            weights[argi] = weights[argi + deallocNeed];
            for (int argj=0; argj<3; argj++)
                ctrlPolygon[argi][argj] = ctrlPolygon[argi + deallocNeed][argj];
        }
        ctrlPolygon_size -= deallocNeed;
        
        // With fewer than two points left, the degree list is not updated.
        if (ctrlPolygon_size < 2) return;
        lastOfDisturbed = Math.max(0, pos/3 - 1);
        
        // reconstruct segments info
        for (int argi = lastOfDisturbed; argi < segmentDegrees_size - 1; argi++)
            segmentDegrees[argi] = segmentDegrees[argi+1];
        
        // The disturbed degree slot, or the last one when knot 0 of a closed contour is removed,
        // is reset to the default cubic before the count drops.
        if (pos == 0 && bClosed) segmentDegrees[segmentDegrees_size - 1] = DEFAULT_SEGMENT_DEGREE;
                    else segmentDegrees[lastOfDisturbed] = DEFAULT_SEGMENT_DEGREE;
        segmentDegrees_size -= 1;
    }

    private void reAllocatePolygon() {
        // Copies only the used points; the new capacity is the old one plus
        // ALLOCATE_PORTION_POLYGON.
        double [][] newPolygon = new double [ctrlPolygon.length + ALLOCATE_PORTION_POLYGON][3];
        double [] newWeights = new double [ctrlPolygon.length + ALLOCATE_PORTION_POLYGON];

        for (int argi=0; argi<ctrlPolygon_size; argi++)
        {
            newWeights[argi] = weights[argi];
            for (int argj=0; argj<3; argj++)
                newPolygon[argi][argj] = ctrlPolygon[argi][argj];
        }
        ctrlPolygon = newPolygon;
        weights = newWeights;
    }
}
