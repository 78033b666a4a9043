/*
 * Lists exams in a RecyclerView, each row with its tinted subject icon, title, formatted date and
 * a count of days until or since the exam. The adapter keeps the given list whole and holds a
 * second list of the exams whose subject matches ExamFragment.FILTER_SUBJECT. Binding, the item
 * count and the id lookup all use that filtered list. The filtered list starts empty, so callers
 * must call update() after construction and after any change to the data or the filter. update
 * also tells the empty-list listener which empty state to show.
 */
package net.cyviro.vsimon.dolgozapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.fragment.ExamFragment;
import net.cyviro.vsimon.dolgozapp.model.Exam;
import net.cyviro.vsimon.dolgozapp.utils.EmptyListListener;

public class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.ViewHolder> {

    Context context;
    List<Exam> exams;
    /**
     * Rows actually on screen; adapter positions, including those passed to getExamId, index into
     * this list and not into exams.
     */
    List<Exam> filteredList;
    SimpleDateFormat dateFormat;
    EmptyListListener emptyListListener;

    public ExamListAdapter(Context context, List<Exam> exams) {
        this.context = context;
        this.exams = exams;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        filteredList = new ArrayList<>();
        notifyEmptyListListener();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exam_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Exam exam = filteredList.get(i);
        Drawable drawable = context.getDrawable(exam.getIconId());
        viewHolder.icon.setImageDrawable(drawable);
        viewHolder.icon.setColorFilter(exam.getIconColor());
        viewHolder.subject.setText(exam.getSubject());
        viewHolder.title.setText(exam.getTitle());
        viewHolder.date.setText(getFormattedDateText(exam.getDate(), exam.getDayOfWeek()));

        // A future exam shows the number of days with the days-ahead label. Today shows the today
        // label with no number. A past exam shows the positive count with the days-before label,
        // so -2 is shown as 2. If the date fails to parse, the error is printed and the count views
        // are left as they were.
        try {
            long daysDifference = getDifferenceInDays(exam.getDate());
            if(daysDifference > 0){
                viewHolder.days.setText(""+daysDifference);
                viewHolder.daysLabel.setText(R.string.days_ahead);
            }else if(daysDifference == 0){
                viewHolder.daysLabel.setText(R.string.today);
                viewHolder.days.setText("");
            }else{
                viewHolder.days.setText(""+(-1)*daysDifference);
                viewHolder.daysLabel.setText(R.string.days_before);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds filteredList from exams. An empty filter copies every exam; otherwise only exams
     * whose subject equals the filter exactly, case included, are kept. It does not refresh the
     * RecyclerView; update does.
     */
    public void filter(){
        filteredList.clear();
        
        if(ExamFragment.FILTER_SUBJECT.equals("")) {
            filteredList.addAll(exams);
        }else{
            for (Exam e : exams){
                if (e.getSubject().equals(ExamFragment.FILTER_SUBJECT)){
                    filteredList.add(e);
                }
            }
        }
    }

    public void update(){
        filter();
        notifyDataSetChanged();
        notifyEmptyListListener();
    }

    /**
     * Calls the listener with (true, false) when there are no exams, (true, true) when exams exist
     * but the filter hides them all, and (false, false) when rows are visible. With no listener
     * set, nothing happens.
     */
    private void notifyEmptyListListener(){
        if(emptyListListener != null){
            if(exams.size() == 0){
                emptyListListener.showEmptyListView(true, false);
            }else if(exams.size() > 0 && filteredList.size() == 0){
                emptyListListener.showEmptyListView(true, true);
            }else{
                emptyListListener.showEmptyListView(false, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    /**
     * Dashes become dots, then a trailing dot, a bar and the weekday name follow, giving the form
     * yyyy.MM.dd. | weekday.
     */
    private String getFormattedDateText(String date, int dayOfWeek){
        return  date.replaceAll("-",".") + ". | " + getDayOfWeek(dayOfWeek);
    }

    /**
     * Maps Calendar weekday constants to localized names; any other value gives an empty string.
     */
    private String getDayOfWeek(int dayOfWeek){
        switch (dayOfWeek){
            case Calendar.MONDAY:
                return context.getResources().getString(R.string.monday);
            case Calendar.TUESDAY:
                return  context.getResources().getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return  context.getResources().getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return  context.getResources().getString(R.string.thursday);
            case Calendar.FRIDAY:
                return  context.getResources().getString(R.string.friday);
            case Calendar.SATURDAY:
                return  context.getResources().getString(R.string.saturday);
            case Calendar.SUNDAY:
                return  context.getResources().getString(R.string.sunday);
            default:
                return "";
        }
    }

    /**
     * Both calendars sit at midnight: the exam date because the pattern has no time part, and
     * today because its time fields are cleared. The millisecond gap is rounded to whole days,
     * since a clock change makes a day 23 or 25 hours long, so an exam three days ahead gives 3
     * and yesterday gives -1.
     */
    private long getDifferenceInDays(String date) throws ParseException {
        Calendar examDate = Calendar.getInstance();
        examDate.setTime(dateFormat.parse(date));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        long difference = examDate.getTimeInMillis() - today.getTimeInMillis();
        return Math.round((double) difference/DateUtils.DAY_IN_MILLIS);
    }

    public void setEmptyListListener(EmptyListListener emptyListListener){
        this.emptyListListener = emptyListListener;
    }

    /**
     * The position refers to the filtered list as currently shown.
     */
    public long getExamId(int position){
        return filteredList.get(position).getId();
    }

    /**
     * Holds the row views; the subject goes into exam_item_title and the exam title into
     * exam_item_summary.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView subject;
        public TextView title;
        public TextView date;
        public TextView days;
        public TextView daysLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.exam_item_image);
            subject = itemView.findViewById(R.id.exam_item_title);
            title = itemView.findViewById(R.id.exam_item_summary);
            date = itemView.findViewById(R.id.exam_item_date);
            days = itemView.findViewById(R.id.exam_item_days);
            daysLabel = itemView.findViewById(R.id.exam_item_days_label);
        }
    }
}
