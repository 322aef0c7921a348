/**
 * Loads the English interface strings of the contour tool into a string table under integer IDs,
 * covering titles, option labels, segment kinds, radius-of-curvature labels, knot operation hints
 * and prompts.
 */
class CompositeContour0409 extends CCStrings {

	public static void init(StringTable strTable) {
		
		strTable.putString(IDS_CAPTION,"contour drawing");
		
		strTable.putString(IDS_RADIO_NEW,"Create");
		strTable.putString(IDS_RADIO_EDIT,"Edit");
		strTable.putString(IDS_GROUPBOX_NODEATTR,"nodes");
		
		strTable.putString(IDS_GROUPBOX_SECTIONCTRL,"contour sections");
		strTable.putString(IDS_LABEL_ANGLE,"angle:");
		strTable.putString(IDS_TOOLTIP_EDIT_ANGLE,"angle between handles");
		
		strTable.putString(IDS_TOOLTIP_RADIO_NEW,"create new contour");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_KEEP_Z,"keep current Z");
		strTable.putString(IDS_TOOLTIP_RADIO_EDIT,"edit contour");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_SHOWHANDLES,"to show handles");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_SEPARATEROTATION,"separate rotation of handles");
		// The two literals are joined into one string.
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_SEPARATERESIZING,"separate resizing of " + " handles");		
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH1,"disable black handle");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH2,"disable blue handle");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_LINEUP,"line up handles");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_SAMELENGTH,"make length of handles equal");
		
		// IDs 27 to 29 and 38 name the four segment kinds.
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_CURVE,"contour segment - cubic curve");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_STRAIGHT,"contour segment - straight line");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_ARC,"contour segment - arc of circle");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_CS,"contour segment - conic section");
		
		strTable.putString(IDS_LABEL_CURVRAD,"radius of curvature");
		// A carriage return separates the two parts of these texts.
		strTable.putString(IDS_TOOLTIP_EDIT_CRADIUSDOUBLE,"radius of curvature\rdefined by blue handle");
		strTable.putString(IDS_TOOLTIP_EDIT_CRADIUS,"radius of curvature\rdefined by black handle");
		
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_BREAKIN,"break closed contour\rin the indicated knot");
		// Escaped quotes wrap the keyboard key named in each hint.
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_INSERTNODE,"insert knot into the contour\r< on the keybord \"+\" >");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_DELETENODE,"delete knot from the contour\r< on the keyboard \"-\" >");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_ERASE,"delete the whole of contour\r< on the keyboard \"Backspace\" >");
		strTable.putString(IDS_TOOLTIP_CHECKBOX_SHOWRADIUS,"enable/disable evaluation \rof radiuses of curvature");
		
		// IDs 39 to 43 hold the prompts for knot placement, curvature entry, breaking, inserting
		// and deleting.
		strTable.putString(IDS_STATUS_PLACEKNOT,"place knot");
		strTable.putString(IDS_STATUS_ENTERCRV,"enter curvature");
		strTable.putString(IDS_STATUS_BREAKKNOT,"set knot to break in");
		strTable.putString(IDS_STATUS_PLACENEWKNOT,"set placement for new knot");
		strTable.putString(IDS_STATUS_DELKNOT,"select knot to delete");
	}
} // class CompositeContour0409
