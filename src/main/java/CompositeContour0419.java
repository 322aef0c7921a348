/**
 * Fills a string table with Russian interface texts for a curve editor: a title, mode names, hints
 * for the handle and segment tools, names of segment types (cubic curve, straight line, circular
 * arc, conic section) and prompts for placing knots and setting curvature. Each text goes in
 * through one putString call under an integer key. The keys are not written in ascending order,
 * and some numbers are skipped.
 */
class CompositeContour0419 extends CCStrings
{
/**
 * Keys 41 and 43 receive the same prompt. Several hint texts hold a carriage return between their
 * two parts.
 */
public static void init(StringTable table)
{
table.putString(IDS_CAPTION,"Редактор кривых");
table.putString(IDS_RADIO_NEW,"Создать");
table.putString(IDS_RADIO_EDIT,"Редактировать");
table.putString(IDS_GROUPBOX_NODEATTR,"узлы");
table.putString(IDS_GROUPBOX_SECTIONCTRL,"сегменты");
table.putString(IDS_LABEL_ANGLE,"угол :");
table.putString(IDS_TOOLTIP_EDIT_ANGLE,"угол между ручками");
table.putString(IDS_TOOLTIP_RADIO_NEW,"создать новую кривую");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_KEEP_Z,"сохранять текущий Z");
table.putString(IDS_TOOLTIP_RADIO_EDIT,"редактировать кривую");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_SHOWHANDLES,"показывать ручки");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_SEPARATEROTATION,"раздельное вращение ручек");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_SEPARATERESIZING,"раздельное изменение размеров ручек");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH1,"убрать первую ручку");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_DISABLEH2,"убрать вторую ручку");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_LINEUP,"выровнять ручки по углу");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_SAMELENGTH,"выровнять ручки по размеру");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_CURVE,"сегмент контура - кубическая кривая");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_STRAIGHT,"сегмент контура - прямая линия");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_ARC,"сегмент контура - дуга окружности");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_CS,"сегмент контура - коническое сечение");
table.putString(IDS_LABEL_CURVRAD,"радиус кривизны");
table.putString(IDS_TOOLTIP_EDIT_CRADIUSDOUBLE,"радиус кривизны\rзадаваемый синей ручкой");
table.putString(IDS_TOOLTIP_EDIT_CRADIUS,"радиус кривизны\rзадаваемый черной ручкой");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_BREAKIN,"разорвать в указанном\rузле замкнутый контур");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_INSERTNODE,"вставить узел в контур\r< клавиша \"+\" на клавиатуре >");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_DELETENODE,"удалить узел из контура\rклавиша \"-\" на клавиатуре");
table.putString(IDS_TOOLTIP_TOOLBARBUTTON_ERASE,"полностью удалить контур\r< клавиша \"Backspace\" на клавиатуре >");
table.putString(IDS_TOOLTIP_CHECKBOX_SHOWRADIUS,"вычислять радиусы кривизны");
table.putString(IDS_STATUS_PLACEKNOT,"разместите узел");
table.putString(IDS_STATUS_ENTERCRV,"укажите кривизну");
table.putString(IDS_STATUS_BREAKKNOT,"укажите узел");
table.putString(IDS_STATUS_PLACENEWKNOT,"укажите положение нового узла");
table.putString(IDS_STATUS_DELKNOT,"укажите узел");
}
}
