/*
 * Checks app start and the navigation drawer. The launcher opens on the exams screen with its
 * empty-state text, the action-bar home item starts the drawer opening, and each drawer entry
 * leads to its screen. Default icons opens as a separate activity that back returns from.
 */
package net.cyviro.vsimon.dolgozapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import net.cyviro.vsimon.dolgozapp.activity.DefaultIconsActivity;
import net.cyviro.vsimon.dolgozapp.fragment.ExamFragment;
import net.cyviro.vsimon.dolgozapp.fragment.HomeworkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsExamsAndTheDrawerReachesEveryScreen() throws Exception {
        ActivityController<AppCompatActivity> app = startApp();
        AppCompatActivity main = app.get();
        assertEquals("Exams", main.getTitle().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ExamFragment);
        assertTrue(showsText(main, "No exams yet"));

        // The drawer toggle in the action bar sets the drawer sliding open; the screens, which take
        // every options item as a filter choice, never get it.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // A one-element array lets the anonymous listener write the state, since it may capture
        // only final locals. It starts at idle, so a listener that is never called fails the
        // check.
        final int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle();
        // Settling is the state while the drawer slides; the check shows the toggle began opening
        // it, not that it finished.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);

        pickDrawerItem(main, R.id.nav_homework);
        assertEquals("Homework", main.getTitle().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeworkFragment);
        assertTrue(showsText(main, "No homework yet"));

        pickDrawerItem(main, R.id.nav_default_icons);
        // Default icons starts its own activity rather than swapping the fragment, so follow then
        // back return to the main activity.
        back(follow(app, DefaultIconsActivity.class), app);

        pickDrawerItem(main, R.id.nav_exams);
        assertEquals("Exams", main.getTitle().toString());
    }
}
