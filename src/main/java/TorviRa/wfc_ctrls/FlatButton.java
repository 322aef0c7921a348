/*
 * Paints a flat-style push button in one of several looks. The super-flat up and down looks fill a
 * brightened inner area (factor 1.2 up, 1.7 down), the flat look fills with the plain back colour,
 * and the raised and down looks draw a 3D border. Each paint routine first lets drawDefaultBorder
 * shrink the area while the button is the default button. It then draws the face in the client
 * rect shrunk by 5 and the focus cue in the client rect shrunk by 4.
 */
package TorviRa.wfc_ctrls;

import com.ms.wfc.core.Event;
import com.ms.wfc.ui.Brush;
import com.ms.wfc.ui.Color;
import com.ms.wfc.ui.CreateParams;
import com.ms.wfc.ui.Graphics;
import com.ms.wfc.ui.IButtonControl;
import com.ms.wfc.ui.Rectangle;

public class FlatButton extends FlatBase implements IButtonControl {
	/**
	 * Set through notifyDefault; while true, every paint routine draws the default border first
	 * and paints inside what it returns.
	 */
	private boolean def = false;

public FlatButton() {
	suspendLayout();
	try { 
		setSize(75, 23);
	} finally {
		resumeLayout(false);
	}
}

protected void paintSuperFlatUp(Graphics g) {
	Rectangle r = getClientRect();
	Rectangle r2;

	if (def)
		r = drawDefaultBorder(g, r);

	g.fill(r, new Brush(getBackColor()));

	drawFlatFrame(g, r);
	
	g.setBackColor(getBackColor());

	// Step in one pixel so the frame just drawn by drawFlatFrame stays visible around the
	// brightened fill.
	r.inflate(-1, -1);
	Color c = adjustBright(getBackColor(), 1.2f);

	g.fill(r, new Brush(c));

	g.setBackColor(c);

	r2 = getClientRect();
	r2.inflate(-5, -5);

	drawFace(g, r2);	

	// The focus rectangle comes from the full client rect, not from r, so the default border does
	// not move it.
	drawFocus(g, Rectangle.inflate(getClientRect(), -4, -4));
}
protected CreateParams getCreateParams() {
	CreateParams cp = super.getCreateParams();
	
	cp.className = "BUTTON";
	cp.style |= 0xb;
	
	return cp;	
}

protected void paintFlat(Graphics g) {
	Rectangle r = getClientRect();
	Rectangle r2;

	if (def)
		r = drawDefaultBorder(g, r);

	g.fill(r, new Brush(getBackColor()));

	drawFlatFrame(g, r);
		
	g.setBackColor(getBackColor());

	r2 = getClientRect();
	r2.inflate(-5, -5);

	drawFace(g, r2);

	drawFocus(g, Rectangle.inflate(getClientRect(), -4, -4));
}
protected void paintSuperFlatDown(Graphics g) {
	Rectangle r = getClientRect();
	Rectangle r2;

	if (def)
		r = drawDefaultBorder(g, r);

	g.fill(r, new Brush(getBackColor()));

	drawFlatFrame(g, r);
		
	r.inflate(-1,-1);
	Color c = adjustBright(getBackColor(), 1.7f);
	g.fill(r, new Brush(c));

	g.setBackColor(c);

	r2 = getClientRect();
	r2.inflate(-5, -5);
	drawFace(g, r2);

	drawFocus(g, Rectangle.inflate(getClientRect(), -4, -4));
}

public void performClick()
{
	onClick(Event.EMPTY);
}

protected void paintRaised(Graphics g) {
	Rectangle r = getClientRect();
	Rectangle r2;	

	if (def)
		r = drawDefaultBorder(g, r);
	
	draw3DBorder(g, r, true);	

	r2 = getClientRect();
	r2.inflate(-5, -5);
	
	drawFace(g, r2);
	
	drawFocus(g, Rectangle.inflate(getClientRect(), -4, -4));	
}
public void notifyDefault(boolean def) {
	// Repaints only on a real change; update makes the invalidated area paint at once instead of
	// waiting.
	if (this.def != def) {
		this.def = def;
		invalidate();
		update();
	}
}
protected void paintDown(Graphics g) {
	Rectangle r = getClientRect();
	Rectangle r2;

	if (def)
		r = drawDefaultBorder(g, r);
	
	draw3DBorder(g, r, false);

	r2 = getClientRect();
	r2.inflate(-5, -5);
	// Moving the face one pixel right and down makes the content look pressed in.
	r2.offset(1, 1);
	
	drawFace(g, r2);

	drawFocus(g, Rectangle.inflate(getClientRect(), -4, -4));	
	}
public static class ClassInfo extends FlatBase.ClassInfo {

	}

}
