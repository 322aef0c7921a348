/**
 * Stores and restores model state as object data in bCAD, keyed by line number and three fixed
 * GUID strings. setData writes Knot data and vertices under the first key, CSection data under the
 * second, and the held Internal representation's data and vertices under the third. getData reads
 * those same five slots back, and tstObjectForData checks that all five are present. The static
 * helpers convert long and int values to and from big-endian byte arrays.
 */
public class Serializer
{
  private static final String oneGuidStr = "{67D329F0-A255-11d3-B5DC-0000E8DBB86D}";
  private static final String twoGuidStr = "{67D329F1-A255-11d3-B5DC-0000E8DBB86D}";
  private static final String threeGuidStr = "{3FFE2741-A30D-11d3-B5DD-0000E8DBB86D}";

  /**
   * Internal object whose data and vertices fill the third-key slots.
   */
  private final Internal representation;
        /**
         * Context handle passed as the first argument of every bCAD call made by setData and
         * getData.
         */
        private final long ctxt;

// splits the value into 8 bytes, most significant first
public static byte [] DecomposeIntoBytes (long value)
{
    byte[] outcome = new byte[8];

    // Each pass takes the top remaining byte: 0x0102030405060708 yields 0x01 and leaves
    // 0x02030405060708 for the next pass.
    for (int iterator=0, shift=56 ; iterator < 7 ; iterator++, shift-=8)
    {
        long topByte = value >> shift;  // with sign
        outcome[iterator] = (byte) topByte;

        // The arithmetic shift rounds down, so subtracting it back leaves a non-negative remainder
        // even for negative input: -1 gives 0xFF, then 0x00FFFFFFFFFFFFFF.
        value-=topByte << shift;
    }

    outcome[7] = (byte) value;
    return outcome;
}

// splits the value into 4 bytes, most significant first
public static byte [] DecomposeIntoBytes (int value)
{
    byte[] outcome = new byte[4];

    for (int iterator=0, shift=24 ; iterator < 3 ; iterator++, shift-=8)
    {
        int topByte = value >> shift;  // with sign
        outcome[iterator] = (byte) topByte;

        value-=topByte << shift;
    }

    outcome[3] = (byte) value;
    return outcome;
}

/**
 * Inverse of the long DecomposeIntoBytes. It reads exactly the first 8 bytes, most significant
 * first, so a shorter array throws ArrayIndexOutOfBoundsException.
 */
public static long ComposeBytesToLong(byte[] bytes)
{
    long bytesSum = 0;

    for (int i = 0 ; i < 8 ; i++)
    {
        if (bytes[i] < 0)
        {
            // A negative byte is turned back into its unsigned value: -1 becomes 127 here and 0xFF
            // after the OR with 0x80, and -128 becomes 0x80.
            bytesSum|= (bytes[i] + 0x080) | 0x0000000000000080L;
        }
        else
            bytesSum|= bytes[i];

        // Skipping the shift after the last byte leaves the first byte in the top 8 bits.
        if (i < 7) bytesSum<<=8;
    }
    return bytesSum;
}

///////////////////////////////////////////////////////////

public static  int ComposeBytesToInt(byte[] bytes)
{
    // Same big-endian rebuild as ComposeBytesToLong, over the first 4 bytes, inverse of the int
    // DecomposeIntoBytes.
    int bytesSum = 0;

    for (int i = 0 ; i < 4 ; i++)
    {
        if (bytes[i] < 0)
        {
            bytesSum|= (bytes[i] + 0x080) | 0x0000000000000080;
        }
        else
            bytesSum|= bytes[i];

        if (i < 3) bytesSum<<=8;
    }
    return(bytesSum);
}


   /**
    * Returns true only when all five slots that setData writes for this line report 1. The &&
    * chain stops at the first failing check, and it uses the caller's context rather than an
    * instance's.
    */
   public static boolean tstObjectForData(long context, int line_number)
   {
      boolean verdict = false;

      if (bCAD.chkObjectVertices(context, line_number, threeGuidStr) == 1
              && bCAD.chkObjectData(context, line_number, threeGuidStr) == 1
              && bCAD.chkObjectData(context, line_number, oneGuidStr) == 1
              && bCAD.chkObjectVertices(context, line_number, oneGuidStr) == 1
              && bCAD.chkObjectData(context, line_number, twoGuidStr) == 1)
          verdict = true;

      return verdict;
   }


   public void setData(int line_number)
   {
       // -1 marks no line, so nothing is written.
       if (line_number == -1) return;

       bCAD.setObjectData(ctxt, line_number, oneGuidStr, Knot.getSerializableData());
       bCAD.setObjectVertices(ctxt, line_number, oneGuidStr, Knot.getSerializableVertices());

       bCAD.setObjectData(ctxt, line_number, twoGuidStr, CSection.getSerializableData());
       bCAD.setObjectVertices(ctxt, line_number, threeGuidStr, representation.getSerializableVertices());

       bCAD.setObjectData(ctxt, line_number, threeGuidStr, representation.getSerializableData());
   }


   public void getData(int line_number)
   {
       // Same -1 guard, so the objects keep their current state.
       if (line_number == -1) return;

       representation.resurrectWithData(bCAD.getObjectData(ctxt, line_number, threeGuidStr));
       representation.setSerializableVertices(bCAD.getObjectVertices(ctxt, line_number, threeGuidStr));
       CSection.resurrectWithData(bCAD.getObjectData(ctxt, line_number, twoGuidStr));
       Knot.resurrectWithData(bCAD.getObjectData(ctxt, line_number, oneGuidStr));
       Knot.setSerializableVertices(bCAD.getObjectVertices(ctxt, line_number, oneGuidStr));
   }


   /**
    * The context and representation are fixed for the object's lifetime.
    */
   public Serializer (long context, Internal newRepresentation)
  {
     representation =  newRepresentation;
     ctxt = context;
  }


}
