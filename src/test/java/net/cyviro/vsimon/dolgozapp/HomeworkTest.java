/*
 * Drives the homework screen end to end on the Robolectric runner. Each test seeds rows through
 * the shared db, starts the app and moves to homework through the drawer. It then checks what the
 * list, the future and history tabs, the subject filter, the edit form and the details screen
 * show, and what ends up stored. Rows are seeded before startHomework, so the first list the
 * screen builds already holds them. Screens opened by a click are picked up with follow and left
 * with back, and only then is the caller's list read again.
 */
package net.cyviro.vsimon.dolgozapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Switch;

import net.cyviro.vsimon.dolgozapp.activity.EditHomeworkActivity;
import net.cyviro.vsimon.dolgozapp.activity.HomeworkDetailsActivity;
import net.cyviro.vsimon.dolgozapp.model.Homework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The Robolectric runner lets activities, menus and views run on the JVM without a device or
 * emulator.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest extends AppTest {

    /** Stores a homework set that many days ago, and returns its id. */
    private long addHomework(String subject, String description, int daysFromToday) {
        // Icon and colour are fixed here, so tests that check them go through the form instead.
        // The date and the weekday come from the same offset, and the returned id is what
        // setHomeworkStatus takes to mark a seeded row done.
        return db.insert(new Homework(subject, description, R.drawable.subject_quill, Color.RED,
                date(daysFromToday), dayOfWeek(daysFromToday)));
    }

    /** Starts the app and opens the homework screen from the drawer. */
    private static ActivityController<AppCompatActivity> startHomework() throws Exception {
        // The app opens on the exams screen, so the drawer pick is needed before any homework view
        // exists.
        ActivityController<AppCompatActivity> app = startApp();
        pickDrawerItem(app.get(), R.id.nav_homework);
        return app;
    }

    /**
     * Tests call this again after each tab switch or return from another screen rather than keep
     * one reference, so they read the list that is on screen at that moment.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.hw_recycler_view);
    }

    private static void showTab(Activity activity, int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.homework_nav_bar)).setSelectedItemId(tab);
        // Letting queued work run before returning means the list already reflects the chosen tab
        // when the caller reads it.
        idle();
    }

    @Test
    public void futureTabListsHomeworkNotDoneAndHistoryTheDoneOnes() throws Exception {
        // Two rows are not done, dated yesterday and today, and History is marked done three days
        // back. History must appear only on the history tab.
        addHomework("Physics", "Read chapter 2", -1);
        addHomework("Maths", "Exercise 5", 0);
        db.setHomeworkStatus(addHomework("History", "Essay", -3), true);
        AppCompatActivity main = startHomework().get();

        RecyclerView list = list(main);
        // Maths, dated today, comes before Physics, dated yesterday; the date column ties each row
        // to its offset.
        assertEquals(asList("Maths", "Physics"), column(list, R.id.hw_item_title));
        assertEquals(asList("Exercise 5", "Read chapter 2"), column(list, R.id.hw_item_summary));
        assertEquals(asList(shownDate(0), shownDate(-1)), column(list, R.id.hw_item_date));

        showTab(main, R.id.hw_nav_bar_history);
        assertEquals(asList("History"), column(list(main), R.id.hw_item_title));
        assertEquals(asList(shownDate(-3)), column(list(main), R.id.hw_item_date));
    }

    @Test
    public void subjectSubmenuFiltersBothTabs() throws Exception {
        addHomework("Maths", "Exercise 5", 0);
        addHomework("Physics", "Read chapter 2", 0);
        db.setHomeworkStatus(addHomework("History", "Essay", -3), true);
        AppCompatActivity main = startHomework().get();
        // The submenu holds All, then one entry per distinct subject in alphabetical order,
        // including History, whose only row is done.
        assertEquals(asList("All", "History", "Maths", "Physics"), subMenuTitles(main, R.id.filter_subjects));

        // Subject entries are picked by the hashCode of the subject name, which serves as their
        // menu item id.
        pickMenuItem(main, "Physics".hashCode());
        assertEquals(asList("Physics"), column(list(main), R.id.hw_item_title));

        pickMenuItem(main, "History".hashCode());
        // History is done, so the future tab filtered to History is empty and shows the filter
        // message, not the no-homework message.
        assertEquals(0, list(main).getChildCount());
        assertTrue(showsText(main, "No homework here, check the filters"));
        // The subject filter stays in force across the tab switch, so History is listed on the
        // history tab.
        showTab(main, R.id.hw_nav_bar_history);
        assertEquals(asList("History"), column(list(main), R.id.hw_item_title));

        pickMenuItem(main, R.id.filter_all);
        showTab(main, R.id.hw_nav_bar_future);
        // Choosing All and returning to the future tab brings back both rows that are not done.
        assertEquals(asList("Maths", "Physics"), column(list(main), R.id.hw_item_title));

        // The homework screen opened anew from the drawer shows "All" checked, and lists all.
        pickMenuItem(main, "Physics".hashCode());
        pickDrawerItem(main, R.id.nav_exams);
        pickDrawerItem(main, R.id.nav_homework);
        assertTrue(optionsMenu(main).findItem(R.id.filter_all).isChecked());
        assertEquals(asList("Maths", "Physics"), column(list(main), R.id.hw_item_title));
    }

    @Test
    public void newHomeworkIsStoredAndListedAndNeedsSubjectAndDescription() throws Exception {
        ActivityController<AppCompatActivity> app = startHomework();
        app.get().findViewById(R.id.hw_fbutton).performClick();
        ActivityController<AppCompatActivity> edit = follow(app, EditHomeworkActivity.class);
        AppCompatActivity form = edit.get();
        assertEquals("New homework", form.getTitle().toString());

        // An empty form fails on the subject first, before the description is checked.
        pickMenuItem(form, R.id.save);
        assertTrue(showsText(form, "The subject can't be empty"));
        ((EditText) form.findViewById(R.id.edit_hw_subject_input)).setText("Physics");
        pickMenuItem(form, R.id.save);
        assertTrue(showsText(form, "The description can't be empty"));
        // After a failed save the form stays open and nothing has been stored.
        assertFalse(form.isFinishing());
        assertEquals(0, db.getRemainingHomework("").size());

        ((EditText) form.findViewById(R.id.edit_hw_description_input)).setText("Read chapter 2");
        // Icon and colour are picked by position here; the stored results are checked on the
        // Physics row at the end.
        chooseIcon(form, 5);
        chooseColor(form, 6);
        pickMenuItem(form, R.id.save);
        back(edit, app);

        // A suggested subject brings its default icon and colour.
        app.get().findViewById(R.id.hw_fbutton).performClick();
        edit = follow(app, EditHomeworkActivity.class);
        form = edit.get();
        // No icon or colour is picked on this pass, so the values stored for Maths can only come
        // from the suggestion that completes "Mat".
        takeSuggestion((AutoCompleteTextView) form.findViewById(R.id.edit_hw_subject_input), "Mat");
        assertEquals("Maths", text(form, R.id.edit_hw_subject_input));
        ((EditText) form.findViewById(R.id.edit_hw_description_input)).setText("Exercise 5");
        pickMenuItem(form, R.id.save);
        back(edit, app);

        assertEquals(asList("Maths", "Physics"), column(list(app.get()), R.id.hw_item_title));
        // The argument is an ordering clause; ascending subject puts Maths at index 0 and Physics
        // at index 1.
        List<Homework> homework = db.getRemainingHomework("order by subject ASC");
        assertEquals(R.drawable.subject_drawing_compass, homework.get(0).getIconId());
        assertEquals(Color.parseColor("#e53935"), homework.get(0).getIconColor());
        assertEquals("Read chapter 2", homework.get(1).getDescription());
        assertEquals(R.drawable.subject_atomic_structure, homework.get(1).getIconId());
        assertEquals(Color.parseColor("#00897b"), homework.get(1).getIconColor());
        // No date was chosen on the form, so the new Physics row is stored with today's date.
        assertEquals(date(0), homework.get(1).getDate());
    }

    @Test
    public void doneSwitchInTheDetailsMovesHomeworkToHistoryAndBack() throws Exception {
        addHomework("Maths", "Exercise 5", 0);
        addHomework("Physics", "Read chapter 2", 0);
        ActivityController<AppCompatActivity> app = startHomework();

        // Both rows are dated today and Maths is listed first, so row 0 opens Maths.
        tapRow(list(app.get()), 0);
        ActivityController<AppCompatActivity> details = follow(app, HomeworkDetailsActivity.class);
        assertEquals("Maths", text(details.get(), R.id.hw_details_subject));
        assertEquals("Exercise 5", text(details.get(), R.id.hw_details_description));
        assertEquals(shownDate(0), text(details.get(), R.id.hw_details_date));
        Switch done = details.get().findViewById(R.id.hw_details_switch);
        assertFalse(done.isChecked());
        // Ticking done and going back must drop Maths from the future list, leaving only Physics.
        done.performClick();
        back(details, app);
        assertEquals(asList("Physics"), column(list(app.get()), R.id.hw_item_title));

        showTab(app.get(), R.id.hw_nav_bar_history);
        assertEquals(asList("Maths"), column(list(app.get()), R.id.hw_item_title));
        tapRow(list(app.get()), 0);
        details = follow(app, HomeworkDetailsActivity.class);
        done = details.get().findViewById(R.id.hw_details_switch);
        assertTrue(done.isChecked());
        // Unticking from the history tab empties history and returns Maths to the future tab.
        done.performClick();
        back(details, app);
        assertEquals(0, list(app.get()).getChildCount());
        showTab(app.get(), R.id.hw_nav_bar_future);
        assertEquals(asList("Maths", "Physics"), column(list(app.get()), R.id.hw_item_title));
    }

    @Test
    public void editFromTheDetailsMenuUpdatesTheRow() throws Exception {
        addHomework("Maths", "Exercise 5", 0);
        addHomework("Physics", "Read chapter 2", 0);
        ActivityController<AppCompatActivity> app = startHomework();
        // Row 1 is Physics, the second of the two rows dated today.
        tapRow(list(app.get()), 1);
        ActivityController<AppCompatActivity> details = follow(app, HomeworkDetailsActivity.class);

        pickMenuItem(details.get(), R.id.menu_edit);
        ActivityController<AppCompatActivity> edit = follow(details, EditHomeworkActivity.class);
        AppCompatActivity form = edit.get();
        assertEquals("Edit homework", form.getTitle().toString());
        assertEquals("Physics", text(form, R.id.edit_hw_subject_input));
        assertEquals("Read chapter 2", text(form, R.id.edit_hw_description_input));
        ((EditText) form.findViewById(R.id.edit_hw_description_input)).setText("Read chapter 3");
        pickMenuItem(form, R.id.save);
        back(edit, details);

        // The details screen shows the new description once the form closes, without being opened
        // again.
        assertEquals("Read chapter 3", text(details.get(), R.id.hw_details_description));
        back(details, app);
        assertEquals(asList("Exercise 5", "Read chapter 3"), column(list(app.get()), R.id.hw_item_summary));
        // The save replaced the Physics row rather than adding one, so two rows remain.
        assertEquals(2, db.getRemainingHomework("").size());
    }

    @Test
    public void confirmedDeleteRemovesTheRowAndItsSubject() throws Exception {
        addHomework("Maths", "Exercise 5", 0);
        addHomework("Physics", "Read chapter 2", 0);
        ActivityController<AppCompatActivity> app = startHomework();
        tapRow(list(app.get()), 1);
        ActivityController<AppCompatActivity> details = follow(app, HomeworkDetailsActivity.class);

        pickMenuItem(details.get(), R.id.menu_delete);
        // The delete runs only after the confirmation dialog is accepted.
        confirm();
        back(details, app);

        assertEquals(asList("Maths"), column(list(app.get()), R.id.hw_item_title));
        // No homework with the Physics subject is left, so the filter submenu drops it.
        assertEquals(asList("All", "Maths"), subMenuTitles(app.get(), R.id.filter_subjects));
    }
}
