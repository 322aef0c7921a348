/*
 * A short example of the flat controls library (TorviRa.wfc_ctrls): flat buttons and check boxes in
 * the three styles and a vanishing tool bar; the label reports each click and the boxes' states.
 */
import TorviRa.wfc_ctrls.FlatBase;
import TorviRa.wfc_ctrls.FlatButton;
import TorviRa.wfc_ctrls.FlatCheckBox;
import TorviRa.wfc_ctrls.FlatStyle;
import TorviRa.wfc_ctrls.VanishToolBar;

import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;
import com.ms.wfc.core.ResourceManager;
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Form;
import com.ms.wfc.ui.ImageList;
import com.ms.wfc.ui.ImageListStreamer;
import com.ms.wfc.ui.Label;
import com.ms.wfc.ui.Point;
import com.ms.wfc.ui.ToolBarButton;
import com.ms.wfc.ui.ToolBarButtonClickEvent;
import com.ms.wfc.ui.ToolBarButtonClickEventHandler;

import javax.swing.SwingUtilities;

public class FlatControlsExample extends Form
{
    /**
     * The three arrays match by index: entry i gets the text styleNames[i] and the style
     * FlatStyle.SUPERFLAT + i, so the names must stay in the same order as the FlatStyle constants
     * that start at SUPERFLAT.
     */
    String styleNames[] = { "Super flat", "Flat", "Standard" };
    FlatButton buttons[] = { new FlatButton(), new FlatButton(), new FlatButton() };
    FlatCheckBox checkBoxes[] = { new FlatCheckBox(), new FlatCheckBox(), new FlatCheckBox() };
    FlatButton buttonImage = new FlatButton(), buttonDefault = new FlatButton(), buttonShowToolBar = new FlatButton();
    ImageList imageListNodeAttributes = new ImageList();
    VanishToolBar toolBar = new VanishToolBar();
    ToolBarButton toolBarButton1 = new ToolBarButton(), toolBarButton2 = new ToolBarButton();
    Label label = new Label();

    public static void main(String[] args) throws Exception {
	// invokeAndWait runs the construction and showDialog on the Swing event thread, and main
	// returns only after that runnable has finished.
	SwingUtilities.invokeAndWait(() -> new FlatControlsExample().showDialog());
    }

    public FlatControlsExample() { initForm(); }

    /**
     * Handles clicks for the eight controls that initForm places with "control_click". The
     * sender's text names the control, and its type picks the word; for example, clicking the
     * middle check box reports "Flat check box clicked".
     */
    private void control_click(Object sender, Event e) {
	report(((Control) sender).getText() + (sender instanceof FlatCheckBox ? " check box" : " button") + " clicked");
    }

    private void toolBar_buttonClick(Object sender, ToolBarButtonClickEvent e) {
	// Any button other than toolBarButton1 is reported as 2, which is right only because the bar
	// is given exactly two buttons.
	report("tool bar button " + (e.button == toolBarButton1 ? 1 : 2) + " clicked");
    }

    /**
     * MouseEntered is read after show and before reInit, so the label reports the flag as it
     * stands before reInit is called.
     */
    private void buttonShowToolBar_click(Object sender, Event e) {
	toolBar.show();
	report("tool bar shown; the mouse had entered it: " + toolBar.MouseEntered());
	toolBar.reInit();
    }

    /**
     * Builds ", on, off, on", and substring(1) then drops only the leading comma, giving "check
     * boxes: on, off, on". checkBoxes always holds three boxes, so states is never empty when
     * substring runs.
     */
    private void report(String what) {
	String states = "";
	for (FlatCheckBox c : checkBoxes) states += ", " + (c.getChecked() ? "on" : "off");
	label.setText(what + "; check boxes:" + states.substring(1));
    }

    /**
     * Every placed control is 90 wide, and the columns step by 100, which leaves a 10 pixel gap.
     * handler names a method of this form and is passed to EventHandler together with this.
     */
    private void place(FlatBase control, int x, int y, int height, String text, int style, String handler) {
	control.setStyle(style);
	control.setLocation(new Point(x, y));
	control.setSize(new Point(90, height));
	control.setText(text);
	control.addOnClick(new EventHandler(this, handler));
    }

    private void initForm()
    {
	// The one image list feeds both buttonImage and the tool bar, and its 18 by 18 size is set
	// before its stream is loaded.
	ResourceManager resources = new ResourceManager(this, "CompositeContourForm");
	imageListNodeAttributes.setImageSize(new Point(18, 18));
	imageListNodeAttributes.setImageStream((ImageListStreamer) resources.getObject("imageListNodeAttributes_imageStream"));
	this.setText("Flat controls");
	this.setClientSize(new Point(330, 190));
	for (int i = 0; i < 3; i++) {
	    // For example, with i = 1 the x is 112, the text is "Flat" and the style is SUPERFLAT + 1.
	    // Buttons go in the row at y 12 and check boxes in the row at y 44.
	    place(buttons[i], 12 + 100 * i, 12, 23, styleNames[i], FlatStyle.SUPERFLAT + i, "control_click");
	    place(checkBoxes[i], 12 + 100 * i, 44, 23, styleNames[i], FlatStyle.SUPERFLAT + i, "control_click");
	}
	// The third row starts at y 76 with height 30 and reuses the columns at x 12, 112 and 212.
	place(buttonImage, 12, 76, 30, "Image", FlatStyle.FLAT, "control_click");
	buttonImage.setImageList(imageListNodeAttributes);
	buttonImage.setImageIndex(8);
	buttonImage.setImageAlign(17);
	buttonImage.setTextAlign(20);
	place(buttonDefault, 112, 76, 30, "Default", FlatStyle.STANDARD, "control_click");
	buttonDefault.notifyDefault(true);
	place(buttonShowToolBar, 212, 76, 30, "Show tool bar", FlatStyle.STANDARD, "buttonShowToolBar_click");
	toolBarButton1.setImageIndex(5);
	toolBarButton2.setImageIndex(6);
	// The tool bar sits at y 116, below the third row, which ends at 76 + 30 = 106. The label at y
	// 156, spanning x 12 to 322, fits inside the 330 pixel client width.
	toolBar.setLocation(new Point(12, 116));
	toolBar.setSize(new Point(60, 26));
	toolBar.setButtons(new ToolBarButton[] { toolBarButton1, toolBarButton2 });
	toolBar.setImageList(imageListNodeAttributes);
	toolBar.addOnButtonClick(new ToolBarButtonClickEventHandler(this, "toolBar_buttonClick"));
	label.setLocation(new Point(12, 156));
	label.setSize(new Point(310, 20));
	label.setText("Click a control; the mouse leaving the tool bar hides it.");
	// All eleven controls go to the form in one call. The image list is not a control and is not
	// in the array.
	setNewControls(new Control[] { buttons[0], buttons[1], buttons[2], checkBoxes[0], checkBoxes[1], checkBoxes[2],
	    buttonImage, buttonDefault, buttonShowToolBar, toolBar, label });
    }
}
