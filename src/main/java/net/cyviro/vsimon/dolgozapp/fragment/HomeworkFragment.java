/*
 * Hosts the homework screen. A bottom navigation bar switches R.id.homework_container between
 * upcoming and past HomeworkListFragment instances, and an options menu filters the list by
 * subject. The subject submenu is rebuilt from the database on creation, on resume and after a
 * delete, and the chosen entry is kept in selectedSubjectMenuId across state saves. The chosen
 * subject is published through the static FILTER_SUBJECT, where an empty string means no filter;
 * it starts empty on a new homework screen and is kept across state saves too. The current list is
 * told to update after each change.
 */
package net.cyviro.vsimon.dolgozapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper;
import net.cyviro.vsimon.dolgozapp.utils.OnDeleteListener;

public class HomeworkFragment extends Fragment implements
                                                BottomNavigationView.OnNavigationItemSelectedListener,
                                                OnDeleteListener {

  /**
   * Static and public, so every instance shares it and other classes can read it.
   */
  public static String FILTER_SUBJECT = "";
  int selectedSubjectMenuId = R.id.filter_all;
  DatabaseHelper databaseHelper;
  Menu menu;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_homework, container, false);
    getActivity().setTitle(R.string.nav_drawer_homework);
    setHasOptionsMenu(true);
    databaseHelper = new DatabaseHelper(getContext());

    BottomNavigationView navigationView = view.findViewById(R.id.homework_nav_bar);
    navigationView.setOnNavigationItemSelectedListener(this);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Only a fresh start adds the upcoming list and starts the filter at "all", as the menu does;
    // after recreation the fragment manager restores the list itself, and only the selected menu
    // id and the filter are read back.
    if (savedInstanceState == null) {
      FILTER_SUBJECT = "";
      HomeworkListFragment hwListFragment = new HomeworkListFragment();
      hwListFragment.setOnDeleteListener(this);
      hwListFragment.setType(HomeworkListFragment.Type.FUTURE);
      changeFragment(hwListFragment);
    } else {
      selectedSubjectMenuId = savedInstanceState.getInt("selectedSubjectMenuId");
      FILTER_SUBJECT = savedInstanceState.getString("filterSubject", "");
    }
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
    HomeworkListFragment fragment = new HomeworkListFragment();
    fragment.setOnDeleteListener(this);
    // Any open details pane is removed before the list is replaced; getCurrentFragment casts, so
    // the container must hold a HomeworkListFragment at this point.
    getCurrentFragment().clearDetailsFragment();

    switch (menuItem.getItemId()) {
      case R.id.hw_nav_bar_future:
        fragment.setType(HomeworkListFragment.Type.FUTURE);
        changeFragment(fragment);
        break;
      case R.id.hw_nav_bar_history:
        fragment.setType(HomeworkListFragment.Type.PAST);
        changeFragment(fragment);
      default:
        break;
    }
    // Returning true lets the bar show the tapped item as selected.
    return true;
  }

  private void changeFragment(Fragment currentFragment) {
    FragmentTransaction fragmentTransaction =
        getActivity().getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.homework_container, currentFragment);
    fragmentTransaction.commit();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.activity_main_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
    this.menu = menu;
    // The menu is stored in the field first because updateSubjectsMenu reads it from there.
    updateSubjectsMenu();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the entries of the subject submenu pass through the filter, not the item that opens it.
    if (item.getGroupId() == R.id.filter_group) {
      applySubjectFilter(item);
    }
    return super.onOptionsItemSelected(item);
  }

  private void applySubjectFilter(MenuItem item) {
    item.setChecked(true);
    selectedSubjectMenuId = item.getItemId();
    // Subject entries get the hash code of their title as their id, so this match picks out a
    // subject entry, while filter_all clears the filter.
    if (item.getItemId() == item.getTitle().toString().hashCode()) {
      FILTER_SUBJECT = item.getTitle().toString();
    } else if (item.getItemId() == R.id.filter_all) {
      FILTER_SUBJECT = "";
    }
    getCurrentFragment().updateList();
  }

  private HomeworkListFragment getCurrentFragment() {
    return (HomeworkListFragment) getActivity().getSupportFragmentManager()
            .findFragmentById(R.id.homework_container);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The menu may not exist yet on the first resume; in that case it is built in
    // onCreateOptionsMenu.
    if (menu != null) {
      updateSubjectsMenu();
    }
  }

  private void updateSubjectsMenu() {
    List<String> subjects = databaseHelper.getHomeworkSubjects(DatabaseHelper.HomeworkTable.ORDER_BY_SUBJECT);
    // The submenu is cleared and rebuilt with filter_all first, then one entry per subject in
    // ascending order, all in one exclusive checkable group.
    Menu subjectsMenu = menu.findItem(R.id.filter_subjects).getSubMenu();
    subjectsMenu.clear();
    subjectsMenu.add(R.id.filter_group, R.id.filter_all, 0, getString(R.string.filter_all));
    for (String subject : subjects) {
      subjectsMenu.add(R.id.filter_group, subject.hashCode(), 0, subject);
    }
    subjectsMenu.setGroupCheckable(R.id.filter_group, true, true);
    // If the saved selection is gone, for example because the last homework of that subject was
    // deleted, the menu falls back to filter_all and the filter is reset.
    MenuItem item = subjectsMenu.findItem(selectedSubjectMenuId);

    if (item != null) {
      item.setChecked(true);
    } else {
      subjectsMenu.findItem(R.id.filter_all).setChecked(true);
      FILTER_SUBJECT = "";
      getCurrentFragment().updateList();
    }
  }

  @Override
  public void onDelete() {
    // A delete can remove the last entry of a subject, so the submenu is rebuilt.
    updateSubjectsMenu();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("selectedSubjectMenuId", selectedSubjectMenuId);
    outState.putString("filterSubject", FILTER_SUBJECT);
  }

  public void clearDetailsFragment() {
    getCurrentFragment().clearDetailsFragment();
  }

  @Override
    public void onDestroy() {
      super.onDestroy();
      databaseHelper.close();
    }
}
