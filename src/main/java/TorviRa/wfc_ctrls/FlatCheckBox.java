/*
 * Paints a check box in the same styles as the other flat controls and keeps its state as an int
 * (0, 1 or 2). Each painter fills the background and calls drawCheckBox. drawCheckBox places a
 * 13x13 box by checkAlign, draws it and returns the area left for the text. drawFace draws into
 * that area, and the focus cue goes around getTextRect's result grown by 1. setCheckState and
 * setCheckAlign validate against the WFC enums and invalidate, so the next paint shows the change.
 * ClassInfo publishes five properties to the designer.
 */
package TorviRa.wfc_ctrls;

import com.ms.wfc.core.Event;
import com.ms.wfc.core.IProperties;
import com.ms.wfc.core.PropertyInfo;
import com.ms.wfc.core.WFCInvalidEnumException;
import com.ms.wfc.ui.Brush;
import com.ms.wfc.ui.CheckState;
import com.ms.wfc.ui.Color;
import com.ms.wfc.ui.ContentAlignment;
import com.ms.wfc.ui.CreateParams;
import com.ms.wfc.ui.Graphics;
import com.ms.wfc.ui.Rectangle;

public class FlatCheckBox extends FlatBase {
	private int checkState = CheckState.UNCHECKED;	//0 UNCHECKED  1 CHECKED	2 INDETERMINATE
	/**
	 * Bits of this value place the box in drawCheckBox and decide how the text area is cut.
	 */
	private int checkAlign = 17;
	private boolean autoCheck = true;
	private boolean threeState = false;
	
	public FlatCheckBox() { 
		super();
		// Runs before the size is set.
		setTextAlign(17);
		suspendLayout();
		try { 
			setSize(120, 23);
		} finally {
			resumeLayout(false);}
	}

	public boolean getChecked() {
		// Any nonzero state counts as checked, so an indeterminate box (2) reports true.
		return (getCheckState() == CheckState.UNCHECKED) ? false : true;
	}
	public void setChecked(boolean value) {
		setCheckState(value ? CheckState.CHECKED : CheckState.UNCHECKED);
	}

	protected void paintSuperFlatUp(Graphics g) {
		Rectangle r = getClientRect();
		Rectangle r2;

		g.setBackColor(getBackColor());

		Color c = adjustBright(getBackColor(), 1.2f);
		g.fill(r, new Brush(c));

		r2 = drawCheckBox(g, r, true);
				
		g.setBackColor(c);
		
		drawFace(g, r2);

		r = getTextRect(g, r2);
		r.inflate(1, 1);
		drawFocus(g, r);
	}

	protected CreateParams getCreateParams() {
		CreateParams cp = super.getCreateParams();

		cp.className = "BUTTON";
		cp.style |= 0xf;

		return cp;
	}

	public boolean getThreeState() {
		return threeState;
	}
	public void setThreeState(boolean value) {
		if (value != threeState) {
			threeState = value;
			// Changing threeState in either direction turns an indeterminate box (2) into checked
			// (1).
			if (getCheckState() == CheckState.INDETERMINATE)
				setCheckState(CheckState.CHECKED);
			invalidate();
		}
	}
	public int getCheckState() {
		return checkState;
	}
	public void setCheckState(int value) {
		if (!CheckState.valid(value))
			throw new WFCInvalidEnumException("value", value, CheckState.class);
		// Setting the same value again neither stores nor repaints.
		if (checkState != value) {
			checkState = value;
			invalidate();
		}
	}
	
	protected void paintFlat(Graphics g) {
		Rectangle r = getClientRect();
		Rectangle r2;

		g.fill(r, new Brush(getBackColor()));

		r2 = drawCheckBox(g, r, true);
				
		g.setBackColor(getBackColor());
		
		drawFace(g, r2);

		r = getTextRect(g, r2);
		r.inflate(1, 1);
		drawFocus(g, r);	
	}

	public boolean getAutoCheck() {
		return autoCheck;
	}
	
	public void setAutoCheck(boolean value) {
		autoCheck = value;
	}
		
	public int getCheckAlign() {
		return checkAlign;
	}
	public void setCheckAlign(int value) {
		if (!ContentAlignment.valid(value))
			throw new WFCInvalidEnumException("value", value, ContentAlignment.class);
		checkAlign = value;
		invalidate();
	}

	protected void onClick(Event e) {
		// With autoCheck the state steps modulo 2: 0 becomes 1, 1 becomes 0, and 2 gives 3 % 2 = 1.
		// The click event is raised after the state is stored.
		int state = getCheckState();
		state++;
		if (autoCheck) setCheckState(state % 2);
		super.onClick(e);
	}
	
	protected void paintSuperFlatDown(Graphics g) {
		Rectangle r = getClientRect();
		Rectangle r2;

		Color c = adjustBright(getBackColor(), 1.7f);
		// The pressed look uses a stronger brightening (1.7) than the up look (1.2).
		g.fill(r, new Brush(c));

		r2 = drawCheckBox(g, r, true);

		g.setBackColor(c);

		drawFace(g, r2);

		r = getTextRect(g, r2);
		r.inflate(1, 1);
		drawFocus(g, r);
	}

	protected void paintRaised(Graphics g) {
		Rectangle r = getClientRect();
		Rectangle r2;

		g.fill(r, new Brush(getBackColor()));

		r2 = drawCheckBox(g, r, false);
		
		drawFace(g, r2);

		r = getTextRect(g, r2);
		r.inflate(1, 1);
		drawFocus(g, r);
	}

	protected void paintDown(Graphics g) {
		Rectangle r = getClientRect();
		Rectangle r2;

		g.fill(r, new Brush(getBackColor()));

		r2 = drawCheckBox(g, r, false);

		drawFace(g, r2);

		r = getTextRect(g, r2);
		r.inflate(1, 1);
		drawFocus(g, r);
	}
	
	private Rectangle drawCheckBox(Graphics g, Rectangle rectangle, boolean flatCheck) {

		// The x stays 0 unless bit 4 (right) or bit 2 (centre) is set. For example, centring in a
		// width of 120 gives x = (120-13)/2 = 53.
		Rectangle r = new Rectangle(0, 0, 13, 13);

			// position the checkBox
		if ((checkAlign & 4) != 0)
			r.x = rectangle.x + rectangle.width - r.width;
		else if ((checkAlign & 2) != 0)
			r.x = rectangle.x + (rectangle.width - r.width) / 2;

		// Bit 0x40 puts the box at the bottom and bit 0x20 at the top; otherwise it is centred, so
		// a height of 23 gives y = (23-13)/2 = 5.
		if ((checkAlign & 0x40) != 0)
			r.y = rectangle.y + rectangle.height - r.height;
		else if ((checkAlign & 0x20) != 0)
			r.y = rectangle.y;
		else
			r.y = rectangle.y + (rectangle.height - r.height) / 2;
			
		// Collects the flags passed to Graphics.drawCheckBox: one value per check state, plus a
		// flat bit and a pressed bit while the mouse is down.
		int downVal = 0;
				
		// checkbox drawing state flags
		switch (checkState) {
			case CheckState.UNCHECKED: downVal |= 0; break;
			case CheckState.CHECKED: downVal |= 0x400; break;
			case CheckState.INDETERMINATE: downVal |= 0x500; break;
			default:
		}

		// The flat and super-flat painters pass true; the raised and down painters pass false.
		if (flatCheck)
			downVal |= 0x4000;
		
		if (super.mouseDown)
			downVal |= 0x200;
		
		g.drawCheckBox( r, downVal );

			// rectangle gets what is left for drawing the text
		if ((checkAlign & 4) != 0)
			rectangle.width -= r.width + 2;
		else if ((checkAlign & 2) == 0) {
			rectangle.x += r.width + 2;
			rectangle.width -= r.width + 2;
		}
		else if ((checkAlign & 0x40) != 0)
			rectangle.height -= r.height;
		else if ((checkAlign & 0x20) != 0) {
			rectangle.y += r.height;
			rectangle.height -= r.height;
		}
		
		// Leaves a 2-pixel margin on every side of the text area.
		rectangle.inflate(-2, -2);

		return rectangle;
	}

	/**
	 * Adds the check box's five properties to those FlatBase.ClassInfo lists.
	 */
	public static class ClassInfo extends FlatBase.ClassInfo {

		public void getProperties(IProperties p) {
			super.getProperties(p);
			p.add(ClassInfo.checkState);
			p.add(ClassInfo.checkAlign);
			p.add(ClassInfo.checked);
			p.add(ClassInfo.threeState);
			p.add(ClassInfo.autoCheck);		
		}

		/**
		 * The two enum-typed properties name CheckState and ContentAlignment as their types.
		 */
		public static final PropertyInfo checkState = new PropertyInfo(FlatCheckBox.class, "checkState", CheckState.class);	
		public static final PropertyInfo checkAlign = new PropertyInfo(FlatCheckBox.class, "checkAlign" , ContentAlignment.class);		
		public static final PropertyInfo threeState = new PropertyInfo(FlatCheckBox.class, "threeState", boolean.class);
		public static final PropertyInfo checked = new PropertyInfo(FlatCheckBox.class, "checked", boolean.class);		
		public static final PropertyInfo autoCheck = new PropertyInfo(FlatCheckBox.class, "autoCheck", boolean.class);
		
	}

}
