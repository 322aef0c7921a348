/**
 * Loads the Italian interface strings of the contour tool into a string table, using the same
 * integer IDs as the English set so each ID keeps its meaning across languages.
 */
class CompositeContour0410 extends CCStrings {

	public static void init(StringTable strTable) {
		
		strTable.putString(0,"disegno contorno");
		
		strTable.putString(3,"Crea");
		strTable.putString(7,"Edita");
		strTable.putString(8,"nodi");
		
		strTable.putString(24,"sezioni contorno");
		strTable.putString(25,"angolo:");
		strTable.putString(26,"angolo fra agganci");
		
		strTable.putString(9,"crea nuovo contorno");
		strTable.putString(11,"mantiene la Z corrente");
		strTable.putString(10,"edita contorno");
		strTable.putString(23,"mostrare agganci");
		strTable.putString(17,"rotazione separata agganci");
		// Joined from two literals into a single label.
		strTable.putString(18,"ridimensionamento " + "separato agganci");
		strTable.putString(19,"disabilita agganci neri");
		strTable.putString(20,"disabilita agganci blu");
		strTable.putString(21,"allineamento agganci");
		strTable.putString(22,"rende la lunghezza degli agganci uguale");
		
		strTable.putString(27,"segmento contorno - curva cubica");
		strTable.putString(28,"segmento contorno - linea retta");
		strTable.putString(29,"segmento contorno - arco di cerchio");
		// ID 38 names the conic segment, out of numeric order after 27 to 29.
		strTable.putString(38,"segmento contorno - sezione conica");
		
		strTable.putString(30,"raggio di curvatura");
		// Carriage returns split these texts, here with spaces around them.
		strTable.putString(31,"raggio di curvatura \r definita da agganci blu");
		strTable.putString(32,"raggio di curvatura \r definita da agganci neri");
		
		strTable.putString(33,"interruzione contorno chiuso \r nel nodo indicato");
		// Key hints keep the quoted key names used in the English set.
		strTable.putString(34,"inserisci nodo nel contorno \r < sulla testiera \"+\" >");
		strTable.putString(35,"cancella nodo dal contorno \r< sulla tastiera \"-\" >");
		strTable.putString(36,"cancella l'intero contorno \r< sulla tastiera \"Backspace\" >");
		strTable.putString(37,"abilita/disabilita valutazione \r dei raggi di curvatura");
		
		// Prompts 39 to 43 match the English prompt set one for one.
		strTable.putString(39,"mettere nodo");
		strTable.putString(40,"inserire curvatura");
		strTable.putString(41,"imposta noto interruzzione");
		strTable.putString(42,"imposta posizione nuovo nodo");
		strTable.putString(43,"seleziona nodo da cancellare");		
	}
} // class CompositeContour0410
