/*
 * Shows one homework entry read from the database by the "homeworkId" argument and lets the user
 * mark it done, edit it or delete it. onCreate opens a DatabaseHelper and reads "twoPane".
 * onCreateView binds the views, fills them through loadHomework and only then attaches the
 * done-switch listener, so the first fill writes nothing. onResume reloads the entry, which picks
 * up changes made in EditHomeworkActivity. Deletes and status changes go to optional listeners,
 * which the list fragment sets in the two-pane layout; in the single-pane layout a successful
 * delete finishes the host activity.
 */
package net.cyviro.vsimon.dolgozapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Calendar;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.activity.EditHomeworkActivity;
import net.cyviro.vsimon.dolgozapp.model.Homework;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper;
import net.cyviro.vsimon.dolgozapp.utils.OnDeleteListener;

public class HomeworkDetailsFragment extends Fragment {

  /**
   * Tag under which this fragment is added to the details pane, so HomeworkListFragment can find
   * it and remove it.
   */
  public static final String TAG = "HOMEWORK_DETAILS_FRAGMENT";

  TextView subject;
  TextView description;
  TextView date;
  ImageView icon;
  Switch doneSwitch;
  View rootView;

  /**
   * Both listeners may stay null; every call site checks for null before using them.
   */
  OnDeleteListener deleteListener;
  OnStatusChangeListener statusListener;
  DatabaseHelper databaseHelper;
  Homework homework;

  Menu mMenu;
  /**
   * When true the fragment shares the screen with the list, so a delete must not finish the
   * activity.
   */
  boolean twoPane;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.databaseHelper = new DatabaseHelper(getContext());
    // The arguments bundle must be set before the fragment is created; it carries both "twoPane"
    // and "homeworkId", the way HomeworkListFragment builds it.
    this.twoPane = getArguments().getBoolean("twoPane");
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_hw_details, container, false);
    setHasOptionsMenu(true);
    subject = rootView.findViewById(R.id.hw_details_subject);
    description = rootView.findViewById(R.id.hw_details_description);
    date = rootView.findViewById(R.id.hw_details_date);
    icon = rootView.findViewById(R.id.hw_details_icon);
    doneSwitch = rootView.findViewById(R.id.hw_details_switch);

    loadHomework();

    doneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The database write comes first, and the listener is told only on success, so the list is
        // refreshed only for a change that was stored.
        if (databaseHelper.setHomeworkStatus(homework.getId(), isChecked)) {
          if (statusListener != null) {
            statusListener.statusChanged();
          }
        } else {
          // On failure the switch is turned back so it matches the stored value, and a Snackbar
          // tells the user.
          buttonView.setChecked(!isChecked);
          Snackbar.make(rootView, R.string.hw_details_status_change_failed,
                  Snackbar.LENGTH_LONG).show();
        }
      }
    });

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // By now the switch listener is attached, so if the stored done flag differs from the switch,
    // setChecked fires onCheckedChanged, which writes that value and notifies statusListener.
    this.loadHomework();
  }

  private void loadHomework() {
    this.homework = databaseHelper.getHomework(getArguments().getLong("homeworkId"));
    subject.setText(homework.getSubject());
    description.setText(homework.getDescription());
    // Dashes in the stored date become dots and a day name is added, so "12-34" with day 2 shows
    // as "12.34. | " followed by the monday string.
    String formattedDate = homework.getDate().replaceAll("-", ".") + ". | "
            + getDayOfWeek(homework.getDayOfWeek());
    date.setText(formattedDate);
    // getIconId must be a drawable resource id; the stored color is then applied over it as a
    // tint.
    Drawable drawable = getContext().getDrawable(this.homework.getIconId());
    icon.setImageDrawable(drawable);
    icon.setColorFilter(homework.getIconColor());
    doneSwitch.setChecked(homework.isDone());
  }

  /**
   * Maps Calendar weekday constants to names; any other value gives an empty name.
   */
  private String getDayOfWeek(int dayOfWeek) {
    switch (dayOfWeek) {
      case Calendar.SUNDAY: return getContext().getResources().getString(R.string.sunday);
      case Calendar.MONDAY: return getContext().getResources().getString(R.string.monday);
      case Calendar.TUESDAY: return getContext().getResources().getString(R.string.tuesday);
      case Calendar.WEDNESDAY: return getContext().getResources().getString(R.string.wednesday);
      case Calendar.THURSDAY: return getContext().getResources().getString(R.string.thursday);
      case Calendar.FRIDAY: return getContext().getResources().getString(R.string.friday);
      case Calendar.SATURDAY: return getContext().getResources().getString(R.string.saturday);
      default: return "";
    }
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.details_menu, menu);
    this.mMenu = menu;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The delete runs only after the user confirms with the positive button; cancel just closes
      // the dialog.
      case R.id.menu_delete:
        AlertDialog confirmDelete =
            new AlertDialog.Builder(getActivity())
                .setMessage(R.string.homework_delete_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(
                    R.string.yes,
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        if (databaseHelper.deleteHomework(homework.getId())) {
                          if (deleteListener != null) {
                            deleteListener.onDelete();
                          }
                          // In the single-pane layout this fragment sits in its own activity,
                          // which has nothing left to show once the entry is gone.
                          if (!twoPane) {
                            getActivity().finish();
                          }
                        } else {
                          Snackbar.make(rootView, R.string.hw_details_deleting_failed,
                                  Snackbar.LENGTH_LONG).show();
                        }
                      }
                    })
                .create();
        confirmDelete.show();
        break;
      case R.id.menu_edit:
        // Only the id is passed on; the edited entry is shown again through onResume when the user
        // comes back.
        Intent editHwIntent = new Intent(getActivity(), EditHomeworkActivity.class);
        editHwIntent.putExtra("homeworkId", homework.getId());
        startActivity(editHwIntent);
        break;
    }

    // Both branches fall through to here, so the superclass result decides whether the item counts
    // as handled.
    return super.onOptionsItemSelected(item);
  }

  public void setOnDeleteListener(OnDeleteListener listener) {
    this.deleteListener = listener;
  }

  public void setOnStatusChangeListener(OnStatusChangeListener listener) {
    this.statusListener = listener;
  }

  @Override
    public void onDestroy() {
      super.onDestroy();
      // Each fragment owns its own DatabaseHelper, so it closes that helper here.
      databaseHelper.close();
    }

  /**
   * Implemented by HomeworkListFragment, which refreshes its list when a done flag is saved.
   */
  public interface OnStatusChangeListener {

    void statusChanged();
  }
}
