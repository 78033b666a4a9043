/*
 * Lists either upcoming or past homework from the database, chosen by Type, and opens the details
 * of a tapped entry. When the layout holds R.id.hw_details_container, the fragment runs in
 * two-pane mode and puts HomeworkDetailsFragment beside the list, listening for its deletes and
 * status changes. Otherwise it starts HomeworkDetailsActivity and relies on onResume to reload the
 * list on return. The list is refilled from the database on every resume, and the adapter reports
 * back through showEmptyListView. Deletes are passed to an optional OnDeleteListener so the parent
 * can rebuild its subject menu.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.activity.EditHomeworkActivity;
import net.cyviro.vsimon.dolgozapp.activity.HomeworkDetailsActivity;
import net.cyviro.vsimon.dolgozapp.adapter.HomeworkListAdapter;
import net.cyviro.vsimon.dolgozapp.model.Homework;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper;
import net.cyviro.vsimon.dolgozapp.utils.EmptyListListener;
import net.cyviro.vsimon.dolgozapp.utils.OnDeleteListener;
import net.cyviro.vsimon.dolgozapp.utils.RecyclerTouchListener;

public class HomeworkListFragment extends Fragment
        implements RecyclerTouchListener.ClickListener, EmptyListListener, OnDeleteListener, HomeworkDetailsFragment
        .OnStatusChangeListener {

    /**
     * Created once in onCreateView and handed to the adapter; refreshList clears and refills this
     * same list object.
     */
    List<Homework> homeworkList;
    HomeworkListAdapter homeworkAdapter;
    RecyclerView recyclerView;
    /**
     * Set through setType before the fragment starts, or restored from the saved state;
     * refreshList treats any value other than FUTURE, including null, as past.
     */
    Type type;

    FloatingActionButton floatingActionButton;
    View emptyListView;
    TextView emptyListText;
    /**
     * Optional parent listener; it stays null unless setOnDeleteListener is called.
     */
    OnDeleteListener listener;
    DatabaseHelper databaseHelper;

    boolean twoPane = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_list,
                                     container, false);
        databaseHelper = new DatabaseHelper(getContext());
        floatingActionButton = view.findViewById(R.id.hw_fbutton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with no homeworkId extra, unlike the edit entry in the details
                // fragment's menu.
                startActivity(new Intent(getActivity(), EditHomeworkActivity.class));
            }
        });
        emptyListView = view.findViewById(R.id.hw_empty_view);
        emptyListText = view.findViewById(R.id.empty_text);
        homeworkList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.hw_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(getContext(), recyclerView, this));

        homeworkAdapter = new HomeworkListAdapter(getContext(), homeworkList);
        homeworkAdapter.setEmptyListListener(this);
        recyclerView.setAdapter(homeworkAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down hides the button and keeps it hidden; scrolling up, or a scroll
                // event with no vertical move, shows it again.
                if (dy > 0 && floatingActionButton.getVisibility() == View.VISIBLE) {
                    floatingActionButton.hide();
                } else if (dy <= 0) {
                    floatingActionButton.show();
                }
            }
        });

        // Only layouts that include the details container switch on two-pane mode.
        if (view.findViewById(R.id.hw_details_container) != null) {
            twoPane = true;
        } else {
            // In single-pane mode, a details fragment left under HomeworkDetailsFragment.TAG, for
            // example from a two-pane layout before the screen changed, is removed.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            Fragment detailsFragment = manager
                    .findFragmentByTag(HomeworkDetailsFragment.TAG);
            if (detailsFragment != null) {
                manager.beginTransaction().remove(detailsFragment).commit();
            }
        }

        return view;
    }

    @Override
    public void onClick(View view, final int position) {
        long homeworkId = this.homeworkAdapter.getHomeworkId(position);
        Bundle bundle = new Bundle();
        bundle.putLong("homeworkId", homeworkId);
        // The same bundle serves as fragment arguments or as intent extras, so
        // HomeworkDetailsFragment finds "homeworkId" and "twoPane" either way.
        bundle.putBoolean("twoPane", twoPane);
        if (twoPane) {
            HomeworkDetailsFragment newFragment = new HomeworkDetailsFragment();
            newFragment.setOnDeleteListener(this);
            newFragment.setOnStatusChangeListener(this);
            newFragment.setArguments(bundle);

            FragmentTransaction transaction =
                    getActivity().getSupportFragmentManager().beginTransaction();
            // Adding it under the tag lets the single-pane branch of onCreateView find this
            // fragment later.
            transaction.replace(R.id.hw_details_container, newFragment,
                                HomeworkDetailsFragment.TAG);
            transaction.commit();

        } else {
            Intent intent = new Intent(getContext(), HomeworkDetailsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onLongClick(View view, int position) {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        homeworkList.clear();
        if (type == Type.FUTURE) {
            homeworkList.addAll(
                    databaseHelper.getRemainingHomework(DatabaseHelper.HomeworkTable.ORDER_BY_DATE_DESC));
            for (Homework hw : homeworkList) {
                Log.i("Future", hw.getId() + "");
            }
        } else {
            homeworkList.addAll(
                    databaseHelper.getPastHomework(DatabaseHelper.HomeworkTable.ORDER_BY_DATE_DESC));
            for (Homework hw : homeworkList) {
                Log.i("Past", hw.getId() + "");
            }
        }
        // The adapter is told to update only after the list has been refilled.
        homeworkAdapter.update();
    }

    public void updateList() {
        // Unlike refreshList, this reads nothing from the database and only runs adapter.update;
        // HomeworkFragment calls it after the subject filter changes.
        homeworkAdapter.update();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", type);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null state means a fresh start, where type already came from setType.
        if (savedInstanceState == null) {
            return;
        }
        this.type = (Type) savedInstanceState.getSerializable("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        databaseHelper.close();
    }

    @Override
    public void showEmptyListView(boolean showEmpty, boolean filterActive) {
        if (!showEmpty) {
            emptyListView.setVisibility(View.GONE);
        } else {
            // filterActive picks the text: one message asks the user to check the filters, the
            // other says the list is empty.
            if (showEmpty && filterActive) {
                emptyListText.setText(R.string.empty_hw_list_check_filters);
                emptyListView.setVisibility(View.VISIBLE);
            } else {
                emptyListText.setText(R.string.empty_hw_list);
                emptyListView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void clearDetailsFragment() {
        if (twoPane) {
            // Looked up by container rather than by tag, so whatever fragment sits in the details
            // pane is removed.
            Fragment fragment =
                    getActivity().getSupportFragmentManager().findFragmentById(R.id.hw_details_container);
            if (fragment != null) {
                FragmentTransaction transaction =
                        getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void onDelete() {
        // Only two-pane mode acts here; in single-pane mode the details activity finishes and
        // onResume reloads the list.
        if (twoPane) {
            refreshList();
            clearDetailsFragment();
            if (listener != null) {
                listener.onDelete();
            }
        }
    }

    @Override
    public void statusChanged() {
        // As with deletes, in single-pane mode the reload happens in onResume.
        if (twoPane) {
            refreshList();
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        FUTURE, PAST
    }

}
