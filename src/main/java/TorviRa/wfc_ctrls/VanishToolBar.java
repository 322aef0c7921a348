/*
 * A toolbar that hides itself whenever the mouse leaves it and records whether the mouse has
 * entered since the last reInit call.
 */
package TorviRa.wfc_ctrls;

import com.ms.wfc.core.Event;
import com.ms.wfc.ui.ToolBar;

public class VanishToolBar extends ToolBar {

	protected boolean bMouse_entered = false;



protected void onMouseEnter(Event e) {
	super.onMouseEnter(e);
	if(!bMouse_entered) {
		bMouse_entered = true;
	} 
}
public boolean MouseEntered() {
	return bMouse_entered;
}
protected void onMouseLeave(Event e) {
	super.onMouseLeave(e);
	hide();
}
public void reInit() {
	bMouse_entered = false;
}
	public static class ClassInfo extends ToolBar.ClassInfo {

	}
}
