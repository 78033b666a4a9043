/*
 * Hosts the exam list under a bottom navigation bar that switches between future and past exams,
 * and owns a subject filter menu. The filter is kept in the static FILTER_SUBJECT, and after each
 * change the list fragment in R.id.exam_container is told to update. The subject submenu is
 * rebuilt from the database when the menu is created, on resume, and after a delete. The chosen
 * item id and the filter survive recreation through the saved state.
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

public class ExamFragment extends Fragment implements BottomNavigationView.OnNavigationItemSelectedListener, OnDeleteListener{

    /**
     * This is shared static state: it is set to a subject title when a subject is picked, and
     * cleared when "all" is picked, the chosen subject disappears or a new exams screen starts.
     */
    public static String FILTER_SUBJECT = "";

    DatabaseHelper databaseHelper;

    Menu menu;
    /**
     * Holds either R.id.filter_all or a subject's hashCode, matching the ids given out in
     * updateSubjectsMenu.
     */
    int selectedSubjectMenuId = R.id.filter_all;

    @Nullable
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_exam,container,false);

        getActivity().setTitle(R.string.nav_drawer_exams);
        setHasOptionsMenu(true);

        databaseHelper = new DatabaseHelper(getContext());

        BottomNavigationView bottomNavigationView = view.findViewById(R.id.exam_nav_bar);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation the future list is added, and the filter starts at "all" as the menu
        // does. After recreation the fragment manager has already restored the list, so only the
        // filter choice is read back.
        if(savedInstanceState == null){
            FILTER_SUBJECT = "";
            ExamListFragment examListFragment = new ExamListFragment();
            examListFragment.setOnDeleteListener(this);
            examListFragment.setType(ExamListFragment.Type.FUTURE);
            changeFragment(examListFragment);
        }else{
            selectedSubjectMenuId = savedInstanceState.getInt("selectedSubjectMenuId");
            FILTER_SUBJECT = savedInstanceState.getString("filterSubject", "");
        }
    }

    private void changeFragment(Fragment fragment){

        // Uses the activity's fragment manager, and getCurrentFragment looks up the list there
        // too.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.exam_container,fragment);
        transaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        ExamListFragment examListFragment = new ExamListFragment();
        examListFragment.setOnDeleteListener(this);

        // Removes any open details pane before the list is replaced, so it cannot keep showing an
        // exam from the other list.
        clearDetailsFragment();

        switch (menuItem.getItemId()){
            case R.id.exam_nav_bar_future:
                examListFragment.setType(ExamListFragment.Type.FUTURE);
                changeFragment(examListFragment);
                break;
            case R.id.exam_nav_bar_history:
                examListFragment.setType(ExamListFragment.Type.PAST);
                changeFragment(examListFragment);
                break;
            default:
                break;
        }

        // Returning true marks the tapped tab as selected, even for unknown ids.
        return true;
    }

    public void clearDetailsFragment(){
        // Requires an ExamListFragment to be in R.id.exam_container.
        getCurrentFragment().clearDetailsFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        this.menu = menu;

        updateSubjectsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the entries of the subject submenu are filter choices, not the item that opens it.
        if(item.getGroupId() == R.id.filter_group){
            applySubjectFilter(item);
        }

        return super.onOptionsItemSelected(item);
    }

    private void applySubjectFilter(MenuItem item){
        item.setChecked(true);

        selectedSubjectMenuId = item.getItemId();

        // Subject items were added with their title's hashCode as their id, so this match
        // identifies a subject; an item titled "Math" has the id "Math".hashCode().
        if(item.getItemId() == item.getTitle().toString().hashCode()){
            FILTER_SUBJECT = item.getTitle().toString();

        }else if(item.getItemId() == R.id.filter_all){
            FILTER_SUBJECT = "";
        }

        getCurrentFragment().updateList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(menu!=null){
            updateSubjectsMenu();
        }
    }

    private void updateSubjectsMenu(){
        // Subjects come back sorted by name, and each one becomes an item whose id is its
        // hashCode.
        List<String> subjects = databaseHelper.getExamSubjects(DatabaseHelper.ExamsTable.ORDER_BY_SUBJECT);

        Menu subjectsMenu = menu.findItem(R.id.filter_subjects).getSubMenu();
        // The submenu is cleared first, so repeated rebuilds do not duplicate subjects.
        subjectsMenu.clear();
        subjectsMenu.add(R.id.filter_group, R.id.filter_all,0, getString(R.string.filter_all));

        for(String subject : subjects){
            subjectsMenu.add(R.id.filter_group,subject.hashCode(),0, subject);
        }

        // The group is exclusively checkable, so checking one item unchecks the rest.
        subjectsMenu.setGroupCheckable(R.id.filter_group,true,true);

        MenuItem selectedItem = subjectsMenu.findItem(selectedSubjectMenuId);

        if(selectedItem != null){
            selectedItem.setChecked(true);
        }else{
            subjectsMenu.findItem(R.id.filter_all).setChecked(true);
            FILTER_SUBJECT = "";
            getCurrentFragment().updateList();
        }

    }

    @Override
    public void onDelete() {
        // Deleting an exam may remove the last one of a subject, so the menu is rebuilt.
        updateSubjectsMenu();
    }

    private ExamListFragment getCurrentFragment(){
        return (ExamListFragment) (getActivity().getSupportFragmentManager().findFragmentById(R.id.exam_container));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("selectedSubjectMenuId", selectedSubjectMenuId);
        outState.putString("filterSubject", FILTER_SUBJECT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        databaseHelper.close();
    }
}
