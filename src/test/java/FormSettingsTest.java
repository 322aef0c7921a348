/*
 * Checks the palette settings kept in the INI file that PaletteFixture deletes before each test.
 * It covers the defaults on a fresh start and the mode and check states written on closing and
 * read on the next start. It also covers the radius check carrying into edit mode and a file under
 * another section header being ignored.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.ms.wfc.ui.Press;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** CompositeContour.ini: the palette's mode and check states across a close and the next start. */
class FormSettingsTest extends PaletteFixture {

    void assertDefaults() {
        assertTrue(form.radioCreate.getChecked());
        assertTrue(form.checkBoxShowRadius.getChecked());
        assertTrue(form.toolBarButtonKeepZ.getPushed());
    }

    @Test
    void settingsAreSavedOnClosingAndReadOnTheNextStart() throws Exception {
        assertDefaults();
        form.radioEdit.setChecked(true);
        Press.click(form.checkBoxShowRadius);
        Press.button(form.toolBarButtonKeepZ);
        form.close();
        // The written file has five lines, the same shape as the hand-written file in the last
        // test: a header and four key = value lines.
        assertEquals(5, Files.readAllLines(INI).size());

        start();
        assertTrue(form.radioEdit.getChecked());
        assertFalse(form.checkBoxShowRadius.getChecked());
        assertFalse(form.toolBarButtonKeepZ.getPushed());
    }

    @Test
    void radiusSwitchedOffInCreateModeIsOffInEditMode() {
        createContour();
        Press.click(form.checkBoxShowRadius);
        form.radioEdit.setChecked(true);
        click(200, 100);
        click(200, 100);
        assertFalse(form.checkBoxShowRadius.getChecked());
        // With the radius display off, the radius field stays empty after the knot is picked.
        assertEquals("", form.editCRadius.getText());
    }

    @Test
    void aFileWithAnotherHeaderLeavesTheDefaults() throws Exception {
        form.close();
        Files.writeString(INI, "[Another Wizard]\nmode         = false\nradiuses of curvature = false\n"
                + "show handles          = false\nkeep Z                = false\n");
        start();
        assertDefaults();
    }
}
