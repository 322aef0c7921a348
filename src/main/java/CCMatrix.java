/**
 * Holds a 3×3 matrix of doubles and builds 3D rotations from direction vectors.
 * find_ToZ_RotateMatrix multiplies a rotation about X by one about Y so that a given vector is
 * carried onto the +Z axis. rotateToXZPlane follows that rotation with one about Z, chosen from a
 * second vector, and rotateVector conjugates such rotations to turn a vector. The private row
 * operations (swap, divide, subtract) serve InvertMat's elimination, and Mult composes rotations.
 * The static scratch objects aroundY, aroundZ and vec are shared by every call of the static
 * methods.
 */
class CCMatrix {
   /**
    * Row-major: mat[row][col]. Mult and MultToVector treat vectors as columns multiplied on the
    * right.
    */
   private double[][] mat = new double[3][3]; 
   /**
    * Scratch rotation about Y, reset at every find_ToZ_RotateMatrix call; its values are copied
    * into the returned matrix before return.
    */
   private static CCMatrix aroundY = new CCMatrix(); 
   /**
    * Scratch copy of vec1 for rotateToXZPlane, so the caller's array is left unchanged;
    * rotateVector's parameter of the same name shadows it.
    */
   private static double[] vec = new double[3]; 
   /**
    * rotateToXZPlane returns this very object, so the matrix a caller receives is overwritten by
    * the next call.
    */
   private static CCMatrix aroundZ = new CCMatrix(); 

   public void reset() { 
      int i, j; 
      for (i = 0; i<3; i++) 
         for (j = 0; j<3; j++) 
            mat[i][j] = 0;
   }

   /**
    * Partial-pivot search: returns the row at or below indY with the largest absolute entry in
    * column indY. If all are zero, it keeps indY, because max starts at 0 and the test is strict;
    * DivideString then rejects the zero pivot.
    */
   private int MaxElement(int indY) { 
      int n, indMax; 
      double max = 0, tmp; 

      indMax = indY; 
      for (n = indY; n<3; n++) { 
         tmp = Math.abs(mat[n][indY]); 
         if (tmp > max) { 
            max = tmp; 
            indMax = n; 
         } 
      } 
      return indMax; 
   } 

   // Inverts the matrix in place by Gauss-Jordan elimination with partial pivoting.
   public boolean InvertMat() { 
      int y; 
      int maximum_y; 
      int i, j; 
      double lengthOfString; 
      double sign;

      CCMatrix temp;
      CCMatrix work;

      lengthOfString = 1.0; 
      sign = 1.0;

      // Elimination runs on the copy work, while temp starts as the identity and receives the same
      // row operations, so mat changes only on success.
      temp = new CCMatrix(); 
      work = new CCMatrix(); 

      for (i = 0; i<3; i++)
         for (j = 0; j<3; j++) 
            work.ReInit(i, j, mat[i][j]);

      for (i = 0; i<3; i++)
         for (j = 0; j<3; j++)
            temp.ReInit(i, j, 0.0);

      for (i = 0; i<3; i++) 
               temp.ReInit(i, i, 1);

      // Forward pass: swap in the best pivot, scale the pivot row to 1, then clear column y below
      // it, leaving work unit upper triangular.
      for (y = 0; y<3; y++) { 
         maximum_y = work.MaxElement(y);
         if (work.SwapString(y, maximum_y)) 
            sign = -1.0 * sign; 

         temp.SwapString(y, maximum_y); 
         lengthOfString = work.Value(y, y); 

         // A pivot under 0.0001 in magnitude returns false with mat untouched.
         if (!work.DivideString(y, lengthOfString)) { 
            return false; 

         } 
         temp.DivideString(y, lengthOfString); 
         sign *= lengthOfString; 
         for (i = y + 1; i<3; i++) { 
            lengthOfString = work.Value(i, y); 
            work.SubtractString(i, y, lengthOfString); 
            temp.SubtractString(i, y, lengthOfString); 
         } 
      } 

      // Backward pass: since every diagonal entry of work is now 1, subtracting work[i][y] times
      // row y clears the entries above each pivot, and temp ends as the inverse.
      for (y = 2; y>= 0; y--) { 
         for (i = y - 1; i>= 0; i--) { 
            lengthOfString = work.Value(i, y); 
            work.SubtractString(i, y, lengthOfString); 
            temp.SubtractString(i, y, lengthOfString); 
         } 
      } 

      for (i = 0; i<3; i++)
         for (j = 0; j<3; j++)
            mat[i][j] = temp.Value(i, j);

      return true; 
   }

   /**
    * Row df minus rate times row sf, the elementary step used by both passes.
    */
   private void SubtractString(int df, int sf, double rate) { 
      int i; 
      for (i = 0; i<3; i++) 
         mat[df][i] -= (mat[sf][i] * rate); 
   }

   CCMatrix() {
      reset();
   }

   private void ReInit(int i, int j, double value) {
      mat[i][j] = value;
   }

   /**
    * Computes vector = mat·from. The input is read into locals first, so from and vector may be
    * the same array.
    */
   void MultToVector(double[] from, double[] vector) { 
      int i; 
      double x, y, z; 
      x = from[0]; 
      y = from[1]; 
      z = from[2]; 

      for (i = 0; i<3; i++) {
         vector[i] = mat[i][0] * x + mat[i][1] * y + mat[i][2] * z;
      } 
   }

   private boolean DivideString(int y, double lengthOfString) { 
      int i; 
      if (Math.abs(lengthOfString) < 0.0001) { 
         return false; 
      } 
      for (i = 0; i<3; i++) 
         mat[y][i] /= lengthOfString; 
      return true; 
   }

   /**
    * Writes the result into vec and also uses it to hold mx·vec1 on the way, so vec2 must not be
    * the same array as vec.
    */
   public static void rotateVector(double[] vec1, double[] prevY, double[] vec2, double[] vec) { 
      CCMatrix mx = find_ToZ_RotateMatrix(prevY); 
      mx.MultToVector(vec1, vec); 

      CCMatrix rm = find_ToZ_RotateMatrix(vec); 
      rm.Mult(mx); 

      mx.InvertMat(); 
      // rm already holds rm·mx here, so mx becomes mx⁻¹·rm·mx. It applies rm's turn in the frame
      // where prevY is the Z axis, then maps the result back.
      mx.Mult(rm); 
      mx.MultToVector(vec2, vec); 

   } 

   /**
    * Returns false when no swap is needed, which lets InvertMat flip its sign only on real swaps.
    */
   private boolean SwapString(int y, int y1) { 
      double temp; 
      int i; 

      if (y == y1) return false; 
      for (i = 0; i<3; i++) {
         temp = mat[y1][i]; 
         mat[y1][i] = mat[y][i]; 
         mat[y][i] = temp; 
      }
      return true; 
   }

   /**
    * Rotation about Y clears the x part, then rotation about X clears the y part. Example for
    * (3,0,4): z=16/25, zz=0.8, x=0.6, giving new z=3·0.6+4·0.8=5. With xy=0 and z>0, m is the
    * identity, so the result maps (3,0,4) to (0,0,5).
    */
   private static CCMatrix find_ToZ_RotateMatrix(double[] startVector) { 

      CCMatrix m = new CCMatrix(); 
      double xy, z, zz, x;

      aroundY.reset(); 

      xy = startVector[1]; 
      if (startVector[0] != 0) { 

         z = startVector[2] * startVector[2] / (startVector[2] * startVector[2] + startVector[0] * startVector[0]); 
         zz = Math.sqrt(z); 
         if (startVector[2] < 0) zz = -zz; 

         if (startVector[0] < 0) x = -Math.sqrt(1 - z); 
         else x = Math.sqrt(1 - z); 

         aroundY.ReInit(0, 0, zz); 
         aroundY.ReInit(1, 1, 1); 
         aroundY.ReInit(2, 0, x); 
         aroundY.ReInit(0, 2, -x); 
         aroundY.ReInit(2, 2, zz); 

         // New z is sqrt(x²+z²) of the input, the length left after the Y rotation.
         z = startVector[0] * x + startVector[2] * zz; 
      } else { 

         aroundY.ReInit(0, 0, 1); 
         aroundY.ReInit(1, 1, 1); 
         aroundY.ReInit(2, 2, 1); 

         z = startVector[2]; 
      } 

      if (xy != 0.0) { 
         x = z * z / (z * z + xy * xy); 
         zz = Math.sqrt(x); 
         if (z < 0) zz = -zz; 

         if (xy < 0) z = -Math.sqrt(1 - x); 
         else z = Math.sqrt(1 - x); 

         m.ReInit(0, 0, 1); 
         m.ReInit(1, 1, zz); 
         m.ReInit(2, 1, z); 
         m.ReInit(1, 2, -z); 
         m.ReInit(2, 2, zz); 
      } else { 

         // When y is zero, a negative or zero z is flipped by a half turn about X; a zero vector
         // also takes this path.
         m.ReInit(0, 0, 1); 
         if (z > 0) { 
            m.ReInit(1, 1, 1); 
            m.ReInit(2, 2, 1); 
         } else { 
            m.ReInit(1, 1, -1); 
            m.ReInit(2, 2, -1); 
         } 
      } 
      m.Mult(aroundY); 
      return m; 
   }

   /**
    * Sets this = this·m. tmp holds the product until all terms are read, so m may be this object.
    */
   private void Mult(CCMatrix m) { 
      int i, j; 
      double[][] tmp = new double[3][3]; 

      for (j = 0; j<3; j++) 
         for (i = 0; i<3; i++) 
            tmp[i][j] = mat[i][0] * m.Value(0, j) + mat[i][1] * m.Value(1, j) + mat[i][2] * m.Value(2, j); 

      for (j = 0; j<3; j++) 
         for (i = 0; i<3; i++) 
            mat[i][j] = tmp[i][j]; 
   }

   private double Value(int i, int j) {
      return mat[i][j];
   }

   public static CCMatrix rotateToXZPlane(double[] vector, double[] vec1) {

      aroundZ.reset(); 
      CCMatrix rm = find_ToZ_RotateMatrix(vector); 

      for (int i = 0; i<3; i++) 
         vec[i] = vec1[i]; 

      // rm takes vector to +Z; the rest turns the transformed vec1 about Z.
      rm.MultToVector(vec, vec); 

      double rad = Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1]); 
      // If vec1 already lies along the Z axis after rm, there is no Z angle to fix, and rm itself
      // is returned.
      if (rad >= 0 && rad <= Double.MIN_VALUE) return rm; 

      // Example: vec=(3,4,·) gives rad=5, sf=0.8, cf=0.6; the first branch uses cos 0.6 and sin
      // −0.8, sending (3,4) to (5,0).
      double sf = vec[1] / rad, cf = Math.sqrt(1 - sf * sf); 
      double sinus, cosin; 

      if (vec[0] >= 0) { 
         if (vec[1] >= 0) { 
            cosin = cf; 
            sinus = -sf; 
         } else { 
            cosin = -cf; 
            sinus = sf; 
         } 
      } else { 
         if (vec[1] >= 0) { 
            cosin = -cf; 
            sinus = -sf; 
         } else { 
            cosin = cf; 
            sinus = sf; 
         } 
      } 

      aroundZ.ReInit(0, 0, cosin); 
      aroundZ.ReInit(1, 1, cosin); 
      aroundZ.ReInit(2, 2, 1); 
      aroundZ.ReInit(1, 0, sinus); 
      aroundZ.ReInit(0, 1, -sinus); 

      // The result is aroundZ·rm: rm is applied first, then the Z turn.
      aroundZ.Mult(rm); 

      return aroundZ; 
   }
}
