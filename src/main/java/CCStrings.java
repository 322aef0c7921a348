/**
 * Integer identifiers for the user-interface texts of a curve or node editor: the caption, the
 * radio buttons and group boxes, the tooltips of toolbar buttons, edits and a checkbox, field
 * labels, and status-bar prompts. The class holds only protected static final ints and no text, so
 * it acts as a shared table of keys that callers pass to whatever resolves the strings. Values are
 * unique but not contiguous; 1, 2, 4–6 and 12–16 are not used here.
 */
class CCStrings { 
   protected static final int IDS_CAPTION = 0; 
   protected static final int IDS_RADIO_NEW = 3; 
   protected static final int IDS_RADIO_EDIT = 7; 
   /**
    * Ids 9 and 10 follow as tooltips, while the radio captions sit at 3 and 7.
    */
   protected static final int IDS_GROUPBOX_NODEATTR = 8; 
   protected static final int IDS_TOOLTIP_RADIO_NEW = 9; 
   protected static final int IDS_TOOLTIP_RADIO_EDIT = 10; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_KEEP_Z = 11; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_SEPARATEROTATION = 17; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_SEPARATERESIZING = 18; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH1 = 19; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH2 = 20; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_LINEUP = 21; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_SAMELENGTH = 22; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_SHOWHANDLES = 23; 
   protected static final int IDS_GROUPBOX_SECTIONCTRL = 24; 
   protected static final int IDS_LABEL_ANGLE = 25; 
   protected static final int IDS_TOOLTIP_EDIT_ANGLE = 26; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_CURVE = 27; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_STRAIGHT = 28; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_ARC = 29; 
   protected static final int IDS_LABEL_CURVRAD = 30; 
   protected static final int IDS_TOOLTIP_EDIT_CRADIUSDOUBLE = 31; 
   protected static final int IDS_TOOLTIP_EDIT_CRADIUS = 32; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_BREAKIN = 33; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_INSERTNODE = 34; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_DELETENODE = 35; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_ERASE = 36; 
   protected static final int IDS_TOOLTIP_CHECKBOX_SHOWRADIUS = 37; 
   protected static final int IDS_TOOLTIP_TOOLBARBUTTON_CS = 38; 
   /**
    * Status ids run consecutively from 39 to 43, the highest value in the table.
    */
   protected static final int IDS_STATUS_PLACEKNOT = 39; 
   protected static final int IDS_STATUS_ENTERCRV = 40; 
   protected static final int IDS_STATUS_BREAKKNOT = 41; 
   protected static final int IDS_STATUS_PLACENEWKNOT = 42; 
   protected static final int IDS_STATUS_DELKNOT = 43; 
}
