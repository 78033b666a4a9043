package net.cyviro.vsimon.dolgozapp.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.thebluealliance.spectrum.SpectrumDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.dialog.IconChooserDialog;
import net.cyviro.vsimon.dolgozapp.model.DefaultIcon;
import net.cyviro.vsimon.dolgozapp.model.Exam;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper;

/**
 * Creates a new exam or edits an existing one. examId == -1 means a new exam; any other value is
 * the row being edited.
 */
public class EditExamActivity extends AppCompatActivity implements SpectrumDialog.OnColorSelectedListener{

    DatabaseHelper databaseHelper;  // databaseHelper

    // widgets
    CoordinatorLayout coordinatorLayout;  // used for snackbar
    EditText titleInput;
    AutoCompleteTextView subjectInput;
    EditText descriptionInput;
    ImageView examIcon;
    TextView dateText;

    // colors and ids
    int selectedColor;
    int selectedIconId;

    // calendar
    Calendar mCalendar;
    int mDayOfWeek;

    // subject suggestions
    List<DefaultIcon> defaultIcons;           // default icons from the db
    ArrayAdapter<DefaultIcon> subjectAdapter; // adapter for autoComplete

    // used to decide we edit an exam, or we want to create a new one
    long examId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_exam);

        // instatiate the databaseHelper
        databaseHelper = new DatabaseHelper(this);

        // init layout members
        coordinatorLayout = findViewById(R.id.edit_exam_coordinator_layout);
        subjectInput = findViewById(R.id.edit_exam_subject_input);
        titleInput = findViewById(R.id.edit_exam_title_input);
        descriptionInput = findViewById(R.id.edit_exam_description_input);
        examIcon = findViewById(R.id.edit_exam_icon);

        dateText = findViewById(R.id.edit_exam_date);

        // colors and icon
        selectedColor = ImageViewCompat.getImageTintList(examIcon).getDefaultColor();
        selectedIconId = R.drawable.subject_exam;

        // we read the default icons from the database
        // and fill the AutoCompleteTextView's adapter
        defaultIcons = databaseHelper.getDefaultIcons(DatabaseHelper.DefaultIconsTable.ORDER_BY_NAME);
        subjectAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, defaultIcons);
        subjectInput.setAdapter(subjectAdapter);

        // if one of the default subjects has been selected
        // then we capture the icon id and the color, then we redraw
        subjectInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter rather than from defaultIcons. The dropdown
                // shows a filtered subset, so positions do not match indices in the full list.
                DefaultIcon defaultIcon = (DefaultIcon)parent.getItemAtPosition(position);
                selectedIconId = defaultIcon.getIconId();
                selectedColor = defaultIcon.getColor();
                examIcon.setImageDrawable(getDrawable(selectedIconId));
                // Choosing a suggested subject overrides any icon or color picked earlier.
                examIcon.setColorFilter(selectedColor);
            }
        });

        // calendar
        if(savedInstanceState == null)
            setDefaultDateText();

        // we have to read the examId from the intent
        try {
            // we will get the id of the exam of the exam edited
            examId = getIntent().getExtras().getLong("examId");
            setTitle(R.string.edit_exam_activity);
            Exam exam = databaseHelper.getExam(examId);
            loadExam(exam);
        }catch (Exception e){
            // if we wanted to create a new exam
            examId = -1;
            setTitle(R.string.new_exam_activity);
        }
    }

    // the method which load the exam from the exam, that we want to edit
    private void loadExam(Exam exam){
        // first of all we load the icon properties
        selectedIconId = exam.getIconId();
        selectedColor = exam.getIconColor();
        examIcon.setImageDrawable(getDrawable(selectedIconId));
        examIcon.setColorFilter(selectedColor);

        // now we load the calendar properties
        try {
            // Stored dates use yyyy-MM-dd, the same pattern saveExam writes. The display uses
            // yyyy.MM.dd. instead.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            mCalendar.setTime(format.parse(exam.getDate()));
            // The stored weekday value is used as is rather than recomputed from the parsed date.
            mDayOfWeek = exam.getDayOfWeek();
            displayFormattedDate();
        } catch (ParseException e) {
            // If parsing fails, the calendar and weekday keep their previous values, and the text
            // fields below still load.
            e.printStackTrace();
        }

        // finally we load the text
        subjectInput.setText(exam.getSubject());
        titleInput.setText(exam.getTitle());
        descriptionInput.setText(exam.getDescription());
    }

    // called, when choosing the icon color
    public void chooseColor(View view){ showColorDialog(); }

    // opens a dialog to choose the icon
    public void chooseIcon(View view){
        IconChooserDialog dialog = new IconChooserDialog();
        dialog.setOnIconSelectedListener(new IconChooserDialog.OnIconSelectedListener() {
            @Override
            public void onIconSelected(int iconId) {
                selectedIconId = iconId;
                examIcon.setImageDrawable(getDrawable(selectedIconId));
                examIcon.setColorFilter(selectedColor);
            }
        });
        dialog.show(getSupportFragmentManager(), "IconChooserDialog");
    }

    // shows the colorPicker dialog
    private void showColorDialog(){
        new SpectrumDialog.Builder(EditExamActivity.this)
                .setColors(R.array.iconColors)
                .setTitle(R.string.color_picker_title)
                .setNegativeButtonText(R.string.cancel)
                .setOnColorSelectedListener(this)
                .setDismissOnColorSelected(true)
                .setSelectedColor(selectedColor)
                .build()
                .show(getSupportFragmentManager(), "colorPickerDialog");
    }

    // we can pick a date for the exam, starting from today
    public void pickDate(View view){
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // getInstance starts at the current moment and set() replaces only the date, so
                // the time of day is now.
                Calendar tmpCal = Calendar.getInstance();
                tmpCal.set(year, month, dayOfMonth);
                int dayOfWeek = tmpCal.get(Calendar.DAY_OF_WEEK);
                mCalendar = tmpCal;
                mDayOfWeek = dayOfWeek;
                displayFormattedDate();
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
        // Dates before the current moment are disabled, so today is the earliest choice.
        dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }

    // set the initial date
    private void setDefaultDateText(){
        mCalendar = Calendar.getInstance();
        mDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        displayFormattedDate();
    }

    // display the set date
    private void displayFormattedDate(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd.");
        // Example: 2024.05.17. | followed by the localized weekday name.
        dateText.setText(format.format(mCalendar.getTime()) + " | " + getDayOfWeek(mDayOfWeek));
    }

    // to what day of the week is the Calendar's date corresponds?
    private String getDayOfWeek(int dayOfWeek){
        // Any value other than a Calendar weekday shows an empty name.
        switch (dayOfWeek){
            case Calendar.SUNDAY: return getResources().getString(R.string.sunday);
            case Calendar.MONDAY: return getResources().getString(R.string.monday);
            case Calendar.TUESDAY: return getResources().getString(R.string.tuesday);
            case Calendar.WEDNESDAY: return getResources().getString(R.string.wednesday);
            case Calendar.THURSDAY: return getResources().getString(R.string.thursday);
            case Calendar.FRIDAY: return getResources().getString(R.string.friday);
            case Calendar.SATURDAY: return getResources().getString(R.string.saturday);
            default: return "";
        }
    }

    // callback method that belongs to the colorPicker
    @Override
    public void onColorSelected(boolean positiveResult, int color) {
        if(positiveResult){
            // converting numerical color code able to read
            String hex = "#" + Integer.toHexString(color);
            selectedColor = Color.parseColor(hex);
            examIcon.setColorFilter(selectedColor);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.save:
                // we want to save the new exam
                saveExam();
                break;
        }
        // The super result is returned even after handling save. When the exam is saved, finish()
        // has already been requested.
        return super.onOptionsItemSelected(item);
    }

    // gets every parameter and pass it to the exam constructor
    // if we want to create new exam (init -1 ID), if not, then we edit the exam instead
    private void saveExam(){
        String subject = subjectInput.getText().toString().trim();
        String title = titleInput.getText().toString().trim();
        String description = descriptionInput.getText().toString().trim();

        // subject field can't be empty
        if(subject.equals("")){
            Snackbar.make(coordinatorLayout, R.string.edit_exam_empty_subject_field, Snackbar.LENGTH_LONG).show();
            return;
        }
        // title field too
        else if (title.equals("")){
            Snackbar.make(coordinatorLayout, R.string.edit_exam_empty_title_field, Snackbar.LENGTH_LONG).show();
            return;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // This pattern must match the one loadExam parses, or edited exams will not load their
        // date.
        String formattedDate = format.format(mCalendar.getTime());

        // insert exam
        if(examId == -1){
            Exam exam = new Exam(subject, title, description, selectedIconId,
                    selectedColor, formattedDate, mDayOfWeek);
            long inserted = databaseHelper.insert(exam);

            if(inserted != -1){
                // The screen only closes on success. On failure the user stays with the entered
                // data.
                finish();    // closing activity
            }else{
                Snackbar.make(coordinatorLayout, R.string.edit_exam_saving_failed, Snackbar.LENGTH_LONG).show();
            }
        }
        // edit exam
        else{
            Exam exam = new Exam(examId, subject, title, description, selectedIconId,
                    selectedColor, formattedDate, mDayOfWeek);
            boolean updated = databaseHelper.update(exam);

            if(updated){
                finish();    // closing activity
            }else{
                Snackbar.make(coordinatorLayout, R.string.edit_exam_saving_failed, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    // saving things in the bundle
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedColor", selectedColor);
        outState.putInt("selectedIconId", selectedIconId);
        // Calendar is Serializable, so the chosen date and time survive recreation.
        outState.putSerializable("mCalendar", mCalendar);
        outState.putInt("mDayOfWeek", mDayOfWeek);
        // examId is saved so a recreated screen keeps edit mode and updates the same row instead
        // of inserting.
        outState.putLong("examId", examId);
    }

    // recall stored settings
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedColor = savedInstanceState.getInt("selectedColor");
        selectedIconId = savedInstanceState.getInt("selectedIconId");
        mCalendar = (Calendar)savedInstanceState.getSerializable("mCalendar");
        mDayOfWeek = savedInstanceState.getInt("mDayOfWeek");
        examId = savedInstanceState.getLong("examId");

        // The title is set again because onCreate's intent handling may have chosen it before the
        // saved state was applied.
        if(examId == -1)
            setTitle(R.string.new_exam_activity);
        else
            setTitle(R.string.edit_exam_activity);

        examIcon.setImageDrawable(getDrawable(selectedIconId));
        examIcon.setColorFilter(selectedColor);
        displayFormattedDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // close database
        databaseHelper.close();
    }
}
