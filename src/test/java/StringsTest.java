/*
 * Checks the three language classes. Each fills the same ids below 100 in a fresh StringTable. A
 * palette built on that table takes its title from id 0 and its create-mode caption from id 3, and
 * the caption differs in each language. english() refills whatever table bCAD.stringTable holds
 * with the English texts after all tests.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class StringsTest {

    @AfterAll
    static void english() {
        CompositeContour0409.init(bCAD.stringTable);
    }

    @Test
    void eachLanguageFillsTheSameIdsWithItsOwnTextsThatThePaletteShows() {
        List<Consumer<StringTable>> languages = List.of(CompositeContour0409::init, CompositeContour0410::init, CompositeContour0419::init);
        List<Set<Integer>> ids = new ArrayList<>();
        Set<String> captions = new HashSet<>();
        for (Consumer<StringTable> init : languages) {
            // Each language gets a new table, so ids filled by an earlier language cannot be
            // counted for the next one.
            bCAD.stringTable = new StringTable();
            init.accept(bCAD.stringTable);
            Set<Integer> filled = new HashSet<>();
            for (int id = 0; id < 100; id++)
                if (bCAD.stringTable.getString(id) != null) filled.add(id);
            ids.add(filled);
            CompositeContourForm form = new CompositeContourForm(7);
            assertEquals(bCAD.stringTable.getString(0), form.getText());
            assertEquals(bCAD.stringTable.getString(3), form.radioCreate.getText());
            captions.add(form.radioCreate.getText());
            form.dispose();
        }
        assertEquals(ids.get(0), ids.get(1));
        assertEquals(ids.get(0), ids.get(2));
        // Three distinct captions show that no two languages share the create-mode text.
        assertEquals(3, captions.size());
    }

    @Test
    void pluginReportsItsVersion() {
        assertEquals(429396249L, new CompositeContour().getVersion());
    }
}
