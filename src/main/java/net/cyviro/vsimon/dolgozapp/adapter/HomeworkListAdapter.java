/*
 * Lists homework entries in a RecyclerView, each row showing its subject, description, tinted
 * icon, and a date line with the weekday name. The given list is kept whole, and filteredList
 * holds the entries whose subject matches HomeworkFragment.FILTER_SUBJECT. Rows and ids come from
 * the filtered list, which stays empty until update() is called. update refilters the list,
 * redraws every row and reports the empty state to the listener.
 */
package net.cyviro.vsimon.dolgozapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.fragment.HomeworkFragment;
import net.cyviro.vsimon.dolgozapp.model.Homework;
import net.cyviro.vsimon.dolgozapp.utils.EmptyListListener;

public class HomeworkListAdapter extends RecyclerView.Adapter<HomeworkListAdapter.ViewHolder>{

    Context context;
    List<Homework> homeworkList;
    List<Homework> filteredList;
    SimpleDateFormat dateFormat;
    EmptyListListener emptyListListener;

    public HomeworkListAdapter(Context context, List<Homework> homeworkList){
        this.context = context;
        this.homeworkList = homeworkList;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        filteredList = new ArrayList<>();
        notifyEmptyListListener();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Reads from the filtered list, so i is a position among the visible entries only.
        Homework homework = filteredList.get(i);
        viewHolder.subject.setText(homework.getSubject());
        viewHolder.description.setText(homework.getDescription());
        Drawable drawable = context.getDrawable(homework.getIconId());
        viewHolder.icon.setImageDrawable(drawable);
        viewHolder.icon.setColorFilter(homework.getIconColor());
        // Dashes become dots and a trailing dot is added, then the weekday follows after a bar:
        // yyyy.MM.dd. | weekday.
        String date = homework.getDate().replaceAll("-",".") + ".";
        String day = getDayOfWeek(homework.getDayOfWeek());
        viewHolder.date.setText(date + " | " + day);
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    /**
     * Calls the listener with (true, false) when there is no homework, (true, true) when entries
     * exist but the filter hides all of them, and (false, false) when rows are visible.
     */
    private void notifyEmptyListListener(){
        if(emptyListListener != null){
            if(homeworkList.size() == 0){
                emptyListListener.showEmptyListView(true, false);
            }else if(homeworkList.size() > 0 && filteredList.size() == 0){
                emptyListListener.showEmptyListView(true, true);
            }else{
                emptyListListener.showEmptyListView(false, false);
            }
        }
    }

    /**
     * Order matters here: the filter must run before the redraw and before the empty check, which
     * reads the new size of filteredList.
     */
    public void update(){
        filter();
        notifyDataSetChanged();
        notifyEmptyListListener();
    }

    /**
     * An empty filter copies every entry; otherwise only entries whose subject equals the filter
     * exactly are kept.
     */
    private void filter(){
        filteredList.clear();
        
        if(HomeworkFragment.FILTER_SUBJECT.equals("")) {
            filteredList.addAll(homeworkList);
        }else{
            for (Homework h : homeworkList){
                if(h.getSubject().equals(HomeworkFragment.FILTER_SUBJECT))
                    filteredList.add(h);
            }
        }

    }

    /**
     * Turns Calendar weekday constants, as stored when saving, into localized names; unknown
     * values give an empty string.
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

    public void setEmptyListListener(EmptyListListener emptyListListener){
        this.emptyListListener = emptyListListener;
    }
    /**
     * The position indexes the filtered list, matching what the user tapped.
     */
    public long getHomeworkId(int position){
        return filteredList.get(position).getId();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView subject;
        public TextView description;
        public TextView date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.hw_item_image);
            subject = itemView.findViewById(R.id.hw_item_title);
            description = itemView.findViewById(R.id.hw_item_summary);
            date = itemView.findViewById(R.id.hw_item_date);
        }
    }
}
