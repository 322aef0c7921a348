/**
 * Loads the Italian interface strings of the contour tool into a string table, using the same
 * integer IDs as the English set so each ID keeps its meaning across languages.
 */
class CompositeContour0410 extends CCStrings {

	public static void init(StringTable strTable) {
		
		strTable.putString(IDS_CAPTION,"disegno contorno");
		
		strTable.putString(IDS_RADIO_NEW,"Crea");
		strTable.putString(IDS_RADIO_EDIT,"Edita");
		strTable.putString(IDS_GROUPBOX_NODEATTR,"nodi");
		
		strTable.putString(IDS_GROUPBOX_SECTIONCTRL,"sezioni contorno");
		strTable.putString(IDS_LABEL_ANGLE,"angolo:");
		strTable.putString(IDS_TOOLTIP_EDIT_ANGLE,"angolo fra agganci");
		
		strTable.putString(IDS_TOOLTIP_RADIO_NEW,"crea nuovo contorno");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_KEEP_Z,"mantiene la Z corrente");
		strTable.putString(IDS_TOOLTIP_RADIO_EDIT,"edita contorno");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_SHOWHANDLES,"mostrare agganci");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_SEPARATEROTATION,"rotazione separata agganci");
		// Joined from two literals into a single label.
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_SEPARATERESIZING,"ridimensionamento " + "separato agganci");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH1,"disabilita agganci neri");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH2,"disabilita agganci blu");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_LINEUP,"allineamento agganci");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_SAMELENGTH,"rende la lunghezza degli agganci uguale");
		
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_CURVE,"segmento contorno - curva cubica");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_STRAIGHT,"segmento contorno - linea retta");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_ARC,"segmento contorno - arco di cerchio");
		// ID 38 names the conic segment, out of numeric order after 27 to 29.
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_CS,"segmento contorno - sezione conica");
		
		strTable.putString(IDS_LABEL_CURVRAD,"raggio di curvatura");
		// Carriage returns split these texts, here with spaces around them.
		strTable.putString(IDS_TOOLTIP_EDIT_CRADIUSDOUBLE,"raggio di curvatura \r definita da agganci blu");
		strTable.putString(IDS_TOOLTIP_EDIT_CRADIUS,"raggio di curvatura \r definita da agganci neri");
		
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_BREAKIN,"interruzione contorno chiuso \r nel nodo indicato");
		// Key hints keep the quoted key names used in the English set.
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_INSERTNODE,"inserisci nodo nel contorno \r < sulla testiera \"+\" >");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_DELETENODE,"cancella nodo dal contorno \r< sulla tastiera \"-\" >");
		strTable.putString(IDS_TOOLTIP_TOOLBARBUTTON_ERASE,"cancella l'intero contorno \r< sulla tastiera \"Backspace\" >");
		strTable.putString(IDS_TOOLTIP_CHECKBOX_SHOWRADIUS,"abilita/disabilita valutazione \r dei raggi di curvatura");
		
		// Prompts 39 to 43 match the English prompt set one for one.
		strTable.putString(IDS_STATUS_PLACEKNOT,"mettere nodo");
		strTable.putString(IDS_STATUS_ENTERCRV,"inserire curvatura");
		strTable.putString(IDS_STATUS_BREAKKNOT,"imposta noto interruzzione");
		strTable.putString(IDS_STATUS_PLACENEWKNOT,"imposta posizione nuovo nodo");
		strTable.putString(IDS_STATUS_DELKNOT,"seleziona nodo da cancellare");		
	}
} // class CompositeContour0410
