/*
 * Displays one exam, loaded from the database by the "examId" argument: its subject, title,
 * optional description, a dotted date with the weekday, the signed day distance to today, and a
 * tinted icon. Arguments must carry "examId" and "twoPane" before the fragment is created. The
 * exam is reloaded on every resume, so edits made in the edit screen show on return. The options
 * menu opens that edit screen or confirms a deletion, which notifies an OnDeleteListener and, in
 * single-pane mode, closes the hosting activity.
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
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.activity.EditExamActivity;
import net.cyviro.vsimon.dolgozapp.model.Exam;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper;
import net.cyviro.vsimon.dolgozapp.utils.OnDeleteListener;

public class ExamDetailsFragment extends Fragment {

    public static final String TAG = "EXAM_DETAILS_FRAGMENT";

    /**
     * Opened in onCreate and closed in onDestroy, and shared by loadExam and the delete
     * confirmation.
     */
    DatabaseHelper databaseHelper;
    Exam exam;

    TextView subject;
    TextView title;
    TextView description;
    TextView date;

    TextView days;
    TextView daysLabel;
    ImageView icon;

    View descriptionLayout;
    View rootView;

    Menu mMenu;

    DateFormat dateFormat;

    /**
     * Comes from the arguments and decides whether a successful delete finishes the activity.
     */
    boolean twoPane;

    OnDeleteListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        databaseHelper = new DatabaseHelper(getContext());

        // Arguments are required here, because without them getArguments returns null and this
        // call fails.
        twoPane = getArguments().getBoolean("twoPane");

        // The pattern must match the stored date strings, since getDifferenceInDays parses them
        // with it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_exam_details, container, false);

        setHasOptionsMenu(true);

        subject = rootView.findViewById(R.id.exam_details_subject);
        title = rootView.findViewById(R.id.exam_details_titel);
        description = rootView.findViewById(R.id.exam_details_description);
        descriptionLayout = rootView.findViewById(R.id.exam_details_description_layout);
        date = rootView.findViewById(R.id.exam_details_date);
        icon = rootView.findViewById(R.id.exam_details_icon);
        days = rootView.findViewById(R.id.exam_details_days);
        daysLabel = rootView.findViewById(R.id.exam_details_days_label);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadExam();
    }

    private void loadExam() {

        // The exam is read fresh each time, so the fields and the edit and delete actions use the
        // latest row.
        exam =  databaseHelper.getExam(getArguments().getLong("examId"));

        subject.setText(exam.getSubject());
        title.setText(exam.getTitle());

        // A description of only whitespace counts as empty and hides its whole layout.
        if(exam.getDescription().trim().length() > 0){
            descriptionLayout.setVisibility(View.VISIBLE);
            description.setText(exam.getDescription());
        }else{
            descriptionLayout.setVisibility(View.GONE);
        }

        date.setText(getFormattedDateText(exam.getDate(), exam.getDayOfWeek()));

        try {

            // Positive means the exam is ahead, zero means today and negative means it is past; an
            // exam three days ago gives -3, shown as "3" with the days-before label.
            long numOfDays =  getDifferenceInDays(exam.getDate());

            if(numOfDays > 0){
                days.setText(numOfDays + "");
                daysLabel.setText(getString(R.string.days_ahead).toLowerCase());
            }else if(numOfDays == 0){
                daysLabel.setText(R.string.today);
                // For today only the label is shown, so the number field is blanked.
                days.setText("");
            } else{
                days.setText((-1*numOfDays) + "");
                daysLabel.setText(getString(R.string.days_before).toLowerCase());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Drawable examDrawable = getContext().getDrawable(exam.getIconId());
        icon.setImageDrawable(examDrawable);
        icon.setColorFilter(exam.getIconColor());
    }

    private String getFormattedDateText(String date, int dayOfWeek){
        // Every "-" becomes ".", then ". | " and the weekday name follow, so a yyyy-MM-dd date
        // renders as yyyy.MM.dd. | weekday.
        String formattedDate = date.replaceAll("-", ".") + ". | ";

        return formattedDate + getDayOfWeek(dayOfWeek);

    }

    /**
     * Expects a Calendar day constant, and any other value yields an empty weekday.
     */
    private String getDayOfWeek(int dayOfWeek){
        switch (dayOfWeek){
            case Calendar.SUNDAY:
                return getContext().getResources().getString(R.string.sunday);
            case Calendar.MONDAY:
                return getContext().getResources().getString(R.string.monday);
            case Calendar.TUESDAY:
                return getContext().getResources().getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return getContext().getResources().getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return getContext().getResources().getString(R.string.thursday);
            case Calendar.FRIDAY:
                return getContext().getResources().getString(R.string.friday);
            case Calendar.SATURDAY:
                return getContext().getResources().getString(R.string.saturday);
            default:
                return "";
        }
    }

    private long getDifferenceInDays(String date) throws ParseException {

        Calendar examDate = Calendar.getInstance();
        // The parsed date has no time part, so it lands at local midnight, which matches the
        // truncated today below.
        examDate.setTime(dateFormat.parse(date));

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        long differenceInMillis = examDate.getTimeInMillis() - today.getTimeInMillis();

        // Rounded to whole days, since a clock change between the two midnights
        // makes a day 23 or 25 hours long: two days across one still give 2.
        return Math.round((double) differenceInMillis/DateUtils.DAY_IN_MILLIS);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.details_menu, menu);

        mMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_edit:
                Intent editExamIntent = new Intent(getActivity(), EditExamActivity.class);
                // Only the id is passed, and any edits show when onResume reloads the exam after
                // this activity returns.
                editExamIntent.putExtra("examId", exam.getId());
                startActivity(editExamIntent);
                break;
            case R.id.menu_delete:
                AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(getActivity());

                deleteDialogBuilder
                        .setMessage(R.string.exam_delete_message)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // deleteExam reports success as a boolean. Only on success is the
                                // listener told and, in single-pane mode, the activity closed; in
                                // two-pane mode the list side removes this fragment itself.
                                if(databaseHelper.deleteExam(exam.getId())){
                                    if(listener != null){
                                        listener.onDelete();
                                    }
                                    if(!twoPane){
                                        getActivity().finish();
                                    }
                                }else{
                                    Snackbar.make(rootView, R.string.exam_details_deleting_failed, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        });

                deleteDialogBuilder.create().show();
                break;
        }
        // Both handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    public void setOnDeleteListener(OnDeleteListener listener){
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the helper created in onCreate.
        databaseHelper.close();
    }
}
