/*
 * Robolectric tests of the exams screens, driven as a user would through the launcher, the list,
 * the details and the edit form. Rows are inserted straight into the database before startApp, so
 * the first list already reads them. All dates are offsets from today through AppTest's helpers,
 * so the expected dates, day counts and labels hold whatever day the tests run.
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
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import net.cyviro.vsimon.dolgozapp.activity.EditExamActivity;
import net.cyviro.vsimon.dolgozapp.activity.ExamDetailsActivity;
import net.cyviro.vsimon.dolgozapp.model.Exam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ExamTest extends AppTest {

    /**
     * Every row gets the same icon and colour, and goes through the constructor without an id, so
     * insert assigns one.
     */
    private void addExam(String subject, String title, String description, int daysFromToday) {
        db.insert(new Exam(subject, title, description, R.drawable.subject_quill, Color.RED,
                date(daysFromToday), dayOfWeek(daysFromToday)));
    }

    /**
     * Looked up again on each use, since a tab or screen switch can put a new list view in place.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.exam_recycler_view);
    }

    /**
     * Setting the selected item runs the bar's listener just as a tap on the tab does.
     */
    private static void showTab(Activity activity, int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.exam_nav_bar)).setSelectedItemId(tab);
        idle();
    }

    @Test
    public void futureTabListsExamsFromTodaySoonestFirstAndHistoryThePastLatestFirst() throws Exception {
        // Inserted out of date order, so the expected order comes from the screen's sorting.
        addExam("Art", "Colours", "", -10);
        addExam("Physics", "Optics", "", 3);
        addExam("History", "Rome", "", -2);
        addExam("Maths", "Integrals", "", 0);
        AppCompatActivity main = startApp().get();

        RecyclerView list = list(main);
        // The future tab takes days 0 and 3, soonest first; days -2 and -10 belong to history.
        assertEquals(asList("Maths", "Physics"), column(list, R.id.exam_item_title));
        assertEquals(asList("Integrals", "Optics"), column(list, R.id.exam_item_summary));
        assertEquals(asList(shownDate(0), shownDate(3)), column(list, R.id.exam_item_date));
        // Today's row leaves the count empty and reads "today" instead of a number.
        assertEquals(asList("", "3"), column(list, R.id.exam_item_days));
        assertEquals(asList("today", "days ahead"), column(list, R.id.exam_item_days_label));

        showTab(main, R.id.exam_nav_bar_history);
        list = list(main);
        assertEquals(asList("History", "Art"), column(list, R.id.exam_item_title));
        assertEquals(asList(shownDate(-2), shownDate(-10)), column(list, R.id.exam_item_date));
        // Past days show as positive counts: -2 gives "2" with "days before".
        assertEquals(asList("2", "10"), column(list, R.id.exam_item_days));
        assertEquals(asList("days before", "days before"), column(list, R.id.exam_item_days_label));
    }

    @Test
    public void subjectSubmenuFiltersBothTabs() throws Exception {
        addExam("Maths", "Integrals", "", 0);
        addExam("Physics", "Optics", "", 3);
        addExam("History", "Rome", "", -2);
        AppCompatActivity main = startApp().get();
        // "All" comes first, then each stored subject once, in alphabetical order.
        assertEquals(asList("All", "History", "Maths", "Physics"), subMenuTitles(main, R.id.filter_subjects));

        // The subject items are picked by the name's hashCode, which serves as their menu id.
        pickMenuItem(main, "Physics".hashCode());
        assertEquals(asList("Physics"), column(list(main), R.id.exam_item_title));
        assertEquals(asList("days ahead"), column(list(main), R.id.exam_item_days_label));

        pickMenuItem(main, "History".hashCode());
        assertEquals(0, list(main).getChildCount());
        // History's only exam lies in the past, so the future tab is empty and shows the filter
        // hint.
        assertTrue(showsText(main, "No exams here, check the filters"));

        showTab(main, R.id.exam_nav_bar_history);
        // The History filter still holds after the tab switch.
        assertEquals(asList("History"), column(list(main), R.id.exam_item_title));

        pickMenuItem(main, R.id.filter_all);
        showTab(main, R.id.exam_nav_bar_future);
        // With "All" picked, the future tab lists both future exams again.
        assertEquals(asList("Maths", "Physics"), column(list(main), R.id.exam_item_title));

        // The exams screen opened anew from the drawer shows "All" checked, and lists all.
        pickMenuItem(main, "Physics".hashCode());
        // Switching screens and back builds a new exams fragment from the drawer.
        pickDrawerItem(main, R.id.nav_homework);
        pickDrawerItem(main, R.id.nav_exams);
        assertTrue(optionsMenu(main).findItem(R.id.filter_all).isChecked());
        assertEquals(asList("Maths", "Physics"), column(list(main), R.id.exam_item_title));
    }

    @Test
    public void dayCountIsInWholeDaysAcrossAClockChange() throws Exception {
        // Summer time starts tomorrow, so the day after is only 47 hours from today's midnight.
        TimeZone zone = TimeZone.getDefault();
        // Tomorrow's date supplies the start rule below.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The raw offset is the zone's offset for tomorrow; day-of-week 0 makes the start day the
        // exact date, with 7200000 ms as 02:00; the end is day 1 six months later, the modulo
        // wrapping October (9) to April (3).
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(tomorrow.getTimeInMillis()), "summer time from tomorrow",
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 0, 7200000,
                (tomorrow.get(Calendar.MONTH) + 6) % 12, 1, 0, 7200000));
        try {
            addExam("Physics", "Optics", "", 2);
            ActivityController<AppCompatActivity> app = startApp();
            // A day count that divided 47 hours by 24 and truncated would give 1 here, so "2"
            // needs whole calendar days.
            assertEquals(asList("2"), column(list(app.get()), R.id.exam_item_days));
            tapRow(list(app.get()), 0);
            // The details screen must count the same way as the list row.
            assertEquals("2", text(follow(app, ExamDetailsActivity.class).get(), R.id.exam_details_days));
        } finally {
            // Restores the zone even when an assertion fails, so later tests see the real one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void newExamIsStoredAndListedAndNeedsSubjectAndTitle() throws Exception {
        ActivityController<AppCompatActivity> app = startApp();
        // The floating button opens an empty form.
        app.get().findViewById(R.id.exam_fbutton).performClick();
        ActivityController<AppCompatActivity> edit = follow(app, EditExamActivity.class);
        AppCompatActivity form = edit.get();
        assertEquals("New exam", form.getTitle().toString());

        pickMenuItem(form, R.id.save);
        // The subject is checked before the title.
        assertTrue(showsText(form, "The subject can't be empty"));
        ((EditText) form.findViewById(R.id.edit_exam_subject_input)).setText("Maths");
        pickMenuItem(form, R.id.save);
        assertTrue(showsText(form, "The title can't be empty"));
        assertFalse(form.isFinishing());
        // Neither failed save closed the form or stored a row.
        assertEquals(0, db.getRemainingExams("").size());

        ((EditText) form.findViewById(R.id.edit_exam_title_input)).setText("Integrals");
        ((EditText) form.findViewById(R.id.edit_exam_description_input)).setText("Chapter 3");
        // Five days ahead shows on the form as yyyy.MM.dd. | weekday.
        pickDate(form, 5);
        assertEquals(shownDate(5), text(form, R.id.edit_exam_date));
        // Icon 4 and colour 5 are expected back as subject_musical_note and #1e88e5.
        chooseIcon(form, 4);
        chooseColor(form, 5);
        pickMenuItem(form, R.id.save);
        // The save finishes the form, which back asserts before returning to the list.
        back(edit, app);

        // A suggested subject brings its default icon and colour.
        app.get().findViewById(R.id.exam_fbutton).performClick();
        edit = follow(app, EditExamActivity.class);
        form = edit.get();
        // "Bio" narrows the suggestions to the single seeded subject, Biology.
        takeSuggestion((AutoCompleteTextView) form.findViewById(R.id.edit_exam_subject_input), "Bio");
        assertEquals("Biology", text(form, R.id.edit_exam_subject_input));
        ((EditText) form.findViewById(R.id.edit_exam_title_input)).setText("Cells");
        // No date was picked, and the row shows today's date.
        pickMenuItem(form, R.id.save);
        back(edit, app);

        // Biology sorts before Maths because today comes before five days ahead.
        assertEquals(asList("Biology", "Maths"), column(list(app.get()), R.id.exam_item_title));
        assertEquals(asList(shownDate(0), shownDate(5)), column(list(app.get()), R.id.exam_item_date));
        // Date order makes index 0 the Biology exam.
        List<Exam> exams = db.getRemainingExams("order by date ASC");
        Exam cells = exams.get(0);
        assertEquals(R.drawable.subject_dna_strand, cells.getIconId());
        // Biology's seeded default icon and colour were taken, with no icon or colour chosen.
        assertEquals(Color.parseColor("#5e35b1"), cells.getIconColor());
        Exam integrals = exams.get(1);
        assertEquals("Chapter 3", integrals.getDescription());
        assertEquals(date(5), integrals.getDate());
        assertEquals(R.drawable.subject_musical_note, integrals.getIconId());
        assertEquals(Color.parseColor("#1e88e5"), integrals.getIconColor());
    }

    @Test
    public void tappedRowOpensItsDetailsAndABlankDescriptionIsHidden() throws Exception {
        addExam("Maths", "Integrals", "Chapter 3", 3);
        // A description of one space counts as blank, so its layout is hidden.
        addExam("Physics", "Optics", " ", 7);
        ActivityController<AppCompatActivity> app = startApp();

        tapRow(list(app.get()), 0);
        ActivityController<AppCompatActivity> details = follow(app, ExamDetailsActivity.class);
        Activity shown = details.get();
        assertEquals("Maths", text(shown, R.id.exam_details_subject));
        assertEquals("Integrals", text(shown, R.id.exam_details_titel));
        assertEquals("Chapter 3", text(shown, R.id.exam_details_description));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.exam_details_description_layout).getVisibility());
        assertEquals(shownDate(3), text(shown, R.id.exam_details_date));
        assertEquals("3", text(shown, R.id.exam_details_days));
        assertEquals("days ahead", text(shown, R.id.exam_details_days_label));
        back(details, app);

        tapRow(list(app.get()), 1);
        details = follow(app, ExamDetailsActivity.class);
        assertEquals("Optics", text(details.get(), R.id.exam_details_titel));
        assertEquals(View.GONE, details.get().findViewById(R.id.exam_details_description_layout).getVisibility());
    }

    @Test
    public void editFromTheDetailsMenuUpdatesTheRow() throws Exception {
        addExam("Maths", "Integrals", "", 3);
        addExam("Physics", "Optics", "", 7);
        ActivityController<AppCompatActivity> app = startApp();
        tapRow(list(app.get()), 1);
        ActivityController<AppCompatActivity> details = follow(app, ExamDetailsActivity.class);

        // The menu opens the form filled with this exam's values.
        pickMenuItem(details.get(), R.id.menu_edit);
        ActivityController<AppCompatActivity> edit = follow(details, EditExamActivity.class);
        AppCompatActivity form = edit.get();
        assertEquals("Edit exam", form.getTitle().toString());
        assertEquals("Physics", text(form, R.id.edit_exam_subject_input));
        assertEquals(shownDate(7), text(form, R.id.edit_exam_date));
        ((EditText) form.findViewById(R.id.edit_exam_title_input)).setText("Lenses");
        pickMenuItem(form, R.id.save);
        back(edit, details);

        // The details screen shows the new title after coming back, so it reloads the exam.
        assertEquals("Lenses", text(details.get(), R.id.exam_details_titel));
        back(details, app);
        assertEquals(asList("Integrals", "Lenses"), column(list(app.get()), R.id.exam_item_summary));
        // Still two rows: the edit changed the stored exam rather than adding one.
        assertEquals(2, db.getRemainingExams("").size());
    }

    @Test
    public void confirmedDeleteRemovesTheRowAndItsSubject() throws Exception {
        addExam("Maths", "Integrals", "", 3);
        addExam("Physics", "Optics", "", 7);
        ActivityController<AppCompatActivity> app = startApp();
        tapRow(list(app.get()), 1);
        ActivityController<AppCompatActivity> details = follow(app, ExamDetailsActivity.class);

        pickMenuItem(details.get(), R.id.menu_delete);
        // Presses the positive button of the latest dialog, the delete confirmation.
        confirm();
        // The details screen finished itself after the delete, so back presses nothing.
        back(details, app);

        assertEquals(asList("Maths"), column(list(app.get()), R.id.exam_item_title));
        // Physics leaves the submenu once no exam has that subject.
        assertEquals(asList("All", "Maths"), subMenuTitles(app.get(), R.id.filter_subjects));
    }
}
