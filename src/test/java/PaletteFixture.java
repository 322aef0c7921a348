import com.ms.wfc.core.Event;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Opens the palette on a fresh drawing as the host does, with no INI file, and drives the running editor. */
abstract class PaletteFixture {
    static final Path INI = Path.of("CompositeContour.ini");
    private static long lastContext = 1000;
    final long ctxt = ++lastContext;
    private byte[] savedIni;
    CompositeContourForm form;

    @BeforeEach
    void open() throws Exception {
        savedIni = Files.exists(INI) ? Files.readAllBytes(INI) : null;
        Files.deleteIfExists(INI);
        CompositeContour0409.init(bCAD.stringTable);
        start();
    }

    /** Makes the palette and activates it, which reads the INI file and starts its editor. */
    void start() {
        form = new CompositeContourForm(ctxt);
        form.onActivate(Event.EMPTY);
    }

    @AfterEach
    void close() throws Exception {
        form.close();
        if (savedIni != null) Files.write(INI, savedIni); else Files.deleteIfExists(INI);
    }

    static double[] p(double x, double y) {
        return new double[] {x, y, 0};
    }

    Editor editor() {
        return Drawing.of(ctxt).editor;
    }

    void click(double x, double y) {
        editor().onMouseMove(0, p(x, y));
        editor().onLButtonDw(0, p(x, y));
    }

    List<Integer> polylines() {
        return Drawing.of(ctxt).entities.entrySet().stream().filter(e -> e.getValue().kind == Drawing.PLINE)
                .map(e -> e.getKey()).collect(Collectors.toList());
    }

    /**
     * Knots (100,100) (200,100) (300,200) (450,150): cubic, straight, then conic sections; a knot
     * placed at (400,100) is taken back with backspace on the way.
     */
    void createContour() {
        ComplexCreateEditor creator = (ComplexCreateEditor) editor();
        click(100, 100);
        click(200, 100);
        com.ms.wfc.ui.Press.button(form.toolBarButtonStraight);
        click(300, 200);
        creator.setCurrentSegmentType(3);
        click(400, 100);
        creator.onMouseMove(0, p(450, 300));
        creator.onChar('\b');
        click(450, 150);
        creator.onChar((char) 27);
    }

    /** Saves the edited contour with a right click and picks it again at (x, y). */
    void saveAndPick(double x, double y) {
        editor().onRButtonDw(0, p(0, 0));
        org.junit.jupiter.api.Assertions.assertEquals(1, polylines().size());
        click(x, y);
    }
}
