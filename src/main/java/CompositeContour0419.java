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
table.putString(0,"Редактор кривых");
table.putString(3,"Создать");
table.putString(7,"Редактировать");
table.putString(8,"узлы");
table.putString(24,"сегменты");
table.putString(25,"угол :");
table.putString(26,"угол между ручками");
table.putString(9,"создать новую кривую");
table.putString(11,"сохранять текущий Z");
table.putString(10,"редактировать кривую");
table.putString(23,"показывать ручки");
table.putString(17,"раздельное вращение ручек");
table.putString(18,"раздельное изменение размеров ручек");
table.putString(19,"убрать первую ручку");
table.putString(20,"убрать вторую ручку");
table.putString(21,"выровнять ручки по углу");
table.putString(22,"выровнять ручки по размеру");
table.putString(27,"сегмент контура - кубическая кривая");
table.putString(28,"сегмент контура - прямая линия");
table.putString(29,"сегмент контура - дуга окружности");
table.putString(38,"сегмент контура - коническое сечение");
table.putString(30,"радиус кривизны");
table.putString(31,"радиус кривизны\rзадаваемый синей ручкой");
table.putString(32,"радиус кривизны\rзадаваемый черной ручкой");
table.putString(33,"разорвать в указанном\rузле замкнутый контур");
table.putString(34,"вставить узел в контур\r< клавиша \"+\" на клавиатуре >");
table.putString(35,"удалить узел из контура\rклавиша \"-\" на клавиатуре");
table.putString(36,"полностью удалить контур\r< клавиша \"Backspace\" на клавиатуре >");
table.putString(37,"вычислять радиусы кривизны");
table.putString(39,"разместите узел");
table.putString(40,"укажите кривизну");
table.putString(41,"укажите узел");
table.putString(42,"укажите положение нового узла");
table.putString(43,"укажите узел");
}
}
