/*
 * Robolectric tests of the default icons screen, reached from the launcher through the drawer.
 * They check the subjects seeded on first start against the spinner, the rows read through
 * DatabaseHelper and the raw table column. They also check that add, save and delete each change
 * both the spinner and the stored rows. startDefaultIcons must run first in each test, since it
 * sets the spinner that select and spinnerItems read.
 */
package net.cyviro.vsimon.dolgozapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Spinner;

import net.cyviro.vsimon.dolgozapp.activity.DefaultIconsActivity;
import net.cyviro.vsimon.dolgozapp.model.DefaultIcon;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper.DefaultIconsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultIconsTest extends AppTest {

    /**
     * Set by startDefaultIcons; null until then.
     */
    private Spinner spinner;

    /** Starts the app and opens the default icons from the drawer. */
    private AppCompatActivity startDefaultIcons() throws Exception {
        ActivityController<AppCompatActivity> app = startApp();
        pickDrawerItem(app.get(), R.id.nav_default_icons);
        // follow asserts that the drawer pick started exactly DefaultIconsActivity before building
        // it.
        AppCompatActivity icons = follow(app, DefaultIconsActivity.class).get();
        spinner = icons.findViewById(R.id.default_icon_spinner);
        return icons;
    }

    /**
     * Matches on the item's toString and idles so the spinner's selection listener fills the form;
     * an unknown subject fails the test.
     */
    private void select(String subject) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(subject)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + subject + " in the spinner");
    }

    private List<String> spinnerItems() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i).toString());
        return items;
    }

    /**
     * Looks in the stored rows, not the spinner, and gives null when no row has this subject.
     */
    private DefaultIcon stored(String subject) {
        for (DefaultIcon icon : db.getDefaultIcons("")) {
            if (icon.getSubject().equals(subject)) return icon;
        }
        return null;
    }

    @Test
    public void firstStartSeedsSeventeenSubjectsEachWithItsIconAndColour() throws Exception {
        AppCompatActivity icons = startDefaultIcons();
        // "Add new..." comes first, then the 17 seeded subjects in alphabetical order.
        assertEquals(asList("Add new...", "Art", "Biology", "Chemistry", "English", "Finance", "Geography",
                "German", "Grammar", "History", "IT", "Italian", "Literature", "Maths", "Media", "Music",
                "Physics", "Spanish"), spinnerItems());

        List<String> iconNames = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        // Sorting by subject gives the spinner's order without its first entry, so the lists below
        // line up with it by position.
        for (DefaultIcon icon : db.getDefaultIcons("order by subject ASC")) {
            iconNames.add(icons.getResources().getResourceEntryName(icon.getIconId()));
            colours.add(icon.getColor());
        }
        // English, German, Italian and Spanish all expect subject_man_talking.
        assertEquals(asList("subject_pencil_and_ruler", "subject_dna_strand", "subject_molecular_configuration",
                "subject_man_talking", "subject_bank_symbol", "subject_planet_saturn", "subject_man_talking",
                "subject_quill", "subject_greek_column", "subject_monitor_and_computer_mouse", "subject_man_talking",
                "subject_book_with_bookmark", "subject_drawing_compass", "subject_conference_hall",
                "subject_musical_note", "subject_atomic_structure", "subject_man_talking"), iconNames);
        List<Integer> expectedColours = new ArrayList<>();
        for (String colour : asList("#f4511e", "#5e35b1", "#8e24aa", "#e53935", "#546e7a", "#43a047", "#00897b",
                "#3949ab", "#6d4c41", "#1e88e5", "#7cb342", "#fb8c00", "#e53935", "#546e7a", "#d81b60", "#ffb300",
                "#fb8c00")) {
            // parseColor gives the opaque ARGB int, the form in which getColor is compared.
            expectedColours.add(Color.parseColor(colour));
        }
        assertEquals(expectedColours, colours);

        // Stored as entry names, as every other icon is, since resource ids change between builds.
        Cursor stored = db.getReadableDatabase().rawQuery("SELECT " + DefaultIconsTable.COLUMN_ICON + " FROM "
                + DefaultIconsTable.TABLE_NAME + " ORDER BY " + DefaultIconsTable.COLUMN_SUBJECT, null);
        // The raw query skips getDefaultIcons, so it reads the column's own text; matching
        // iconNames proves that entry names are stored rather than ids.
        List<String> storedIcons = new ArrayList<>();
        while (stored.moveToNext()) storedIcons.add(stored.getString(0));
        stored.close();
        assertEquals(iconNames, storedIcons);

        // Each seeded subject can be chosen, and shows itself with save and delete.
        for (String subject : spinnerItems().subList(1, 18)) {
            select(subject);
            assertTrue(showsText(icons, subject));
            // The Delete text marks the form for a stored subject, which holds for all 17 seeded
            // ones.
            assertTrue(showsText(icons, "Delete"));
        }
    }

    @Test
    public void addStoresANewSubjectWithTheChosenIconAndColourButNeedsASubject() throws Exception {
        AppCompatActivity icons = startDefaultIcons();
        // The screen opens with "Add new..." selected, so the button reads Add; with no subject
        // nothing is stored and the count stays at 17.
        tapText(icons, "Add");
        assertTrue(showsText(icons, "The subject can't be empty"));
        assertEquals(17, db.getDefaultIcons("").size());

        ((EditText) icons.findViewById(R.id.default_icon_subject_input)).setText("Latin");
        // Positions index R.array.icons and R.array.iconColors: the test expects icon 11 to be
        // subject_quill and colour 2 to be #8e24aa.
        chooseIcon(icons, 11);
        chooseColor(icons, 2);
        tapText(icons, "Add");
        assertTrue(showsText(icons, "Added"));
        assertTrue(spinnerItems().contains("Latin"));
        DefaultIcon latin = stored("Latin");
        assertEquals(R.drawable.subject_quill, latin.getIconId());
        assertEquals(Color.parseColor("#8e24aa"), latin.getColor());
    }

    @Test
    public void saveChangesAStoredSubjectsIconAndColour() throws Exception {
        AppCompatActivity icons = startDefaultIcons();
        select("Art");
        // Icon 14 and colour 0 are expected back as subject_greek_column and #e53935.
        chooseIcon(icons, 14);
        chooseColor(icons, 0);
        tapText(icons, "Save");
        assertTrue(showsText(icons, "Saved"));

        DefaultIcon art = stored("Art");
        assertEquals(R.drawable.subject_greek_column, art.getIconId());
        assertEquals(Color.parseColor("#e53935"), art.getColor());
        // Biology keeps its icon, so save changes only the selected subject's row.
        assertEquals(R.drawable.subject_dna_strand, stored("Biology").getIconId());
    }

    @Test
    public void deleteRemovesAStoredSubject() throws Exception {
        AppCompatActivity icons = startDefaultIcons();
        select("Music");
        tapText(icons, "Delete");
        assertTrue(showsText(icons, "Deleted"));

        assertFalse(spinnerItems().contains("Music"));
        assertEquals(null, stored("Music"));
        // One of the 17 seeded rows is gone, leaving 16.
        assertEquals(16, db.getDefaultIcons("").size());
    }
}
