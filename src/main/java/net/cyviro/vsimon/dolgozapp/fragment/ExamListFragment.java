/*
 * Lists either upcoming or past exams from the database in a RecyclerView. A tapped exam opens
 * either in a side details pane or in a separate activity, depending on whether the inflated
 * layout is two-pane. The type must be set before display and is saved across recreation. On each
 * resume the list is reloaded from the database into the same list object the adapter was given. A
 * floating button opens the exam editor, and deletions from the details pane refresh the list and
 * are passed on to a parent listener.
 */
package net.cyviro.vsimon.dolgozapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.activity.EditExamActivity;
import net.cyviro.vsimon.dolgozapp.activity.ExamDetailsActivity;
import net.cyviro.vsimon.dolgozapp.adapter.ExamListAdapter;
import net.cyviro.vsimon.dolgozapp.model.Exam;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper;
import net.cyviro.vsimon.dolgozapp.utils.EmptyListListener;
import net.cyviro.vsimon.dolgozapp.utils.OnDeleteListener;
import net.cyviro.vsimon.dolgozapp.utils.RecyclerTouchListener;

public class ExamListFragment extends Fragment implements RecyclerTouchListener.ClickListener, EmptyListListener, OnDeleteListener {

    DatabaseHelper databaseHelper;

    /**
     * This is the same list instance handed to the adapter, so refreshList changes it in place
     * rather than replacing it.
     */
    List<Exam> exams;
    ExamListAdapter examListAdapter;

    RecyclerView recyclerView;
    View emptyListView;
    TextView emptyListText;

    FloatingActionButton floatingActionButton;

    /**
     * Set by the parent through setType, or restored from saved state.
     */
    Type type;

    /**
     * True only when the inflated layout contains a details container.
     */
    boolean twoPane = false;

    OnDeleteListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_list,container,false);

        databaseHelper = new DatabaseHelper(getContext());

        //Floating Action Button
        floatingActionButton = view.findViewById(R.id.exam_fbutton);
        floatingActionButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),EditExamActivity.class);
                startActivity(intent);
            }
        });

        emptyListView = view.findViewById(R.id.exam_empty_view);
        emptyListText = view.findViewById(R.id.empty_text);

        //Setting up RecyclerView
        exams = new ArrayList<>();

        recyclerView = view.findViewById(R.id.exam_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, this));
        examListAdapter = new ExamListAdapter(getContext(), exams);
        examListAdapter.setEmptyListListener(this);
        recyclerView.setAdapter(examListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down hides a visible button and keeps it hidden; scrolling up, or a
                // scroll event with no vertical move, shows it.
                if(dy>0 && floatingActionButton.getVisibility() == View.VISIBLE){
                    floatingActionButton.hide();
                }else if(dy <= 0){
                    floatingActionButton.show();
                }
            }
        });

        // The details container exists only in the two-pane layout.
        if(view.findViewById(R.id.exam_details_container) != null){
            twoPane = true;
        }else{
            FragmentManager manager = getActivity().getSupportFragmentManager();
            Fragment detailsFragment = manager.findFragmentByTag(ExamDetailsFragment.TAG);

            // In single-pane mode, a details fragment still registered under its tag is removed so
            // it is not shown.
            if(detailsFragment != null){
                manager.beginTransaction().remove(detailsFragment).commit();
            }
        }

        return view;
    }

    //ITEM CLICK IN THE RECYCLER
    @Override
    public void onClick(View view, int position) {
        // The adapter converts the position to the database id, and only that id and the pane mode
        // are passed on.
        long examId = examListAdapter.getExamId(position);

        Bundle bundle = new Bundle();
        bundle.putLong("examId", examId);
        bundle.putBoolean("twoPane", twoPane);

        if(twoPane){

            ExamDetailsFragment examDetailsFragment = new ExamDetailsFragment();
            // Registered so that a delete in the side pane refreshes this list.
            examDetailsFragment.setOnDeleteListener(this);
            examDetailsFragment.setArguments(bundle);

            FragmentTransaction transaction= getActivity().getSupportFragmentManager().beginTransaction();
            // The tag lets the single-pane branch of onCreateView find and remove this fragment.
            transaction.replace(R.id.exam_details_container, examDetailsFragment, ExamDetailsFragment.TAG);
            transaction.commit();

        }else{

            Intent intent = new Intent(getContext(),ExamDetailsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    //UNUSED
    @Override
    public void onLongClick(View view, int position) {
    }

    //CALLED FROM EXAM FRAGMENT, UPDATES THE CURRENT LIST ADAPTER
    public void updateList(){
        // Unlike refreshList, this does not query the database; ExamFragment uses it after the
        // subject filter changes.
        examListAdapter.update();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    //RELOADS THE EXAMS FROM THE DATABASE ACCORDING TO THE LIST TYPE
    private void refreshList(){
        exams.clear();

        // Any type other than FUTURE, including an unset null, loads past exams.
        if(type == Type.FUTURE){
            // Upcoming exams come soonest first and past ones most recent first, with ties sorted
            // by subject, then title.
            exams.addAll(databaseHelper.getRemainingExams(DatabaseHelper.ExamsTable.ORDER_BY_DATE));
        }else{
            exams.addAll(databaseHelper.getPastExams(DatabaseHelper.ExamsTable.ORDER_BY_DATE_DESC));
        }
        examListAdapter.update();
    }

    public void setType(Type type){
        this.type = type;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("type", type);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Nothing is saved on first creation, so the type then comes from setType.
        if(savedInstanceState == null){
            return;
        }

        // Restored here, before onResume runs refreshList.
        type = (Type) savedInstanceState.getSerializable("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        databaseHelper.close();
    }

    public void clearDetailsFragment(){
        if(twoPane){
            // Only two-pane layouts have a details pane to remove.
            Fragment fragmentToRemove = getActivity().getSupportFragmentManager().findFragmentById(R.id.exam_details_container);

            if(fragmentToRemove != null){
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(fragmentToRemove);
                transaction.commit();
            }
        }
    }

    @Override
    public void showEmptyListView(boolean show, boolean isFiltered) {
        // There are three states: hidden; shown with a hint to check the filters when a filter is
        // active; or shown with the plain empty text.
        if(!show){
            emptyListView.setVisibility(View.GONE);
        }else if(show && isFiltered){
            emptyListText.setText(R.string.empty_exam_list_check_filters);
            emptyListView.setVisibility(View.VISIBLE);
        }else{
            emptyListText.setText(R.string.empty_exam_list);
            emptyListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDelete() {
        // In single-pane mode the details activity finishes itself and this list reloads on
        // resume, so nothing is done here.
        if(twoPane){
            refreshList();
            clearDetailsFragment();
            if(listener != null){
                // Forwards the delete to ExamFragment, which rebuilds its subject menu.
                listener.onDelete();
            }
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener){
        this.listener = listener;
    }

    public enum Type{
        FUTURE, PAST
    }
}
