/*
 * Runs the exam and homework screens at a large landscape size, where tapping a row shows its
 * details in a side container instead of starting an activity. Each test taps a row, checks that
 * no activity started and that a details fragment fills the container, then acts inside that
 * fragment. It checks that the list, the container and the subject submenu all update within the
 * same activity.
 */
package net.cyviro.vsimon.dolgozapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import net.cyviro.vsimon.dolgozapp.fragment.ExamDetailsFragment;
import net.cyviro.vsimon.dolgozapp.fragment.HomeworkDetailsFragment;
import net.cyviro.vsimon.dolgozapp.model.Exam;
import net.cyviro.vsimon.dolgozapp.model.Homework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The qualifiers select resources for a smallest width of at least 600dp at a 960 by 600dp screen,
 * the size at which the details container is present.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp")
public class TwoPaneTest extends AppTest {

    @Test
    public void examDetailsOpenBesideTheListAndADeleteThereRefreshesIt() throws Exception {
        db.insert(new Exam("Maths", "Integrals", "", R.drawable.subject_quill, Color.RED, date(3), dayOfWeek(3)));
        // Maths is due in three days and Physics in seven; Physics, with the Optics topic, is
        // listed second, so row 1 opens it.
        db.insert(new Exam("Physics", "Optics", "", R.drawable.subject_quill, Color.RED, date(7), dayOfWeek(7)));
        AppCompatActivity main = startApp().get();
        RecyclerView list = main.findViewById(R.id.exam_recycler_view);

        tapRow(list, 1);
        // A null next started activity shows the tap opened no separate screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.exam_details_container) instanceof ExamDetailsFragment);
        assertTrue(showsText(main, "Optics"));

        // While the details fragment shows, its delete item is reached through the activity's
        // options menu.
        pickMenuItem(main, R.id.menu_delete);
        confirm();
        assertEquals(asList("Maths"), column(list, R.id.exam_item_title));
        // After the delete the container is empty and the list holds only Maths.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.exam_details_container));
        // With no Physics exam left, the submenu drops that subject.
        assertEquals(asList("All", "Maths"), subMenuTitles(main, R.id.filter_subjects));
    }

    @Test
    public void homeworkDetailsOpenBesideTheListAndTheDoneSwitchAndADeleteThereRefreshIt() throws Exception {
        db.insert(new Homework("Maths", "Exercise 5", R.drawable.subject_quill, Color.RED, date(0), dayOfWeek(0)));
        db.insert(new Homework("Physics", "Read chapter 2", R.drawable.subject_quill, Color.RED, date(0), dayOfWeek(0)));
        AppCompatActivity main = startApp().get();
        pickDrawerItem(main, R.id.nav_homework);
        RecyclerView list = main.findViewById(R.id.hw_recycler_view);

        tapRow(list, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.hw_details_container) instanceof HomeworkDetailsFragment);
        ((Switch) main.findViewById(R.id.hw_details_switch)).performClick();
        // The list refreshes only after the queued work runs, so Maths has left the future list by
        // the next check.
        idle();
        assertEquals(asList("Physics"), column(list, R.id.hw_item_title));

        // With Maths gone, row 0 is now Physics.
        tapRow(list, 0);
        assertTrue(showsText(main, "Read chapter 2"));
        pickMenuItem(main, R.id.menu_delete);
        confirm();
        assertEquals(0, list.getChildCount());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.hw_details_container));
        // Deleting the last row empties both the list and the details container, and Physics
        // leaves the subject submenu.
        assertEquals(asList("All", "Maths"), subMenuTitles(main, R.id.filter_subjects));
    }
}
