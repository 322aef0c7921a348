/*
 * The start of the program: a short main playing the CAD host's part in loading the plug-in. It
 * fills the host's string table through the language class (409 English, 410 Italian, 419
 * Russian, from the first argument or the default locale), opens the host's drawing window,
 * creates CompositeContour and calls bcadmain with the drawing's context, which shows the palette
 * until it is closed.
 */
import java.util.Locale;
import javax.swing.SwingUtilities;

public class CompositeContourHost {
    static final long CONTEXT = 1;

    public static void main(String[] args) throws Exception {
        String language = args.length > 0 ? args[0]
                : Locale.getDefault().getLanguage().equals("it") ? "410"
                : Locale.getDefault().getLanguage().equals("ru") ? "419" : "409";
        switch (language) {
            case "409": CompositeContour0409.init(bCAD.stringTable); break;
            case "410": CompositeContour0410.init(bCAD.stringTable); break;
            case "419": CompositeContour0419.init(bCAD.stringTable); break;
            default:
                System.err.println("usage: CompositeContourHost [409|410|419]");
                System.exit(2);
        }
        SwingUtilities.invokeAndWait(() -> {
            CompositeContour plugin = new CompositeContour();
            DrawingWindow window = new DrawingWindow(CONTEXT, "Drawing - composite contour plug-in " + plugin.getVersion());
            window.setVisible(true);
            plugin.bcadmain(CONTEXT);
            window.dispose();
        });
    }
}
