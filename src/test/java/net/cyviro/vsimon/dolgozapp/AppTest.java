package net.cyviro.vsimon.dolgozapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.thebluealliance.spectrum.internal.ColorItem;

import net.cyviro.vsimon.dolgozapp.fragment.ExamFragment;
import net.cyviro.vsimon.dolgozapp.fragment.HomeworkFragment;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Drives the app's screens as a user does: starts it from the launcher, taps, types and picks. */
public abstract class AppTest {

    protected DatabaseHelper db;

    @Before
    public void newProcess() {
        // The subject filters are static, so each test starts as a fresh process would.
        ExamFragment.FILTER_SUBJECT = "";
        HomeworkFragment.FILTER_SUBJECT = "";
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
    @SuppressWarnings("unchecked")
    protected static ActivityController<AppCompatActivity> startApp() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        Class<? extends AppCompatActivity> launcher = (Class<? extends AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<AppCompatActivity> controller = (ActivityController<AppCompatActivity>) Robolectric.buildActivity(launcher, intent).setup();
        idle();
        return controller;
    }

    /** Follows the activity that the given one has just started; the given one goes to the back. */
    protected static ActivityController<AppCompatActivity> follow(ActivityController<? extends Activity> from, Class<?> expected) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        from.pause().stop();
        @SuppressWarnings("unchecked")
        ActivityController<AppCompatActivity> next = Robolectric.buildActivity((Class<AppCompatActivity>) expected, intent).setup().windowFocusChanged(true);
        idle();
        return next;
    }

    /** The top activity has finished itself, or the user pressed back: the one below comes back. */
    protected static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> below) {
        if (!top.get().isFinishing()) top.get().onBackPressed();
        assertTrue(top.get().isFinishing());
        top.pause().stop().destroy();
        below.restart().start().resume();
        idle();
    }

    /** Picks an item of the navigation drawer. */
    protected static void pickDrawerItem(Activity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Picks an item of the action bar's menu, or of one of its submenus. */
    protected static void pickMenuItem(Activity activity, int id) {
        Menu menu = optionsMenu(activity);
        assertNotNull("no such menu item", menu.findItem(id));
        // The screens return false even for the items that they handle.
        menu.performIdentifierAction(id, 0);
        idle();
    }

    protected static Menu optionsMenu(Activity activity) {
        Toolbar bar = activity.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu();
    }

    protected static List<String> subMenuTitles(Activity activity, int id) {
        Menu menu = optionsMenu(activity).findItem(id).getSubMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    protected static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A finger down and up on the row at this position. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second passes before the next touch, so no two taps make a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the view with this id in each row on screen, top down. */
    protected static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static boolean showsText(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static <T extends View> List<T> viewsOf(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) viewsOf(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** Taps a button, or any view, by its text. */
    protected static void tapText(Activity activity, String text) {
        for (TextView view : viewsOf(activity.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            if (text.equals(view.getText().toString()) && view.getVisibility() == View.VISIBLE) {
                assertTrue(view.performClick());
                idle();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Types the start of a subject and takes the first suggestion from the drop-down. */
    protected static void takeSuggestion(AutoCompleteTextView input, String typed) throws InterruptedException {
        input.requestFocus();
        input.setText(typed);
        // The suggestions are filtered on a worker thread.
        for (int i = 0; i < 100 && input.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        // Robolectric's windows report GONE to the view, which then leaves the drop-down to us.
        input.showDropDown();
        idle();
        input.onCommitCompletion(new CompletionInfo(0, 0, null));
        idle();
    }

    /** Opens the icon chooser with its button and taps the icon at this position of R.array.icons. */
    protected static void chooseIcon(AppCompatActivity activity, int position) {
        tapText(activity, activity.getString(R.string.choose_icon));
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("IconChooserDialog");
        RecyclerView grid = viewsOf(chooser.getDialog().getWindow().getDecorView(), RecyclerView.class, new ArrayList<RecyclerView>()).get(0);
        tapRow(grid, position);
    }

    /** Opens the Spectrum dialog with its button and taps the colour at this position of R.array.iconColors. */
    protected static void chooseColor(AppCompatActivity activity, int position) {
        tapText(activity, activity.getString(R.string.choose_color));
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("colorPickerDialog");
        viewsOf(picker.getDialog().getWindow().getDecorView(), ColorItem.class, new ArrayList<ColorItem>()).get(position).performClick();
        idle();
    }

    /** Opens the date picker with its button and sets a date this many days from today. */
    protected static void pickDate(Activity activity, int daysFromToday) {
        tapText(activity, activity.getString(R.string.pick_date));
        Calendar day = day(daysFromToday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Calendar day(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        return day;
    }

    /** yyyy-MM-dd, as the app stores dates. */
    protected static String date(int daysFromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day(daysFromToday).getTime());
    }

    /** yyyy.MM.dd. | weekday, as the lists and details show dates. */
    protected static String shownDate(int daysFromToday) {
        return new SimpleDateFormat("yyyy.MM.dd. | EEEE", Locale.ENGLISH).format(day(daysFromToday).getTime());
    }

    protected static int dayOfWeek(int daysFromToday) {
        return day(daysFromToday).get(Calendar.DAY_OF_WEEK);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
