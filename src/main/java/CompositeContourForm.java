/*
 * Provides a small floating palette that drives a contour drawing tool in two modes, creating a
 * new contour or editing an existing one. The Create and Edit radio buttons each shut down
 * whichever editor object is running and start a fresh ComplexCreateEditor or ContourModifyEditor.
 * The toolbar handlers then forward button clicks to that editor, mostly to modifyEditor. Four
 * user settings are read from an INI file in the constructor, applied to the controls or handed to
 * the editors, and written back when the form closes. The first activation registers the window
 * with bCAD and checks the saved mode's radio button, which is what starts the first editor.
 */
import TorviRa.wfc_ctrls.FlatCheckBox;
import TorviRa.wfc_ctrls.FlatStyle;

import com.ms.wfc.app.SystemInformation;
import com.ms.wfc.core.CancelEvent;
import com.ms.wfc.core.Container;
import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;
import com.ms.wfc.core.IResourceManager;
import com.ms.wfc.core.ResourceManager;
import com.ms.wfc.io.File;
import com.ms.wfc.io.IOException;
import com.ms.wfc.io.TextReader;
import com.ms.wfc.ui.Bitmap;
import com.ms.wfc.ui.CheckState;
import com.ms.wfc.ui.Color;
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Edit;
import com.ms.wfc.ui.Font;
import com.ms.wfc.ui.Form;
import com.ms.wfc.ui.GroupBox;
import com.ms.wfc.ui.Icon;
import com.ms.wfc.ui.ImageList;
import com.ms.wfc.ui.ImageListStreamer;
import com.ms.wfc.ui.Label;
import com.ms.wfc.ui.PictureBox;
import com.ms.wfc.ui.Point;
import com.ms.wfc.ui.RadioButton;
import com.ms.wfc.ui.ToolBar;
import com.ms.wfc.ui.ToolBarButton;
import com.ms.wfc.ui.ToolBarButtonClickEvent;
import com.ms.wfc.ui.ToolBarButtonClickEventHandler;
import com.ms.wfc.ui.ToolTip;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Instance field initializers, including every designer control below, run before the constructor
 * body, so all controls already exist when initForm configures them.
 */
public class CompositeContourForm extends Form
{
    //Required field specifying context for this form
    private static long ctxt;
    /**
     * Non-null only while Edit mode is active; the radio handlers close and null it before
     * starting any editor, so at most one of the two editors is alive at a time.
     */
    private ContourModifyEditor modifyEditor = null;
    /**
     * Non-null only while Create mode is active; it follows the same close-then-replace rule as
     * modifyEditor.
     */
    private ComplexCreateEditor createEditor = null;
    /**
     * Created once per form, and the same instance is passed to every editor built on each mode
     * switch.
     */
    private Internal internalRepresent = new Internal();

    /**
     * Defaults to Create mode; the mode line of the INI file may override it, and onActivate reads
     * it to choose which radio button to check first.
     */
    private boolean iniCreate = true;
    /**
     * A relative name, so the file is read and written in the process's current working directory.
     */
    private static final String iniFileName = "CompositeContour.ini";
    /**
     * Passed to the create editor as its initial segment type; the segment toolbar uses 0 for
     * curve and 1 for straight, and the curve button starts pushed to match 0.
     */
    private int createSegmentType = CSection.CSectionType.CUBIC;
    /**
     * Flipped on each checkbox click in either mode, copied onto the checkbox in the constructor,
     * and saved as the radius line of the INI file.
     */
    private boolean checkShowRadiusState = true;
    /**
     * Passed to each new modify editor, flipped by the show-handles button, and saved to the INI
     * file.
     */
    private boolean toShowHandlesMode = true;
    /**
     * Passed to each new modify editor, flipped by the keep-Z button, pushed onto that button in
     * the constructor, and saved.
     */
    private boolean toKeepZ = true;
    /**
     * Set in onActivate and cleared in onClosing; onClosing throws if a top-level window reaches
     * it without this flag set.
     */
    private boolean m_registered = false; //is this top-level window registered in the bCAD
    private boolean m_topWindow; //this is top-level window.
    /**
     * Makes onActivate do its registration and mode selection only on the first activation, not on
     * every later refocus.
     */
    private boolean m_inited = false;

    // INI file IO variables
    private static final String INIheader = "[Composite Contour Wizard]";
    /**
     * Both the writer and the reader use these prefixes, and the reader matches each line with
     * startsWith, so the padding spaces are part of the key. For example, "keep Z                =
     * true" matches toKeepZPrefix, and the remaining "true" is parsed. Changing the spacing would
     * make existing files fall back to defaults.
     */
    private static final String ModePrefix = "mode         = ";
    private static final String toCalcRadiusPrefix = "radiuses of curvature = ";
    private static final String toShowHandlesPrefix = "show handles          = ";
    private static final String toKeepZPrefix = "keep Z                = ";


    /**
     * Builds the controls, replaces their design-time texts with string-table entries, places the
     * palette near the right edge of the working area, then loads saved settings. No editor is
     * started here; that waits for onActivate.
     */
    public CompositeContourForm(long context)
    {
	// The field is static, so each new form overwrites the context seen by every instance; the
	// editors receive it when they are constructed.
	ctxt = context;
	// Must run before the setText calls below, because initForm assigns fixed English texts that
	// would otherwise overwrite the localized ones.
	initForm();

        //Change the form title and text.
        this.setText(bCAD.stringTable.getString(CCStrings.IDS_CAPTION));
        groupBoxNodeAttributes.setText(bCAD.stringTable.getString(CCStrings.IDS_GROUPBOX_NODEATTR));
        groupBoxSectionCtrl.setText(bCAD.stringTable.getString(CCStrings.IDS_GROUPBOX_SECTIONCTRL));
        radioCreate.setText(bCAD.stringTable.getString(CCStrings.IDS_RADIO_NEW));
        radioEdit.setText(bCAD.stringTable.getString(CCStrings.IDS_RADIO_EDIT));
        labelAngle.setText(bCAD.stringTable.getString(CCStrings.IDS_LABEL_ANGLE));
        labelCRadius.setText(bCAD.stringTable.getString(CCStrings.IDS_LABEL_CURVRAD));
	toolTip.setToolTip(this.radioCreate,bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_RADIO_NEW));
	toolTip.setToolTip(this.radioEdit,bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_RADIO_EDIT));
	toolTip.setToolTip(this.editAngle,bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_EDIT_ANGLE));
	toolTip.setToolTip(this.labelAngle,bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_EDIT_ANGLE));
	toolTip.setToolTip(this.editCRadiusDouble,bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_EDIT_CRADIUSDOUBLE));
	toolTip.setToolTip(this.editCRadius,bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_EDIT_CRADIUS));
	toolTip.setToolTip(this.checkBoxShowRadius,bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_CHECKBOX_SHOWRADIUS));
        toolBarButtonSeparateResizing.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_SEPARATERESIZING));
        toolBarButtonDisableHandle2.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH2));
        toolBarButtonDisableHandle1.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH1));
        toolBarButtonLineUp.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_LINEUP));
        toolBarButtonMakeSameLength.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_SAMELENGTH));
        toolBarButtonShowHandles.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_SHOWHANDLES));
        toolBarButtonSeparateRotation.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_SEPARATEROTATION));
        toolBarButtonCurve.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_CURVE));
        toolBarButtonStraight.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_STRAIGHT));
        toolBarButtonArc.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_ARC));
        toolBarButtonConic.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_CS));
        toolBarButtonBreakIn.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_BREAKIN));
        toolBarButtonInsertNode.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_INSERTNODE));
        toolBarButtonDeleteNode.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_DELETENODE));
        toolBarButtonKeepZ.setToolTipText(bCAD.stringTable.getString(CCStrings.IDS_TOOLTIP_TOOLBARBUTTON_KEEP_Z));

	// position the panel on the screen
	this.setDesktopLocation(SystemInformation.getWorkingArea().width - 200,85);

	// get state from the INI-file
	LoadINIParameters(iniFileName);

        // Applies loaded settings only after LoadINIParameters has run; the show-handles setting
        // is not shown on a control here but is handed to the modify editor when it is built.
        this.checkBoxShowRadius.setChecked(checkShowRadiusState);
        this.toolBarButtonKeepZ.setPushed(toKeepZ);

    }

    /* Override dispose so as to Clean up any resources being used. */
    public void dispose()
    {
        // The tooltip was created with components as its container, so disposing components
        // releases it before the form itself is disposed.
        components.dispose();
        super.dispose();
    }


    /** Needed WFCDesigner - part of the visual component design */
    Container components = new Container();
    Label labelCRadius = new Label();
    ToolBar toolBarNodeAddons = new ToolBar();
    PictureBox pictureBox1 = new PictureBox();
    /**
     * Constructed with components, which ties its lifetime to the dispose override above.
     */
    ToolTip toolTip = new ToolTip(components);
    FlatCheckBox checkBoxShowRadius = new FlatCheckBox();
    ToolBarButton toolBarButtonInsertNode = new ToolBarButton();
    ImageList imageListNodeAttributes = new ImageList();
    Edit editCRadiusDouble = new Edit();
    ToolBar toolBarMode = new ToolBar();
    ToolBarButton toolBarButtonDeleteNode = new ToolBarButton();
    ToolBarButton toolBarButtonBreakIn = new ToolBarButton();
    PictureBox pictureBoxBlack = new PictureBox();
    ToolBarButton toolBarButtonArc = new ToolBarButton();
    PictureBox pictureBox2 = new PictureBox();
    ImageList imageListMiscButtons = new ImageList();
    Edit editAngle = new Edit();
    ToolBarButton toolBarButtonShowHandles = new ToolBarButton();
    /**
     * Holds only the keep-Z button; its clicks go to toolBarMisc_buttonClick.
     */
    ToolBar toolBar1 = new ToolBar();
    Edit editCRadius = new Edit();
    ImageList imageListSectionAttributes = new ImageList();
    PictureBox pictureBoxBlue = new PictureBox();
    GroupBox groupBoxSectionCtrl = new GroupBox();
    ToolBar toolBarContourSection = new ToolBar();
    ToolBarButton toolBarButtonKeepZ = new ToolBarButton();
    ToolBarButton toolBarButtonCurve = new ToolBarButton();
    ToolBarButton toolBarButtonSeparateRotation = new ToolBarButton();
    ToolBarButton toolBarButtonSeparateResizing = new ToolBarButton();
    ToolBarButton toolBarButtonDisableHandle1 = new ToolBarButton();
    ToolBarButton toolBarButtonStraight = new ToolBarButton();
    Label labelAngle = new Label();
    ToolBarButton toolBarButtonMakeSameLength = new ToolBarButton();
    ToolBarButton toolBarButtonLineUp = new ToolBarButton();
    ToolBar toolBarNodeAttributes = new ToolBar();
    ToolBarButton toolBarButtonConic = new ToolBarButton();
    ToolBarButton toolBarButtonArcC = new ToolBarButton();
    GroupBox groupBoxNodeAttributes = new GroupBox();
    ToolBarButton toolBarButtonDisableHandle2 = new ToolBarButton();
    ToolBar toolBarNodeCommands = new ToolBar();
    RadioButton radioCreate = new RadioButton();
    RadioButton radioEdit = new RadioButton();

    /**************************************************************************
    *                        FormClosing Override
    **************************************************************************/

    protected void onClosing(CancelEvent ce)
    {
       //Perform actions on the closing event.
        if(createEditor!=null) {
            // Editors are shut down before the settings are saved and before the window is
            // unregistered.
            createEditor.Done();
            createEditor = null;
        }
        if(modifyEditor!=null) {
            modifyEditor.Done();
            modifyEditor = null;
        }

        // save state into the INI-file
        SaveINIParameters(iniFileName);

        // Only the instance that registered itself in onActivate unregisters. A top-level window
        // without the registered flag is treated as a broken invariant and raises an Error, which
        // also stops the base closing call.
        if(m_topWindow) {
            if(!m_registered)
                throw new Error("Error in bCADForm");
            // The flag is cleared before the unregister call, so it is already false if that call
            // fails.
            m_registered = false;
            bCAD.unregisterRootWindow(getHandle());
        }

       //Call the Form's parent with the onClosing method.
       super.onClosing(ce);
    }

    /***************************************************************************
    *                          toolBarNodeAddons_buttonClick
    **************************************************************************/

    private void toolBarNodeAddons_buttonClick(Object sender, ToolBarButtonClickEvent e)
    {

        // Calls modifyEditor with no null check. These buttons start disabled in initForm and are
        // handed to the modify editor as its knot button array, so clicks are expected only while
        // Edit mode runs.
        if(e.button == toolBarButtonInsertNode) {
            modifyEditor.insertKnotOrder();
        } else if(e.button == toolBarButtonDeleteNode) {
            modifyEditor.deleteKnotOrder();
        } else if(e.button == toolBarButtonBreakIn) {
            modifyEditor.breakContourOrder();
        }

    }

    /***************************************************************************
    *                       toolBarContourSection_buttonClick
    **************************************************************************/
    private void toolBarContourSection_buttonClick(Object sender, ToolBarButtonClickEvent e)
    {
        // Curve and straight work in both modes. In Create mode the form keeps the two buttons
        // mutually exclusive itself, because the create editor is not given the buttons, and it
        // sends the type as 0 for curve or 1 for straight.
        if(e.button==toolBarButtonCurve) {
            if(modifyEditor != null) {
                modifyEditor.setCSectionTypeCubic();
            } else { // we are in creation mode
                e.button.setPushed(true);
                toolBarButtonStraight.setPushed(false);
                createEditor.setCurrentSegmentType(CSection.CSectionType.CUBIC);
            }
        } else if(e.button==toolBarButtonStraight) {
            if(modifyEditor != null) {
                modifyEditor.setCSectionTypeStraight();
            } else { // we are in creation mode
                e.button.setPushed(true);
                toolBarButtonCurve.setPushed(false);
                createEditor.setCurrentSegmentType(CSection.CSectionType.STRAIGHT_LINE);
            }
        } else if(e.button==toolBarButtonArc) {
            // Arc, ArcC and conic call modifyEditor directly; these buttons start disabled and are
            // only given to the modify editor.
            modifyEditor.setCSectionTypeArc();
        } else if(e.button==toolBarButtonArcC) {
            modifyEditor.setCSectionTypeArcC();
        } else if(e.button==toolBarButtonConic) {
            modifyEditor.setCSectionTypeConic();
        }

    }

    /***************************************************************************
    *                        radioCreate_checkedChanged
    **************************************************************************/


    private void radioCreate_checkedChanged(Object sender, Event e)
    {
        // The checked-changed event also fires when the button is unchecked, so work is done only
        // on the transition to checked. Both editors are closed first, whichever was running, so
        // switching modes never leaves two editors alive.
        if(radioCreate.getChecked()==true) {
            if(modifyEditor!=null) {
                modifyEditor.Done();
                modifyEditor = null;
            }
            if(createEditor!=null) {
                createEditor.Done();
                createEditor = null;
            }

            ToolBarButton curves[] = new ToolBarButton[2];
            curves[0] = toolBarButtonCurve;
            curves[1] = toolBarButtonStraight;
            // The shared contour object and the stored segment type go to the new editor, which is
            // started immediately.
            createEditor = new ComplexCreateEditor(ctxt,internalRepresent, createSegmentType, true);
            createEditor.runEditor();
        }

    }

    /***************************************************************************
    *                         checkBoxShowRadius_Click
    **************************************************************************/


    private void checkBoxShowRadius_click(Object sender, Event e)
    {
        // The field is flipped even when no modify editor exists, so a click in Create mode still
        // changes what is saved and what the next modify editor receives. The box does not check
        // itself, so its mark is set here.
        checkShowRadiusState = !checkShowRadiusState;
        checkBoxShowRadius.setChecked(checkShowRadiusState);
        if(modifyEditor!=null) {
            modifyEditor.changeCheckShowRadiusState();
        }

    }

    // creates the Contour Node Modification tool
    // this requires turning off the creation tool
    private void radioEdit_checkedChanged(Object sender, Event e)
    {
        // Same guard and close-both order as Create mode. After it, the toolbar buttons and
        // read-only edits the modify editor works with are collected into arrays for its
        // constructor.
        if(radioEdit.getChecked()==true) {
            if(modifyEditor!=null) {
                modifyEditor.Done();
                modifyEditor = null;
            }
            if(createEditor!=null) {
                createEditor.Done();
                createEditor = null;
            }

            // The editor receives these controls only as arrays, so element order here must stay
            // consistent with what ContourModifyEditor expects at each position.
            ToolBarButton curves[] = new ToolBarButton[5];
            curves[0] = toolBarButtonCurve;
            curves[1] = toolBarButtonStraight;
            curves[2] = toolBarButtonArc;
            curves[3] = toolBarButtonArcC;
            curves[4] = toolBarButtonConic;

            ToolBarButton knothandles[] = new ToolBarButton[4];
            knothandles[0] = toolBarButtonSeparateRotation;
            knothandles[1] = toolBarButtonSeparateResizing;
            knothandles[2] = toolBarButtonDisableHandle1;
            knothandles[3] = toolBarButtonDisableHandle2;

            ToolBarButton knotbuttons[] = new ToolBarButton[5];
            knotbuttons[0] = toolBarButtonLineUp;
            knotbuttons[1] = toolBarButtonMakeSameLength;
            knotbuttons[2] = toolBarButtonBreakIn;
            knotbuttons[3] = toolBarButtonInsertNode;
            knotbuttons[4] = toolBarButtonDeleteNode;

            // These edits are read-only displays, so any text in them comes from code, not from
            // typing.
            Control edits[] = new Control[3];
            edits[0] = editAngle;
            edits[1] = editCRadiusDouble;
            edits[2] = editCRadius;

            ToolBarButton modes[] = new ToolBarButton[1];
            modes[0] = toolBarButtonShowHandles;

            // The radius flag is taken from the checkbox's current check mark rather than from
            // checkShowRadiusState; the constructor and the click handler keep the two equal.
            modifyEditor = new ContourModifyEditor(ctxt,internalRepresent,
                    this.checkBoxShowRadius.getChecked(),this.toShowHandlesMode,
                    this.toKeepZ, modes, knothandles, knotbuttons, edits,
                    curves);
            modifyEditor.runEditor();
        }
}


    /***************************************************************************
    *                       initForm
    **************************************************************************/


    private void initForm()
    {
	//Create the resource manager for this form.
	IResourceManager resources = new ResourceManager(this,
	    "CompositeContourForm");
	// Design-time text; the constructor replaces it with string-table entries.
	this.setText("contour drawing");
	this.setAutoScale(false);
	this.setAutoScaleBaseSize(new Point(5, 13));
	this.setBorderStyle(1);
	this.setClientSize(new Point(176, 259));
	// Images and image streams are looked up by key in the form's "CompositeContourForm"
	// resources, and each result is cast to the type the control needs.
	this.setIcon((Icon) resources.getObject("this_icon"));
	this.setMaximizeBox(false);
	this.setMinimizeBox(false);
	this.setShowInTaskbar(false);
	this.setStartPosition(0);
	labelCRadius.setFont(new Font("MS Sans Serif", 8.0f,
	    8, 400, false, false, false,
	    1, 0));
	labelCRadius.setLocation(new Point(39, 51));
	labelCRadius.setSize(new Point(91, 14));
	labelCRadius.setTabIndex(12);
	labelCRadius.setTabStop(false);
	labelCRadius.setText("radius of curvature");
	pictureBox1.setLocation(new Point(17, 71));
	pictureBox1.setSize(new Point(8, 8));
	pictureBox1.setTabIndex(8);
	pictureBox1.setTabStop(false);
	pictureBox1.setText("pictureBox1");
	pictureBox1.setImage((Bitmap) resources.getObject(
	    "pictureBox1_image"));
	toolTip.setActivate(true);
	// The check mark starts cleared here; the constructor later sets it from the loaded settings.
	checkBoxShowRadius.setForeColor(Color.WINDOW);
	checkBoxShowRadius.setLocation(new Point(24, 52));
	checkBoxShowRadius.setSize(new Point(13, 12));
	checkBoxShowRadius.setTabIndex(14);
	checkBoxShowRadius.setText("");
	checkBoxShowRadius.setStyle(FlatStyle.SUPERFLAT);
	checkBoxShowRadius.setTextAlign(17);
	checkBoxShowRadius.setImageAlign(18);
	checkBoxShowRadius.setImageList(null);
	checkBoxShowRadius.setCheckState(CheckState.UNCHECKED);
	checkBoxShowRadius.setCheckAlign(17);
	checkBoxShowRadius.setChecked(false);
	checkBoxShowRadius.setThreeState(false);
	checkBoxShowRadius.setAutoCheck(false);
	// The handler is bound by method name through a string, so renaming checkBoxShowRadius_click
	// breaks the binding at run time, not at compile time. The same applies to every handler wired
	// in this method.
	checkBoxShowRadius.addOnClick(new EventHandler(this,
	    "checkBoxShowRadius_click"));
	// Every knot-related button starts disabled; only the curve, straight and keep-Z buttons are
	// usable before an editor has them.
	toolBarButtonInsertNode.setEnabled(false);
	toolBarButtonInsertNode.setImageIndex(8);
	toolBarButtonInsertNode.setStyle(2);
	// The 18x18 image size matches the 18x18 button size of the toolbars that use this list.
	imageListNodeAttributes.setImageSize(new Point(18, 18));
	imageListNodeAttributes.setImageStream((ImageListStreamer)
	    resources.getObject("imageListNodeAttributes_imageStream"));
	editCRadiusDouble.setBackColor(Color.INACTIVECAPTIONTEXT);
	editCRadiusDouble.setLocation(new Point(27, 67));
	editCRadiusDouble.setSize(new Point(40, 17));
	editCRadiusDouble.setTabIndex(5);
	editCRadiusDouble.setText("");
	editCRadiusDouble.setAutoSize(false);
	editCRadiusDouble.setBorderStyle(1);
	// The numeric edits allow at most 10 characters and are read-only, so they only display
	// values.
	editCRadiusDouble.setMaxLength(10);
	editCRadiusDouble.setReadOnly(true);
	toolBarButtonDeleteNode.setEnabled(false);
	toolBarButtonDeleteNode.setImageIndex(9);
	toolBarButtonDeleteNode.setStyle(2);
	toolBarButtonBreakIn.setEnabled(false);
	toolBarButtonBreakIn.setImageIndex(7);
	toolBarButtonBreakIn.setStyle(2);
	toolBarNodeAddons.setDock(0);
	toolBarNodeAddons.setLocation(new Point(64, 93));
	toolBarNodeAddons.setSize(new Point(75, 26));
	toolBarNodeAddons.setTabIndex(13);
	toolBarNodeAddons.setAppearance(1);
	// Button order in the array sets the left-to-right order on the toolbar.
	ToolBarButton __mbr_toolBar1[] = new ToolBarButton[3];
	__mbr_toolBar1[0] = toolBarButtonInsertNode;
	__mbr_toolBar1[1] = toolBarButtonDeleteNode;
	__mbr_toolBar1[2] = toolBarButtonBreakIn;
	toolBarNodeAddons.setButtons(__mbr_toolBar1);
	toolBarNodeAddons.setButtonSize(new Point(18, 18));
	toolBarNodeAddons.setDivider(false);
	toolBarNodeAddons.setDropDownArrows(true);
	toolBarNodeAddons.setImageList(imageListNodeAttributes);
	toolBarNodeAddons.setWrappable(false);
	toolBarNodeAddons.setShowToolTips(true);
	toolBarNodeAddons.addOnButtonClick(new ToolBarButtonClickEventHandler(
	    this, "toolBarNodeAddons_buttonClick"));
	pictureBoxBlack.setLocation(new Point(83, 23));
	pictureBoxBlack.setSize(new Point(8, 8));
	pictureBoxBlack.setTabIndex(10);
	pictureBoxBlack.setTabStop(false);
	pictureBoxBlack.setText("pictureBox1");
	pictureBoxBlack.setImage((Bitmap) resources.getObject(
	    "pictureBoxBlack_image"));
	toolBarButtonArc.setEnabled(false);
	toolBarButtonArc.setImageIndex(5);
	toolBarButtonArc.setStyle(2);
	pictureBox2.setLocation(new Point(85, 71));
	pictureBox2.setSize(new Point(8, 8));
	pictureBox2.setTabIndex(9);
	pictureBox2.setTabStop(false);
	pictureBox2.setText("pictureBox2");
	pictureBox2.setImage((Bitmap) resources.getObject(
	    "pictureBox2_image"));
	imageListMiscButtons.setImageSize(new Point(18, 18));
	imageListMiscButtons.setImageStream((ImageListStreamer)
	    resources.getObject("imageListMiscButtons_imageStream"));
	// The angle edit sits beside the black and blue marker images inside the knot group box.
	editAngle.setBackColor(Color.INACTIVECAPTIONTEXT);
	editAngle.setLocation(new Point(95, 23));
	editAngle.setSize(new Point(40, 17));
	editAngle.setTabIndex(6);
	editAngle.setText("");
	editAngle.setAutoSize(false);
	editAngle.setBorderStyle(1);
	editAngle.setMaxLength(10);
	editAngle.setReadOnly(true);
	toolBarButtonShowHandles.setEnabled(false);
	toolBarButtonShowHandles.setImageIndex(0);
	toolBarButtonShowHandles.setStyle(2);
	toolBarMode.setDock(0);
	toolBarMode.setLocation(new Point(16, 18));
	toolBarMode.setSize(new Point(24, 26));
	toolBarMode.setTabIndex(0);
	toolBarMode.setAppearance(1);
	ToolBarButton __mbr_toolBar2[] = new ToolBarButton[1];
	__mbr_toolBar2[0] = toolBarButtonShowHandles;
	toolBarMode.setButtons(__mbr_toolBar2);
	toolBarMode.setButtonSize(new Point(18, 18));
	toolBarMode.setDivider(false);
	toolBarMode.setDropDownArrows(true);
	toolBarMode.setImageList(imageListNodeAttributes);
	toolBarMode.setShowToolTips(true);
	toolBarMode.addOnButtonClick(new ToolBarButtonClickEventHandler(this,
	    "toolBarMode_buttonClick"));
	editCRadius.setBackColor(Color.INACTIVECAPTIONTEXT);
	editCRadius.setLocation(new Point(95, 67));
	editCRadius.setSize(new Point(40, 17));
	editCRadius.setTabIndex(3);
	editCRadius.setText("");
	editCRadius.setAutoSize(false);
	editCRadius.setBorderStyle(1);
	editCRadius.setMaxLength(10);
	editCRadius.setReadOnly(true);
	imageListSectionAttributes.setImageSize(new Point(18, 18));
	imageListSectionAttributes.setImageStream((ImageListStreamer)
	    resources.getObject("imageListSectionAttributes_imageStream"));
	pictureBoxBlue.setLocation(new Point(83, 33));
	pictureBoxBlue.setSize(new Point(8, 8));
	pictureBoxBlue.setTabIndex(11);
	pictureBoxBlue.setTabStop(false);
	pictureBoxBlue.setText("pictureBox2");
	pictureBoxBlue.setImage((Bitmap) resources.getObject(
	    "pictureBoxBlue_image"));
	groupBoxSectionCtrl.setFont(new Font("MS Sans Serif", 8.0f,
	    8, 400, false, false, false,
	    1, 0));
	groupBoxSectionCtrl.setLocation(new Point(12, 198));
	groupBoxSectionCtrl.setSize(new Point(151, 53));
	groupBoxSectionCtrl.setTabIndex(1);
	groupBoxSectionCtrl.setTabStop(false);
	groupBoxSectionCtrl.setText("Segment control");
	toolBarButtonKeepZ.setImageIndex(0);
	toolBarButtonKeepZ.setStyle(2);
	toolBar1.setDock(0);
	toolBar1.setLocation(new Point(114, 121));
	toolBar1.setSize(new Point(25, 26));
	toolBar1.setTabIndex(4);
	toolBar1.setAppearance(1);
	ToolBarButton __mbr_toolBar3[] = new ToolBarButton[1];
	__mbr_toolBar3[0] = toolBarButtonKeepZ;
	toolBar1.setButtons(__mbr_toolBar3);
	// Uses 20x20 buttons, while every other toolbar in the form uses 18x18.
	toolBar1.setButtonSize(new Point(20, 20));
	toolBar1.setDivider(false);
	toolBar1.setDropDownArrows(true);
	toolBar1.setImageList(imageListMiscButtons);
	toolBar1.setWrappable(false);
	toolBar1.setShowToolTips(true);
	toolBar1.addOnButtonClick(new ToolBarButtonClickEventHandler(this,
	    "toolBarMisc_buttonClick"));
	toolBarButtonCurve.setImageIndex(0);
	// Starts pushed so the palette matches the default segment type of 0.
	toolBarButtonCurve.setPushed(true);
	toolBarButtonCurve.setStyle(2);
	toolBarButtonSeparateRotation.setEnabled(false);
	toolBarButtonSeparateRotation.setImageIndex(1);
	toolBarButtonSeparateRotation.setStyle(2);
	toolBarButtonSeparateResizing.setEnabled(false);
	toolBarButtonSeparateResizing.setImageIndex(2);
	toolBarButtonSeparateResizing.setStyle(2);
	toolBarButtonDisableHandle1.setEnabled(false);
	toolBarButtonDisableHandle1.setImageIndex(3);
	toolBarButtonDisableHandle1.setStyle(2);
	toolBarButtonStraight.setImageIndex(1);
	toolBarButtonStraight.setStyle(2);
	labelAngle.setFont(new Font("MS Shell Dlg", 9.0f, 2,
	    400, false, false, false, 1, 0));
	labelAngle.setLocation(new Point(48, 25));
	labelAngle.setSize(new Point(33, 15));
	labelAngle.setTabIndex(7);
	labelAngle.setTabStop(false);
	labelAngle.setText("angle:");
	toolBarButtonMakeSameLength.setEnabled(false);
	toolBarButtonMakeSameLength.setImageIndex(6);
	toolBarButtonMakeSameLength.setStyle(2);
	toolBarButtonLineUp.setEnabled(false);
	toolBarButtonLineUp.setImageIndex(5);
	toolBarButtonLineUp.setStyle(2);
	toolBarButtonConic.setEnabled(false);
	toolBarButtonConic.setImageIndex(3);
	toolBarButtonConic.setStyle(2);
	toolBarButtonArcC.setEnabled(false);
	toolBarButtonArcC.setImageIndex(2);
	toolBarButtonArcC.setStyle(2);
	toolBarContourSection.setDock(0);
	toolBarContourSection.setLocation(new Point(14, 16));
	toolBarContourSection.setSize(new Point(128, 26));
	toolBarContourSection.setTabIndex(0);
	toolBarContourSection.setAppearance(1);
	ToolBarButton __mbr_toolBar4[] = new ToolBarButton[5];
	__mbr_toolBar4[0] = toolBarButtonCurve;
	__mbr_toolBar4[1] = toolBarButtonStraight;
	__mbr_toolBar4[2] = toolBarButtonArc;
	__mbr_toolBar4[3] = toolBarButtonArcC;
	__mbr_toolBar4[4] = toolBarButtonConic;
	toolBarContourSection.setButtons(__mbr_toolBar4);
	toolBarContourSection.setButtonSize(new Point(18, 18));
	toolBarContourSection.setDivider(false);
	toolBarContourSection.setDropDownArrows(true);
	toolBarContourSection.setImageList(imageListSectionAttributes);
	toolBarContourSection.setWrappable(false);
	toolBarContourSection.setShowToolTips(true);
	toolBarContourSection.addOnButtonClick(new ToolBarButtonClickEventHandler(
	    this, "toolBarContourSection_buttonClick"));
	groupBoxNodeAttributes.setFont(new Font("MS Sans Serif", 8.0f,
	    8, 400, false, false, false,
	    1, 0));
	groupBoxNodeAttributes.setLocation(new Point(12, 35));
	groupBoxNodeAttributes.setSize(new Point(151, 158));
	groupBoxNodeAttributes.setTabIndex(0);
	groupBoxNodeAttributes.setTabStop(false);
	groupBoxNodeAttributes.setText("Knot control");
	toolBarButtonDisableHandle2.setEnabled(false);
	toolBarButtonDisableHandle2.setImageIndex(4);
	toolBarButtonDisableHandle2.setStyle(2);
	toolBarNodeAttributes.setDock(0);
	toolBarNodeAttributes.setLocation(new Point(10, 120));
	toolBarNodeAttributes.setSize(new Point(100, 26));
	toolBarNodeAttributes.setTabIndex(2);
	toolBarNodeAttributes.setTabStop(true);
	toolBarNodeAttributes.setAppearance(1);
	ToolBarButton __mbr_toolBar5[] = new ToolBarButton[4];
	__mbr_toolBar5[0] = toolBarButtonSeparateRotation;
	__mbr_toolBar5[1] = toolBarButtonSeparateResizing;
	__mbr_toolBar5[2] = toolBarButtonDisableHandle1;
	__mbr_toolBar5[3] = toolBarButtonDisableHandle2;
	toolBarNodeAttributes.setButtons(__mbr_toolBar5);
	toolBarNodeAttributes.setButtonSize(new Point(18, 18));
	toolBarNodeAttributes.setDivider(false);
	toolBarNodeAttributes.setDropDownArrows(true);
	toolBarNodeAttributes.setImageList(imageListNodeAttributes);
	toolBarNodeAttributes.setWrappable(false);
	toolBarNodeAttributes.setShowToolTips(true);
	toolBarNodeAttributes.addOnButtonClick(new ToolBarButtonClickEventHandler(
	    this, "toolBarNodeAttributes_buttonClick"));
	toolBarNodeCommands.setDock(0);
	toolBarNodeCommands.setLocation(new Point(10, 93));
	toolBarNodeCommands.setSize(new Point(50, 26));
	toolBarNodeCommands.setTabIndex(1);
	toolBarNodeCommands.setAppearance(1);
	ToolBarButton __mbr_toolBar6[] = new ToolBarButton[2];
	__mbr_toolBar6[0] = toolBarButtonLineUp;
	__mbr_toolBar6[1] = toolBarButtonMakeSameLength;
	toolBarNodeCommands.setButtons(__mbr_toolBar6);
	toolBarNodeCommands.setButtonSize(new Point(18, 18));
	toolBarNodeCommands.setDivider(false);
	toolBarNodeCommands.setDropDownArrows(true);
	toolBarNodeCommands.setImageList(imageListNodeAttributes);
	toolBarNodeCommands.setShowToolTips(true);
	toolBarNodeCommands.addOnButtonClick(new ToolBarButtonClickEventHandler(
	    this, "toolBarMiscNodeAttributes_buttonClick"));
	radioCreate.setLocation(new Point(7, 7));
	radioCreate.setSize(new Point(74, 22));
	radioCreate.setTabIndex(7);
	radioCreate.setTabStop(true);
	radioCreate.setText("Create");
	radioCreate.addOnCheckedChanged(new EventHandler(this,
	    "radioCreate_checkedChanged"));
	radioEdit.setLocation(new Point(71, 7));
	radioEdit.setSize(new Point(102, 23));
	radioEdit.setTabIndex(6);
	radioEdit.setText("Edit");
	radioEdit.addOnCheckedChanged(new EventHandler(this,
	    "radioEdit_checkedChanged"));
	// Only the radio buttons and the two group boxes belong to the form directly; every other
	// control sits inside one of the group boxes, and their locations are relative to that box.
	Control __mbr_tc2[]= new Control[4];
	__mbr_tc2[0]=radioEdit;
	__mbr_tc2[1]=radioCreate;
	__mbr_tc2[2]=groupBoxSectionCtrl;
	__mbr_tc2[3]=groupBoxNodeAttributes;
	setNewControls(__mbr_tc2);
	Control __mbr_tc3[]= new Control[1];
	__mbr_tc3[0]=toolBarContourSection;
	groupBoxSectionCtrl.setNewControls(__mbr_tc3);
	// The array size must equal the number of entries assigned below; here it is 15 controls for
	// the knot group box.
	Control __mbr_tc4[]= new Control[15];
	__mbr_tc4[0]=checkBoxShowRadius;
	__mbr_tc4[1]=toolBar1;
	__mbr_tc4[2]=toolBarNodeAttributes;
	__mbr_tc4[3]=labelAngle;
	__mbr_tc4[4]=pictureBoxBlack;
	__mbr_tc4[5]=pictureBoxBlue;
	__mbr_tc4[6]=editCRadiusDouble;
	__mbr_tc4[7]=pictureBox1;
	__mbr_tc4[8]=pictureBox2;
	__mbr_tc4[9]=labelCRadius;
	__mbr_tc4[10]=editCRadius;
	__mbr_tc4[11]=toolBarNodeCommands;
	__mbr_tc4[12]=toolBarNodeAddons;
	__mbr_tc4[13]=editAngle;
	__mbr_tc4[14]=toolBarMode;
	groupBoxNodeAttributes.setNewControls(__mbr_tc4);
}

    /**
     * Flips keep-Z and forwards it only to a running modify editor. A stored editor that is not
     * running is dropped to null, and that happens without calling Done on it. The new value is
     * still saved and given to the next modify editor.
     */
    void toolBarMisc_buttonClick(Object sender, ToolBarButtonClickEvent e)
    {
	if (e.button == this.toolBarButtonKeepZ)
	{
	    toKeepZ = !toKeepZ;
	    if (modifyEditor == null || modifyEditor.bRunning() == false)
		modifyEditor = null;
	    else modifyEditor.setKeepZ(toKeepZ);
	    return;
	}
    }

    /**
     * Like the other knot handlers, this needs a live modifyEditor. Each button maps to one flag
     * toggle and returns at once, so at most one action runs per click.
     */
    private void toolBarNodeAttributes_buttonClick(Object sender, ToolBarButtonClickEvent e)
    {
        if(e.button == toolBarButtonSeparateRotation) {
	    modifyEditor.changeSeparateRotationFlag();
            return;
        }
        if(e.button == toolBarButtonSeparateResizing) {
	    modifyEditor.changeSeparateResizingFlag();
            return;
        }
        if(e.button == toolBarButtonDisableHandle1) {
	    modifyEditor.changeDisableHandle1Flag();
            return;
        }
        if(e.button == toolBarButtonDisableHandle2) {
	    modifyEditor.changeDisableHandle2Flag();
            return;
        }

    }
    /**
     * The line-up and same-length buttons also start disabled and are passed to the modify editor
     * in its knot button array.
     */
    private void toolBarMiscNodeAttributes_buttonClick(Object sender, ToolBarButtonClickEvent e)
    {
        if(e.button == toolBarButtonLineUp) {
	    modifyEditor.lineUpHandlesOrder();
            return;
        }
        if(e.button == toolBarButtonMakeSameLength) {
	    modifyEditor.equalHandlesLengthOrder();
            return;
        }

    }


    /**
     * The stored mode is flipped before the editor is told, so the saved value follows every click
     * that reaches here while an editor exists.
     */
    private void toolBarMode_buttonClick(Object sender, ToolBarButtonClickEvent e)
    {
        if(e.button == toolBarButtonShowHandles) {
	    toShowHandlesMode = !toShowHandlesMode;
	    modifyEditor.changeShowHandlesFlag();
            return;
        }

    }

    /**
     * Registration calls getHandle, so it is done here, once the window is showing, rather than in
     * the constructor. The m_inited guard limits it to the first activation.
     */
    protected void onActivate(Event evt)
	{
		super.onActivate(evt);

		if(m_inited)
			return;

		if(m_registered)
			m_topWindow = false;
		else {
			m_topWindow = true;
			m_registered = true;
			bCAD.registerRootWindow(getHandle());
		}

		m_inited = true;

        // Checking a radio button raises its checked-changed handler, so this line is what creates
        // and runs the first editor, in the mode restored from the INI file.
        if(iniCreate)
            radioCreate.setChecked(true);
        else
            radioEdit.setChecked(true);

	}

    // INI-file IO methods
    private void SaveINIParameters(String filename)
    {
        // Writes a header line and four "prefix + boolean" lines ending in '\n'. The file is
        // overwritten each time; for example, Create mode with radius shown produces "mode
        // = true" and "radiuses of curvature = true". Any exception is only traced.
        FileOutputStream f_out = null;
        OutputStreamWriter ow = null;
	String bufWrite = null;

        try{

	    // Opening file
	    f_out = new FileOutputStream(filename);
	    ow = new OutputStreamWriter(f_out);

	    // writing the header
	    bufWrite = INIheader + '\n';
	    ow.write(bufWrite,0,bufWrite.length());

	    // saving the current settings
	    bufWrite = ModePrefix + radioCreate.getChecked() + '\n';
	    ow.write(bufWrite,0,bufWrite.length());
	    bufWrite = toCalcRadiusPrefix + checkShowRadiusState + '\n';
	    ow.write(bufWrite,0,bufWrite.length());
	    bufWrite = toShowHandlesPrefix + toShowHandlesMode + '\n';
	    ow.write(bufWrite,0,bufWrite.length());
	    bufWrite = toKeepZPrefix + toKeepZ + '\n';
	    ow.write(bufWrite,0,bufWrite.length());

            // Closing the writer flushes its buffered text to the file; skipping it could leave
            // the file empty or cut short.
            ow.close();
	    f_out.close();

        } catch (Exception e){
            bCAD.traceMessage("Saving parameters failed " + e);
        }


        return;
    }

    /**
     * Reads the file written by SaveINIParameters. A missing file, an unreadable file or a wrong
     * header is traced and leaves every field at its current default.
     */
    private void LoadINIParameters(String filename)
    {

	File       f_in = null;
	TextReader In = null;
        String     bufRead = null;

        try{

            // Opening file
            f_in = File.open(filename);
	    In = new TextReader(f_in);

	    // check the header
	    bufRead = In.readLine();
	    // A null or mismatched first line throws, which jumps past all the value lines, so no
	    // setting is taken from a file with a foreign header.
	    if (bufRead == null || bufRead.equals(INIheader) == false)
		throw new IOException();

	    // retrieve sets of controlling variables
	    bufRead = In.readLine();
	    if (bufRead != null && bufRead.startsWith(ModePrefix))
		this.iniCreate = Boolean.valueOf(bufRead.substring(ModePrefix.length())).booleanValue();

	    bufRead = In.readLine();
	    if (bufRead != null && bufRead.startsWith(toCalcRadiusPrefix))
		checkShowRadiusState = Boolean.valueOf(bufRead.substring(toCalcRadiusPrefix.length())).booleanValue();

	    bufRead = In.readLine();
	    if (bufRead != null && bufRead.startsWith(toShowHandlesPrefix))
		toShowHandlesMode = Boolean.valueOf(bufRead.substring(toShowHandlesPrefix.length())).booleanValue();

	    bufRead = In.readLine();
	    if (bufRead != null && bufRead.startsWith(toKeepZPrefix))
		toKeepZ = Boolean.valueOf(bufRead.substring(toKeepZPrefix.length())).booleanValue();

        } catch (IOException e){
            // Both catch blocks only trace the failure, so settings already parsed before an error
            // stay applied.
            bCAD.traceMessage("Initialization failed " + e);
        } catch (Exception e){
            bCAD.traceMessage("Initialization failed" + e);
        } finally {
            if (In != null) In.close();
        }

        return;

    }

}
