///////////// complex editor does not make Contour but <not closed> sections
///////////// - it does not manipulate knots, only sections
public class ComplexCreateEditor extends ContourCreateEditor {
    
    // "start of array of arrayed sections" - as made Active last time
    // cleared in onOk()
    private CSection arr_start = null;
        
    /**
     * Codes used by increaseContour: 0 makes a Cubic, 1 a StraightLine and 3 a Conic.
     */
    private int currSegmentType = -1; // need this for rebuildings.

    public ComplexCreateEditor(long handle,Internal data, int segmentType,boolean keepZ){
        super(handle,data,ModeValue.COMPLEX_CONTOUR,keepZ);

        currSegmentType = segmentType;
    }

    /**
     * Does nothing while no section exists. Runs of Cubic or Conic sections rebuild the last
     * redrawPortion sections from arr_start, a straight-line run rebuilds only its tail section,
     * and a null arr_start matches neither.
     */
    protected void rebuildContour(){
        
        if (CSection.lstTail==null) return;
        
        if  (
            (arr_start instanceof Cubic)||
            (arr_start instanceof Conic)
        )
            CSection.rebuildLastSections(redrawPortion, arr_start);

        if  (
            (arr_start instanceof StraightLine)
        )
           CSection.lstTail.Build();
                
        return;
    }
    
    protected void decreaseContour(){
    // remove the last node and the last section
        
        Knot.deleteTail();
        
        // Kept before deletion so it can be compared with arr_start afterwards.
        CSection lst_type = CSection.lstTail;
        
        if (CSection.lstTail==null) return;
        
        
        CSection.lstTail.delete();
        
        // With the last section gone there is no run left to start from.
        if(CSection.lstTail==null) {
            
            arr_start = null;
            return;
        }

        // reset, if the start of array of sections of this type is erased
        if (arr_start==lst_type) arr_start = 
            CSection.getStartOfArrayOf(CSection.lstTail.type());
                
       	    // When the deleted section began the run, arr_start was just re-found from the new
       	    // tail section's type; smoothing restarts from the run start.
       	    ReSmoothFrom(arr_start);
       
        return;
    }
    
    

    /**
     * Appends a knot at coords and, once there are at least two knots, a section of
     * currSegmentType from the previous tail to it.
     */
    protected void increaseContour(double[] coords){
    
    Knot last = Knot.lstTail;
    // init the knot in no time
    Knot new_lst = new Knot();
            new_lst.defaultInit(coords);
        
    
    // check for just 1-st knot -no need to extras actions                        
    if (Knot.knotsNum <= 1)  { 
                // The first knot has no predecessor, so no section is made.
                return;            
    }
    
    CSection new_sSec=null;
   
    switch (currSegmentType){
    
        case CSection.CSectionType.CUBIC:
                new_sSec = new Cubic(last,new_lst);
                break;
        case CSection.CSectionType.STRAIGHT_LINE:
                new_sSec = new StraightLine(last,new_lst);
                break;
        case CSection.CSectionType.CONIC:
                new_sSec = new Conic(last,new_lst);
                break;
                            
                
    }
    
    new_sSec.defaultInit(); // beta init
            
    // now open (but one) sections must be the shape of currSegmentType
    // see decreaseContour -arr_start nullification
           
    new_sSec.resetInternalData();
    
    // A new run starts when there is none or the type changed; e.g. drawing cubics and then
    // switching to lines makes the first line the run start.
    if (arr_start == null) // the initiation
           arr_start = new_sSec;
    
    if (arr_start.type() != currSegmentType)
           arr_start = new_sSec;
    
    // Re-smoothing is applied from the run start rather than from the new section alone.
    ReSmoothFrom(arr_start);
      
    return;
    }

    /**
     * A click adds a new knot when the tail is fixed, or else drops the floating tail knot at p,
     * then marks the tail fixed. A click while ready to close snaps to the head and finishes the
     * contour through onOk.
     */
    public void onLButtonDw(int flags, double[] p)
    {
        this.applyObjectSnap(p);// snap
        
        // bLastKnotFixed means the previous tail knot is fixed
        
        if (bReadyToClose) {
            
            // Uses the head knot's own coordinates so the contour closes exactly on it.
            p = Knot.lstHead.getCoords(); 
        }   
            
        if (bLastKnotFixed)
        {
            increaseContour(p);
       
        } else {  //  []   -----[]    --click--> (*) 
                  //     Done like mouseMove -but w/o obj search.
                 //()-----[]      ()--click--> ()----()
                
            Knot.lstTail.setCoords(p);
            
            ReSmoothFrom(arr_start);

        }

        if (bToDrawKnots) Knot.lstTail.Draw();
        
        if (Knot.knotsNum > 1) {
            this.rebuildContour();
            toRedrawNum=redrawPortion - 1;
            CSection.drawSingleBeforeLastSections(redrawPortion);
        }
        
        // replace not fixed Last by fixed Last
        bLastKnotFixed = true;
           
        if (bReadyToClose) {
            Knot.lstTail.Erase();
            Knot.bClosed = true;
            onOk();
        }

    }

    public void onMouseMove(int btn, double[] p)
    { // bLastKnotFixed==false only after at least 1 knot exists
        if (Knot.knotsNum == 0) return;
                        
        // The first move after a fixed knot creates a floating knot and section; later moves only
        // drag that floating knot.
        if (bLastKnotFixed)
            { //  ... <) ---[]  --mouseMove--> ... <) ---()
            
            bLastKnotFixed = false;   
            
            increaseContour(p);
            
        } else {    // [] -----()     --mouseMove--> ()
                  
            Knot.lstTail.setCoords(p);
            ReSmoothFrom(arr_start);
                
        }
        toRedrawNum = redrawPortion;
            
        rebuildContour();      
                
        if (
            (Knot.knotsNum > 3) &&  bToDrawKnots 
        ){ // since at least 4 knots contour can be of "e" or "8" shape
                
	    // Picks objects at the cursor point; hitting the head knot's image arms closing and
	    // returns early so the flag stays set.
	    int[] pickRet=bCAD.getObjectsInArea(ctxt, p,p,true,2);
	    if ( pickRet != null ){
	    
                for (int i = 0; i<pickRet.length;i++)
                    if (Knot.lstHead.hasSameImage(pickRet[i])){
                        {

                            bReadyToClose = true;
                            // show the head knot as the closing one
                            Knot.lstHead.Erase();
                            Knot.lstHead.DrawAlternate();

                            return;
                        }
                    }
            }
                    
            // The cursor has left the head knot, so closing is disarmed and the head is redrawn
            // normally.
            if (bReadyToClose) {
                bReadyToClose = false;
                Knot.lstHead.Erase();
                Knot.lstHead.Draw();
            }
        }    
    }

    public void onInit()
    {
        super.onInit();
    }
    
    public void setCurrentSegmentType(int type)
    {
        
        if (currSegmentType == type) return;

        // With a fixed tail only the type changes, taking effect for the next section; otherwise
        // the floating section is removed and re-added at the same tail position with the new
        // type.
        if (bLastKnotFixed) {
            currSegmentType = type;
            return; 
        }

        // Captured before decreaseContour removes the tail so its position can be reused.
        Knot prelstTail = Knot.lstTail;

        decreaseContour();
        rebuildContour();
        
        currSegmentType = type;
        increaseContour(prelstTail.getCoords());
        rebuildContour();        
    }
    
    public void Done(){
        
        // Ignored when the editor is not running.
        if (!bIsRunning) return;
        
        onOk();
        onExit(0);
        
    }
    
    public void onOk()
    { 
        super.onOk();
        // Cleared so the next contour starts a new run.
        arr_start = null;
    }
    
    
    public void onChar(char code)
    {
    // Escape finishes the contour; any key other than Backspace is ignored.
    if (code == '\033')  { onOk();  return;} 
	if( code != '\b') return; // Back space
	
	if (Knot.knotsNum == 0) return; 
	
	if (! bLastKnotFixed)  {
		// 1. clear last section drawing (non-fixed)
		CSection.eraseSingleBeforeLastSections(redrawPortion);
		
		// 2. delete last section (non-fixed)
		this.decreaseContour();
		
		// 3. clear last knot drawing (non-fixed)          
		Knot.lstTail.Erase();
		
		// 4. processing
		// 4.1. Deleting single node contour case 
		if (Knot.knotsNum == 1) {
                    // When only the first knot remains it is deleted as well.
                    Knot.lstTail.delete();
                    bLastKnotFixed = true;
                }
                
		// 4.2. last section is of another type
		else if (CSection.lstTail.getTypeID() != currSegmentType)
                {
                    // Also removes the fixed section before the floating one when its type differs
                    // from currSegmentType.
                    decreaseContour();
                    bLastKnotFixed = true;
                }
	}
	else {
            // 1.- clear last knot /node                 
            Knot.lstTail.Erase();            
            // 2.- clear last section, 3- delete last section
            CSection.eraseSingleBeforeLastSections(redrawPortion - 1);
                        
            // With a fixed tail, Backspace removes the tail knot and its section.
            decreaseContour();                 
        }
        
        if (Knot.knotsNum > 1) {
            this.rebuildContour();
            
        }
            
        toRedrawNum = redrawPortion - 1;            

        if (bReadyToClose) {        
                bReadyToClose = false;
                Knot.lstHead.Erase();
                Knot.lstHead.Draw();
        }
        
        return;
    }
     
    static private void ReSmoothFrom(CSection Sec){
        
            // Null and StraightLine starts need no smoothing; only Cubic and Conic runs are
            // re-smoothed.
            if (Sec==null) return;
        
            if (Sec instanceof Cubic)
               Cubic.reSmoothContour(false,(Cubic) Sec);
            else if (Sec instanceof Conic)
                Conic.reSmoothContour((Conic)Sec);
                
            return;
    }
}
