/**
 * Keeps a chain of 3D knots linked through CSection objects: sectionFwd leads to the next knot and
 * sectionBwd to the previous one, while the static lstHead, lstTail, knotsNum and bClosed describe
 * the one chain that all instances share. staticInit must run first to set the drawing context,
 * scale and Internal representation, after which defaultInit appends knots and mirrors their
 * coordinates into the representation by index number. Each knot draws itself through bCAD as a
 * small box and keeps the returned id for erasing and hit-testing. The handle methods reposition
 * the tangent handle points stored in the adjacent sections, and the serialization methods pack
 * per-knot flags and stored tangent offsets into flat arrays in chain order.
 */
public class Knot {

  /**
   * Drawing context passed to every bCAD call; it is -1 until staticInit sets it.
   */
  static private long ctxt=-1;

  /**
   * Box sizes are divided by this, so the edge is 4/scale and the corner offset is 2/scale; for
   * example, scale 2 gives an edge of 2 centred on the knot.
   */
  static private double scale=-1;
  static private Internal Representation=null;

  static public Knot lstHead=null,lstTail=null;
  static public int knotsNum=0;

  static public boolean bClosed;

  /**
   * Doubles as the index of this knot in Representation, so numbers must stay 0..knotsNum-1 in
   * chain order.
   */
  public int number=-1; // The sequence number of knot

  /**
   * getCoords hands out this array itself, so callers can change it in place.
   */
  private double knot[]=new double[3];
  public CSection sectionFwd=null,sectionBwd=null;
  /**
   * bCAD id of the drawn box, or -1 when nothing is drawn; each Draw overwrites it.
   */
  private int idObj=-1;
  /**
   * A set flag means that handle was collapsed onto the knot, so DrawHandles skips it and isSmooth
   * reports false.
   */
  public boolean bDisBwdHandle=false,bDisFwdHandle=false;
  /**
   * Offset of each handle from the knot, saved when the handle is disabled and used to restore it
   * later.
   */
  private double disabledTVectorFwd[]=new double[3],
                 disabledTVectorBwd[]=new double[3];
  /**
   * When set, setTVector*Coords leaves the opposite handle's direction (rotation) or length
   * (resizing) unchanged.
   */
  public boolean toShowHandles=false,
                 toSeparateRotation=false,toSeparateResizing=false;

  public Knot(){
    // Only counts the knot; numbering and head/tail placement happen in placeAtTheEnd, placeAfter
    // or defaultInit.
    knotsNum++;
  }

  // ========================================
  // === Page update methods ================
  // ========================================

  public static void DrawAllKnots(boolean includeNext){
    // Draws every knot before lstTail; the tail itself is drawn only when includeNext is true, as
    // the next knot after the last one drawn.
    Knot k=lstHead;
    if(k==null)return;
    if(k==lstTail){if(includeNext)k.Draw();return;}
    while(k.getNext()!=lstTail){
      k.Draw();
      k=k.getNext();
    }
    k.Draw();
    if(includeNext)k.getNext().Draw();
  }

  public static void EraseAllKnots(){
    Knot k=lstHead;
    if(k==null)return;
    while(k!=lstTail){
      k.Erase();
      k=k.getNext();
    }
    k.Erase();
  }

  public void Erase(){
    // Deletes the box from the scene and marks the knot as undrawn.
    if(idObj!=-1)bCAD.deleteObject(ctxt,idObj);
    idObj=-1;
  }

  private static double corner[]=new double[3];
  private static final int closingColor=38;

  public void Draw(){
    // Each Draw variant saves the current colour, sets its own colour, draws a cube centred on the
    // knot and then restores the colour.
    int col=bCAD.setColor(ctxt,200);
    for(int i=0;i<3;i++)corner[i]=knot[i]-2/scale;
    idObj=bCAD.createBox(ctxt,corner,4/scale,4/scale,4/scale,3,3,3);
    bCAD.setColor(ctxt,col);
  };
  public void DrawActive(){
    int col=bCAD.setColor(ctxt,60);
    for(int i=0;i<3;i++)corner[i]=knot[i]-2/scale;
    idObj=bCAD.createBox(ctxt,corner,4/scale,4/scale,4/scale,3,3,3);
    bCAD.setColor(ctxt,col);
  }
  public void DrawAlternate(){
    int col=bCAD.setColor(ctxt,closingColor);
    for(int i=0;i<3;i++)corner[i]=knot[i]-2/scale;
    idObj=bCAD.createBox(ctxt,corner,4/scale,4/scale,4/scale,3,3,3);
    bCAD.setColor(ctxt,col);
  }

  /**
   * Scratch vectors shared by the handle methods; their contents are rebuilt on every call.
   */
  static private double oneEnd[]=new double[3],oneStart[]=new double[3],
                        twoEnd[]=new double[3],twoStart[]=new double[3];

  /**
   * Returns -1 unless the knot is smooth, otherwise the angle in degrees between the incoming and
   * outgoing handle offsets. Opposite handles give a cosine of -1 and an angle of 180, and a
   * zero-length handle leaves the cosine at 0, giving 90.
   */
  public double GetAngleBetweenHandles(){
    if(!isSmooth())return -1;
    // handleCoordsFwd is the incoming handle, kept at the forward end of sectionBwd;
    // handleCoordsBwd is the outgoing handle, kept at the backward end of sectionFwd.
    double handleCoordsFwd[]=sectionBwd.getFwdHandleCoords(),
           handleCoordsBwd[]=sectionFwd.getBwdHandleCoords();
    double d1,d2,scalarProduct=0;
    d1=Math.sqrt((handleCoordsFwd[0]-knot[0])*(handleCoordsFwd[0]-knot[0])+
                 (handleCoordsFwd[1]-knot[1])*(handleCoordsFwd[1]-knot[1])+
                 (handleCoordsFwd[2]-knot[2])*(handleCoordsFwd[2]-knot[2]));
    d2=Math.sqrt((handleCoordsBwd[0]-knot[0])*(handleCoordsBwd[0]-knot[0])+
                 (handleCoordsBwd[1]-knot[1])*(handleCoordsBwd[1]-knot[1])+
                 (handleCoordsBwd[2]-knot[2])*(handleCoordsBwd[2]-knot[2]));
    if((d1!=0)&&(d2!=0))scalarProduct=(
      (handleCoordsFwd[0]-knot[0])*(handleCoordsBwd[0]-knot[0])+
      (handleCoordsFwd[1]-knot[1])*(handleCoordsBwd[1]-knot[1])+
      (handleCoordsFwd[2]-knot[2])*(handleCoordsBwd[2]-knot[2]))/(d1*d2);
    // Clamping guards against rounding pushing the cosine just past ±1, which would make acos
    // return NaN.
    if(scalarProduct>1)scalarProduct=1;
    if(scalarProduct<-1)scalarProduct=-1;
    return Math.acos(scalarProduct)*(180/Math.PI);
  }

  static private double tmpHandle[]=new double[3];

  void EraseHandles(boolean eraseBwd,boolean eraseFwd){
    if(eraseBwd&&sectionBwd!=null)sectionBwd.EraseFwdHandle();
    if(eraseFwd&&sectionFwd!=null)sectionFwd.EraseBwdHandle();
  }
  
  void DrawHandles(boolean drawBwd,boolean drawFwd){
   // Disabled handles are not drawn, since they sit on the knot.
   if(drawBwd&&(!bDisBwdHandle)&&(sectionBwd!=null))sectionBwd.DrawFwdHandle();
   if(drawFwd&&(!bDisFwdHandle)&&(sectionFwd!=null))sectionFwd.DrawBwdHandle();
  }

  static void EraseAllHandles(){
    Knot k=lstHead;
    if(k==null)return;
    while(k!=lstTail){
      k.EraseHandles(true,true);
      k=k.getNext();
    }
    k.EraseHandles(true,true);
  }

  // ================
  // ==== Handles ===
  // ================

  public void LineUpTVectorFwd(){
    // Sets the outgoing handle opposite to the incoming one while keeping the outgoing length d2.
    // For a knot at the origin with incoming (-2,0,0) and outgoing (0,3,0), d1=2 and d2=3, so the
    // new outgoing handle is (2,0,0)*3/2 = (3,0,0). The method does nothing when the incoming
    // handle has zero length.
    double handleCoordsFwd[]=sectionBwd.getFwdHandleCoords(),
           handleCoordsBwd[]=sectionFwd.getBwdHandleCoords();
    double d1,d2;
    d1=Math.sqrt((handleCoordsFwd[0]-knot[0])*(handleCoordsFwd[0]-knot[0])+
                 (handleCoordsFwd[1]-knot[1])*(handleCoordsFwd[1]-knot[1])+
                 (handleCoordsFwd[2]-knot[2])*(handleCoordsFwd[2]-knot[2]));
    d2=Math.sqrt((handleCoordsBwd[0]-knot[0])*(handleCoordsBwd[0]-knot[0])+
                 (handleCoordsBwd[1]-knot[1])*(handleCoordsBwd[1]-knot[1])+
                 (handleCoordsBwd[2]-knot[2])*(handleCoordsBwd[2]-knot[2]));
    if(d1==0)return;
    for(int i=0;i<3;i++)
      oneEnd[i]=(knot[i]-handleCoordsFwd[i])*d2/d1+knot[i];
      sectionFwd.placeBwdHandle(oneEnd);
  }

  public void LineUpTVectorBwd(){
    // Mirror of LineUpTVectorFwd: the incoming handle is turned opposite to the outgoing one while
    // keeping its own length d1, and the method stops if the outgoing handle has zero length.
    double handleCoordsFwd[]=sectionBwd.getFwdHandleCoords(),
           handleCoordsBwd[]=sectionFwd.getBwdHandleCoords();
    double d1,d2;
    d1=Math.sqrt((handleCoordsFwd[0]-knot[0])*(handleCoordsFwd[0]-knot[0])+
                 (handleCoordsFwd[1]-knot[1])*(handleCoordsFwd[1]-knot[1])+
                 (handleCoordsFwd[2]-knot[2])*(handleCoordsFwd[2]-knot[2]));
    d2=Math.sqrt((handleCoordsBwd[0]-knot[0])*(handleCoordsBwd[0]-knot[0])+
                 (handleCoordsBwd[1]-knot[1])*(handleCoordsBwd[1]-knot[1])+
                 (handleCoordsBwd[2]-knot[2])*(handleCoordsBwd[2]-knot[2]));
    if(d2==0)return;
    for(int i=0;i<3;i++)
      oneEnd[i]=(knot[i]-handleCoordsBwd[i])*d1/d2+knot[i];
      sectionBwd.placeFwdHandle(oneEnd);
  }

  public void MakeEqualToTVectorFwd(){
    // Keeps the incoming handle's direction but gives it the outgoing length. For example, an
    // incoming offset of (-2,0,0) with an outgoing length of 3 becomes (-3,0,0).
    double handleCoordsFwd[]=sectionBwd.getFwdHandleCoords(),
           handleCoordsBwd[]=sectionFwd.getBwdHandleCoords();
    double d1,d2;
    d1=Math.sqrt((handleCoordsFwd[0]-knot[0])*(handleCoordsFwd[0]-knot[0])+
                 (handleCoordsFwd[1]-knot[1])*(handleCoordsFwd[1]-knot[1])+
                 (handleCoordsFwd[2]-knot[2])*(handleCoordsFwd[2]-knot[2]));
    d2=Math.sqrt((handleCoordsBwd[0]-knot[0])*(handleCoordsBwd[0]-knot[0])+
                 (handleCoordsBwd[1]-knot[1])*(handleCoordsBwd[1]-knot[1])+
                 (handleCoordsBwd[2]-knot[2])*(handleCoordsBwd[2]-knot[2]));
    if(d1!=0)
      for(int i=0;i<3;i++)
        oneEnd[i]=(handleCoordsFwd[i]-knot[i])*d2/d1+knot[i];
    else for(int i=0;i<3;i++)oneEnd[i]=-handleCoordsBwd[i]+2*knot[i];
    sectionBwd.placeFwdHandle(oneEnd);
  }

  public void MakeEqualToTVectorBwd(){
    // Keeps the outgoing handle's direction but gives it the incoming length d1.
    double handleCoordsFwd[]=sectionBwd.getFwdHandleCoords(),
           handleCoordsBwd[]=sectionFwd.getBwdHandleCoords();
    double d1,d2;
    d1=Math.sqrt((handleCoordsFwd[0]-knot[0])*(handleCoordsFwd[0]-knot[0])+
                 (handleCoordsFwd[1]-knot[1])*(handleCoordsFwd[1]-knot[1])+
                 (handleCoordsFwd[2]-knot[2])*(handleCoordsFwd[2]-knot[2]));
    d2=Math.sqrt((handleCoordsBwd[0]-knot[0])*(handleCoordsBwd[0]-knot[0])+
                 (handleCoordsBwd[1]-knot[1])*(handleCoordsBwd[1]-knot[1])+
                 (handleCoordsBwd[2]-knot[2])*(handleCoordsBwd[2]-knot[2]));
    if(d2!=0)
      for(int i=0;i<3;i++)
        oneEnd[i]=(handleCoordsBwd[i]-knot[i])*d1/d2+knot[i];
    else for(int i=0;i<3;i++)oneEnd[i]=-handleCoordsFwd[i]+2*knot[i];
    sectionFwd.placeBwdHandle(oneEnd);
  }

 public boolean tstSectionsHandling(){
   // True only when both neighbouring sections exist and report being handled.
   if((sectionBwd==null)||(!sectionBwd.isHandled()))return false;
   if((sectionFwd==null)||(!sectionFwd.isHandled()))return false;
   return true;
 }

 public static byte[] getSerializableData(){
   // Layout per knot: the bwd-disabled byte (skipped for the head), the fwd-disabled byte (skipped
   // for the tail), then the rotation and resizing bytes, followed by one final closed byte. For 3
   // knots that is 2*2+2*3+1 = 11 bytes.
   byte sData[]=new byte[2*(knotsNum-1)+2*knotsNum+1];
   Knot knot=lstHead;
   int i=0;
   // The walk ends when getNext returns null, that is, past a knot without a forward section.
   while(knot!=null){
     if(knot!=lstHead)sData[i++]=(knot.bDisBwdHandle?(byte)1:(byte)0);
     if(knot!=lstTail)sData[i++]=(knot.bDisFwdHandle?(byte)1:(byte)0);
     sData[i++]=(knot.toSeparateRotation?(byte)1:(byte)0);
     sData[i++]=(knot.toSeparateResizing?(byte)1:(byte)0);
     knot=knot.getNext();
   }
   sData[i++]=(bClosed?(byte)1:(byte)0);
   return sData;
  }

 /**
  * Reads the layout written by getSerializableData. A length above 2*(knotsNum-2)+7 includes the
  * rotation and resizing pairs; otherwise those flags are reset to false. For 3 knots, 11 bytes is
  * the full layout and 9 bytes means 4 leading bytes followed by the handle flags only.
  */
 public static void resurrectWithData(byte sData[]){
   Knot knot=lstHead;
   int i=0;
   // This data length has 4 leading bytes that are skipped
   if(sData.length==2*(knotsNum-2)+7)i=4;
   while(knot!=null){
     if(knot!=lstHead)knot.bDisBwdHandle=(sData[i++]==1);
     if(knot!=lstTail)knot.bDisFwdHandle=(sData[i++]==1);
     if(sData.length>2*(knotsNum-2)+7){
       knot.toSeparateRotation=(sData[i++]==1);
       knot.toSeparateResizing=(sData[i++]==1);
     }
     else{
       knot.toSeparateRotation=false;
       knot.toSeparateResizing=false;
     }
     knot=knot.getNext();
   }
   bClosed=(sData[i++]==1);
 }

 /**
  * Each stored offset is 3 doubles; the head contributes only its forward offset and the tail only
  * its backward one, giving 2*3*(knotsNum-1) values, for example 12 for 3 knots.
  */
 public static double getSerializableVertices()[]{
   double vData[]=new double[2*3*(knotsNum-1)];
   Knot knot=lstHead;
   int i=0;
   while(knot!=null){
     if(knot!=lstHead)
       for(int j=0;j<3;j++)vData[i++]=knot.disabledTVectorBwd[j];
     if(knot!=lstTail)
       for(int j=0;j<3;j++)vData[i++]=knot.disabledTVectorFwd[j];
     knot=knot.getNext();
   }
   return vData;
  }

  public static void setSerializableVertices(double vData[]){
    // Reads in exactly the order getSerializableVertices writes, so vData must have that length
    // and order.
    Knot knot=lstHead;
    int i=0;
    while(knot!=null){
      if(knot!=lstHead)
        for(int j=0;j<3;j++)knot.disabledTVectorBwd[j]=vData[i++];
      if(knot!=lstTail)
        for(int j=0;j<3;j++)knot.disabledTVectorFwd[j]=vData[i++];
      knot=knot.getNext();
    }
  }

  // ==============================
  // ==== Sequence manipulation ===
  // ==============================

 public Knot getPrev(){
   // Neighbours are found through the shared sections; the result is null at the ends of an open
   // chain.
   return sectionBwd==null?null:sectionBwd.getBwdKnot();
 }

 public Knot getNext(){
   return sectionFwd==null?null:sectionFwd.getFwdKnot();
 }

 public void placeAtTheEnd(){
   // The new knot takes the next number after the tail, or becomes both head and number 0 in an
   // empty chain. No sections are linked here.
   if(lstTail!=null)number=lstTail.number+1;
   else{  // +++ No knots so far +++
     lstHead=this;
     number=0;
    }
    lstTail=this;
  }
  
  public void placeAfter(Knot bknot){
    // Sections must already link this knot after bknot, because renumbering walks forward from
    // this knot with getNext and adds 1 to each following number up to lstTail.
    if(lstTail==bknot)lstTail=this;
    number=bknot.number+1;
    Knot hk=this;
    while(hk!=lstTail){
      hk=hk.getNext();hk.number++;
    }
  }

  public void setDisabledBwdHandle(boolean bHandle,boolean toPlaceHandles){
    // A call that does not change the flag has no effect.
    if(this.bDisBwdHandle==bHandle)return;
    this.bDisBwdHandle=bHandle;
    // Without a handled backward section there is no handle to save, so the stored offset is
    // zeroed.
    if(!sectionBwd.isHandled()){
      for(int i=0;i<3;i++)disabledTVectorBwd[i]=0.0;
      return;
    }
    // Disabling saves the handle offset and moves the handle onto the knot. For a knot at (1,1,0)
    // with its handle at (3,1,0), the saved offset is (2,0,0). Re-enabling puts the handle at
    // knot+(2,0,0), even if the knot has moved. With toPlaceHandles false, only the stored state
    // changes.
    if(this.bDisBwdHandle){
      double handle[];
      handle=sectionBwd.getFwdHandleCoords();
      for(int i=0;i<3;i++){
         disabledTVectorBwd[i]=handle[i]-knot[i];
         tmpHandle[i]=knot[i];
        }
        if(toPlaceHandles)sectionBwd.placeFwdHandle(tmpHandle);
      }
    else{
      for(int i=0;i<3;i++)tmpHandle[i]=disabledTVectorBwd[i]+knot[i];
      if(toPlaceHandles)sectionBwd.placeFwdHandle(tmpHandle);
    }
  }

  public void setDisabledFwdHandle(boolean bHandle,boolean toPlaceHandles){
    // Forward counterpart of setDisabledBwdHandle, acting on the outgoing handle held at the
    // backward end of sectionFwd.
    if(this.bDisFwdHandle==bHandle)return;
    this.bDisFwdHandle=bHandle;
    if(!sectionFwd.isHandled()){
      for(int i=0;i<3;i++)disabledTVectorFwd[i]=0.0;
      return;
    }
    if(this.bDisFwdHandle){
      double handle[];
      handle=sectionFwd.getBwdHandleCoords();
      for(int i=0;i<3;i++){
        disabledTVectorFwd[i]=handle[i]-knot[i];
        tmpHandle[i]=knot[i];
      }
      if(toPlaceHandles)sectionFwd.placeBwdHandle(tmpHandle);
    }
    else{
      for(int i=0;i<3;i++)tmpHandle[i]=disabledTVectorFwd[i]+knot[i];
      if(toPlaceHandles)sectionFwd.placeBwdHandle(tmpHandle);
    }
  }

  public double[] getFwdHandleCoords(){
    // The outgoing handle lives in the forward section, at its backward end.
    return (sectionFwd==null)?null:sectionFwd.getBwdHandleCoords();
  }

  public double[] getBwdHandleCoords(){
    return (sectionBwd==null)?null:sectionBwd.getFwdHandleCoords();
  }

  public static Knot getKnot(int number){
    // Linear search from the head by sequence number; returns null when no knot has that number.
    Knot knt=lstHead;
    while(knt!=null){
      if(number==knt.number)break;
      knt=knt.getNext();
    }
    return knt;
  }

  public static void deleteTail(){
    // Moves only the tail pointer and count, without unlinking sections. The representation index
    // removed is the new count, which is the old tail's number when numbers run 0..n-1.
    Knot hk=lstTail.getPrev();
    if(hk!=null)lstTail=hk;
    else{lstTail=null;
    lstHead=null;
    }
    knotsNum--;
    Representation.removeBezierKnot(knotsNum);
  }

  public static void CloseContour(){
    // Drops the last knot from the count and makes the old tail's backward section end at the head
    // instead. The head takes over the old tail's backward-disabled state, sharing the same offset
    // array by reference. The new tail is whatever lstHead.getPrev() returns after this rewiring.
    knotsNum--;
    Representation.CloseContour();
    lstTail.sectionBwd.setFwdKnot(lstHead);
    lstHead.bDisBwdHandle=lstTail.bDisBwdHandle;
    lstHead.disabledTVectorBwd=lstTail.disabledTVectorBwd;
    lstTail=lstHead.getPrev();
    bClosed=true;
  }

  public boolean isSmooth(){
    // Smooth means both sections exist, both are handled and neither handle is disabled.
    return ((sectionFwd==null)||(sectionBwd==null)||
          (!sectionFwd.isHandled())||(!sectionBwd.isHandled())||
          bDisBwdHandle||bDisFwdHandle)?false:true;
  }

  /**
   * Opens a closed contour at knt. The sequence is reordered so knt comes first, and the knots are
   * renumbered 0..knotsNum-1 from it. A new knot is then appended as the tail and takes the head's
   * former incoming section. That new tail copies the head's coordinates, handle offsets,
   * backward-disabled flag and display flag, while the head loses its backward section.
   */
  public static void BreakContourIn(Knot knt){
    if(knt!=lstHead){
      Representation.reOrderKnotSequence(knt.number);
      CSection.reOrderSectionsSequence(knt.sectionFwd);
    }
    Representation.BreakContour();
    lstHead=knt;
    lstTail=knt.getPrev();
    if(knt.number!=0){  // Renumber knots starting from the new head
      int ptr=0;
      // Runs over knotsNum knots before the new tail is added, so the new knot then gets number
      // knotsNum from placeAtTheEnd.
      while(ptr!=knotsNum){
        knt.number=ptr++;
        knt=knt.getNext();
      }
    }
    Knot nk=new Knot();
    nk.placeAtTheEnd();
    // lstTail is now the new knot, because placeAtTheEnd has just replaced it.
    lstHead.sectionBwd.setFwdKnot(lstTail);
    lstHead.sectionBwd=null;
    lstTail.sectionFwd=null;
    lstTail.bDisBwdHandle=lstHead.bDisBwdHandle;
    lstTail.toShowHandles=lstHead.toShowHandles;
    for(int i=0;i<3;i++){
      lstTail.knot[i]=lstHead.knot[i];
      lstTail.disabledTVectorFwd[i]=lstHead.disabledTVectorFwd[i];
      lstTail.disabledTVectorBwd[i]=lstHead.disabledTVectorBwd[i];
    }
    bClosed=false;
  }

  // ===================================
  // ==== Knot-specific manipulation ===
  // ===================================

  public boolean hasSameImage(int objectId){
    if(idObj!=objectId)return false;
    return true;
  }

  public static Knot tryToSelectKnot(double point[]){
    // For each id bCAD reports at the point, the chain is scanned from head to tail, and the first
    // knot whose box id matches is returned; otherwise the result is null.
    int objectImages[]=bCAD.getObjectsInArea(ctxt,point,point,true,0);
    if(objectImages==null)return null;
    for(int i=0;i<objectImages.length;i++){
      Knot knt=lstHead;
      while(knt!=lstTail){
        if(knt.hasSameImage(objectImages[i]))return knt;
        knt=knt.getNext();
      }
      if(lstTail.hasSameImage(objectImages[i]))return lstTail;
    }
    return null;
  }

  // ==========================
  // ==== Coords Assistance ===
  // ==========================

  public void resetExternalCoords(){
    // Pulls this knot's coordinates from the representation at its index number.
    double c[]=Representation.getBezierKnot(number);
    for(int i=0;i<3;i++)knot[i]=c[i];
  }

  public void resetInternalCoords(){
    Representation.placeBezierKnot(number,knot);
  }

  public double[] getCoords(){
    return knot;
  }

  public void setCoords(double inCoords[]){
    // Both adjacent sections must accept the new position before anything changes. If either
    // refuses, the knot stays where it is.
    if((sectionBwd!=null)&&(!sectionBwd.canFwdKnotBeReplaced(inCoords)))
      return;
    if((sectionFwd!=null)&&(!sectionFwd.canBwdKnotBeReplaced(inCoords)))
      return;
    // Sections are told about the move before the knot and representation are updated.
    if(sectionBwd!=null)sectionBwd.fwdKnotRePlaced(inCoords);
    if(sectionFwd!=null)sectionFwd.bwdKnotRePlaced(inCoords);
    for(int i=0;i<3;i++)knot[i]=inCoords[i];
    resetInternalCoords();
  }

  static public void staticInit(long brepCtxt, Internal br){
    ctxt=brepCtxt;
    // Drawing scale is the first component of the screen transform direction. The rest resets the
    // shared chain, so knots from an earlier chain are no longer reachable from the static fields.
    scale=bCAD.getScreenTform(ctxt).dir[0];
    Representation=br;
    bClosed=false;
    knotsNum=0;
    lstHead=null;
    lstTail=null;
  }

  public void defaultInit(double koord[]){
    // placeAtTheEnd runs first so that number is set before the representation is written at that
    // index. A null koord keeps the current coordinates, which are zeros for a new knot.
    placeAtTheEnd();
    Representation.addKnot();
    if(koord!=null)
      for(int i=0;i<3;i++)knot[i]=koord[i];
    Representation.placeBezierKnot(number,knot);
  }

  /**
   * Moves the outgoing handle to vector. When ToControlVectors is true, sectionBwd must exist, and
   * the incoming handle follows: it is rotated by the same rotation (unless toSeparateRotation is
   * set) and its length changes by the same amount. For example, an outgoing length going from 2
   * to 5 makes an incoming length of 4 become 7.
   */
  public void setTVectorForwardCoords(double vector[],
    boolean ToControlVectors){
    if((sectionFwd==null)||(!sectionFwd.isHandled()))return;
    double handleBwdCoords[]=sectionFwd.getBwdHandleCoords();
    for(int i=0;i<3;i++){
      oneStart[i]=handleBwdCoords[i]-knot[i];
      oneEnd[i]=vector[i]-knot[i];
    }
    if(ToControlVectors){
      double handleFwdCoords[]=sectionBwd.getFwdHandleCoords();
      for(int i=0;i<3;i++)twoStart[i]=handleFwdCoords[i]-knot[i];
      if(toSeparateRotation)
        for(int i=0;i<3;i++)twoEnd[i]=twoStart[i];
      else CCMatrix.rotateVector(oneStart,oneEnd,twoStart,twoEnd);
      double twoStartLen=Math.sqrt(twoStart[0]*twoStart[0]+
                                   twoStart[1]*twoStart[1]+
                                   twoStart[2]*twoStart[2]);
      double lengthNeeded;
      if(toSeparateResizing)
        lengthNeeded=Math.sqrt(twoStart[0]*twoStart[0]+
                               twoStart[1]*twoStart[1]+
                               twoStart[2]*twoStart[2]);
      else {
        double oneStartLen=Math.sqrt(oneStart[0]*oneStart[0]+
                                     oneStart[1]*oneStart[1]+
                                     oneStart[2]*oneStart[2]);
        double oneEndLen=Math.sqrt(oneEnd[0]*oneEnd[0]+
                                     oneEnd[1]*oneEnd[1]+
                                     oneEnd[2]*oneEnd[2]);
        double delta=oneEndLen-oneStartLen;
        // If the change would make the length zero or negative, the old length is kept.
        if(twoStartLen+delta>0)lengthNeeded=twoStartLen+delta;
        else lengthNeeded=twoStartLen;
      }
      double twoEndLen=Math.sqrt(twoEnd[0]*twoEnd[0]+
                                 twoEnd[1]*twoEnd[1]+
                                 twoEnd[2]*twoEnd[2]);
      // A zero-length rotated handle has no direction to scale, so it takes the new outgoing
      // offset instead.
      if(twoEndLen!=0.0)
        for(int i=0;i<3;i++)twoEnd[i]=twoEnd[i]*lengthNeeded/twoEndLen;
      else for(int i=0;i<3;i++)twoEnd[i]=oneEnd[i];
      for(int i=0;i<3;i++)twoEnd[i]+=knot[i];
      sectionBwd.placeFwdHandle(twoEnd);
    }
    for(int i=0;i<3;i++)oneEnd[i]+=knot[i];
    sectionFwd.placeBwdHandle(oneEnd);
  }

  /**
   * Mirror of setTVectorForwardCoords: moves the incoming handle and, when ToControlVectors is
   * true, makes the outgoing handle follow, which requires sectionFwd.
   */
  public void setTVectorBackwardCoords(double vector[],
    boolean ToControlVectors){
    if((sectionBwd==null)||(!sectionBwd.isHandled()))return;
    double handleFwdCoords[]=sectionBwd.getFwdHandleCoords();
    for(int i=0;i<3;i++){
      oneStart[i]=handleFwdCoords[i]-knot[i];
      oneEnd[i]=vector[i]-knot[i];
    }
    if(ToControlVectors){
      double handleBwdCoords[]=sectionFwd.getBwdHandleCoords();
      for(int i=0;i<3;i++)twoStart[i]=handleBwdCoords[i]-knot[i];
      if(toSeparateRotation)
        for(int i=0;i<3;i++)twoEnd[i]=twoStart[i];
      else CCMatrix.rotateVector(oneStart,oneEnd,twoStart,twoEnd);
      double twoStartLen=Math.sqrt(twoStart[0]*twoStart[0]+
                                   twoStart[1]*twoStart[1]+
                                   twoStart[2]*twoStart[2]);
      double lengthNeeded;
      if(toSeparateResizing)
        lengthNeeded=Math.sqrt(twoStart[0]*twoStart[0]+
                               twoStart[1]*twoStart[1]+
                               twoStart[2]*twoStart[2]);
      else {
        double oneStartLen=Math.sqrt(oneStart[0]*oneStart[0]+
                                     oneStart[1]*oneStart[1]+
                                     oneStart[2]*oneStart[2]);
        double oneEndLen=Math.sqrt(oneEnd[0]*oneEnd[0]+
                                     oneEnd[1]*oneEnd[1]+
                                     oneEnd[2]*oneEnd[2]);
        double delta=oneEndLen-oneStartLen;
        if(twoStartLen+delta>0)lengthNeeded=twoStartLen+delta;
        else lengthNeeded=twoStartLen;
      }
      double twoEndLen=Math.sqrt(twoEnd[0]*twoEnd[0]+
                                 twoEnd[1]*twoEnd[1]+
                                 twoEnd[2]*twoEnd[2]);
      if(twoEndLen!=0.0)
        for(int i=0;i<3;i++)twoEnd[i]=twoEnd[i]*lengthNeeded/twoEndLen;
      else for(int i=0;i<3;i++)twoEnd[i]=oneEnd[i];
      for(int i=0;i<3;i++)twoEnd[i]+=knot[i];
      sectionFwd.placeBwdHandle(twoEnd);
    }
    for(int i=0;i<3;i++)oneEnd[i]+=knot[i];
    sectionBwd.placeFwdHandle(oneEnd);
  }
  
  // =================================
  // ======== Total deletion =========
  // =================================

  public void delete(){
   // Removes the box and the representation entry, then decrements the numbers of every later knot
   // through the tail so that indices stay contiguous. Head and tail pointers move past this knot,
   // but the sections are left linked.
   if(idObj!=-1){
     bCAD.deleteObject(ctxt,idObj);
     idObj=-1;
   }
   Representation.removeBezierKnot(number);
   Knot knot=getNext();
   while(knot!=lstTail.getNext()){
     knot.number--;
     knot=knot.getNext();
   }
   if(this==lstHead)lstHead=getNext();
   if(this==lstTail)lstTail=getPrev();
   knotsNum--;
  }

  // ========== End of graphic knot-related methods =============

}
