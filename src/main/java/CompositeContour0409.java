/**
 * Loads the English interface strings of the contour tool into a string table under integer IDs,
 * covering titles, option labels, segment kinds, radius-of-curvature labels, knot operation hints
 * and prompts.
 */
class CompositeContour0409 extends CCStrings {

	public static void init(StringTable strTable) {
		
		strTable.putString(0,"contour drawing");
		
		strTable.putString(3,"Create");
		strTable.putString(7,"Edit");
		strTable.putString(8,"nodes");
		
		strTable.putString(24,"contour sections");
		strTable.putString(25,"angle:");
		strTable.putString(26,"angle between handles");
		
		strTable.putString(9,"create new contour");
		strTable.putString(11,"keep current Z");
		strTable.putString(10,"edit contour");
		strTable.putString(23,"to show handles");
		strTable.putString(17,"separate rotation of handles");
		// The two literals are joined into one string.
		strTable.putString(18,"separate resizing of " + " handles");		
		strTable.putString(19,"disable black handle");
		strTable.putString(20,"disable blue handle");
		strTable.putString(21,"line up handles");
		strTable.putString(22,"make length of handles equal");
		
		// IDs 27 to 29 and 38 name the four segment kinds.
		strTable.putString(27,"contour segment - cubic curve");
		strTable.putString(28,"contour segment - straight line");
		strTable.putString(29,"contour segment - arc of circle");
		strTable.putString(38,"contour segment - conic section");
		
		strTable.putString(30,"radius of curvature");
		// A carriage return separates the two parts of these texts.
		strTable.putString(31,"radius of curvature\rdefined by blue handle");
		strTable.putString(32,"radius of curvature\rdefined by black handle");
		
		strTable.putString(33,"break closed contour\rin the indicated knot");
		// Escaped quotes wrap the keyboard key named in each hint.
		strTable.putString(34,"insert knot into the contour\r< on the keybord \"+\" >");
		strTable.putString(35,"delete knot from the contour\r< on the keyboard \"-\" >");
		strTable.putString(36,"delete the whole of contour\r< on the keyboard \"Backspace\" >");
		strTable.putString(37,"enable/disable evaluation \rof radiuses of curvature");
		
		// IDs 39 to 43 hold the prompts for knot placement, curvature entry, breaking, inserting
		// and deleting.
		strTable.putString(39,"place knot");
		strTable.putString(40,"enter curvature");
		strTable.putString(41,"set knot to break in");
		strTable.putString(42,"set placement for new knot");
		strTable.putString(43,"select knot to delete");
	}
} // class CompositeContour0409
