/*
 * Lets the user create a homework entry or edit a stored one by choosing a subject, a description,
 * an icon and an icon color. onCreate fills the subject suggestions and uses the launching intent
 * to pick edit or new mode. The subject suggestions, the icon dialog and the color dialog all
 * write the shared selectedIconId and selectedColor fields and repaint the preview icon.
 * saveHomework checks the inputs, then inserts or updates through DatabaseHelper and closes the
 * activity on success. The picks and the mode survive recreation through the instance-state
 * bundle.
 */
package net.cyviro.vsimon.dolgozapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.thebluealliance.spectrum.SpectrumDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.dialog.IconChooserDialog;
import net.cyviro.vsimon.dolgozapp.model.DefaultIcon;
import net.cyviro.vsimon.dolgozapp.model.Homework;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper;

public class EditHomeworkActivity extends AppCompatActivity implements SpectrumDialog.OnColorSelectedListener {

    View rootView;
    EditText descriptionInput;
    ImageView icon;
    DatabaseHelper databaseHelper;
    /**
     * Color filter for the preview icon, saved with the homework; it starts as the layout tint and
     * is replaced by a loaded homework, a subject suggestion or the color dialog.
     */
    int selectedColor;
    int selectedIconId;
    /**
     * Id of the homework being edited, or -1 in new mode; saving and restoring both branch on this
     * value.
     */
    long homeworkId;
    ArrayAdapter<DefaultIcon> subjectAdapter;
    List<DefaultIcon> defaultIcons;
    AutoCompleteTextView subjectInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_homework);
        databaseHelper = new DatabaseHelper(this);

        rootView = findViewById(R.id.edit_hw_coordinator_layout);
        subjectInput = findViewById(R.id.edit_hw_subject_input);
        descriptionInput = findViewById(R.id.edit_hw_description_input);
        icon = findViewById(R.id.edit_hw_icon);

        // Each DefaultIcon also serves as a subject suggestion, so the dropdown shows its toString
        // text, ordered by the clause passed here.
        defaultIcons = databaseHelper.getDefaultIcons(DatabaseHelper.DefaultIconsTable.ORDER_BY_NAME);
        subjectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, defaultIcons);
        subjectInput.setAdapter(subjectAdapter);
        subjectInput.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a suggestion also takes on that subject's icon and color and
                        // replaces any earlier pick; a subject typed by hand changes neither.
                        DefaultIcon defaultIcon = (DefaultIcon)parent.getItemAtPosition(position);
                        selectedIconId = defaultIcon.getIconId();
                        selectedColor = defaultIcon.getColor();
                        icon.setImageDrawable(getDrawable(selectedIconId));
                        icon.setColorFilter(selectedColor);
                    }
                });

        // These are the new-mode defaults, and the icon view in the layout must declare a tint for
        // the color to be read. They are set before the edit branch, so a loaded homework
        // overrides them.
        selectedColor = ImageViewCompat.getImageTintList(icon).getDefaultColor();
        selectedIconId = R.drawable.subject_book_with_bookmark;

        try{
            // Any exception here, such as an intent without extras, leaves the activity in new
            // mode with homeworkId set to -1.
            homeworkId = getIntent().getExtras().getLong("homeworkId");
            setTitle(R.string.edit_homework_title);
            Homework homework = databaseHelper.getHomework(homeworkId);
            loadHomework(homework);
        }catch (Exception e){
            homeworkId = -1;
            setTitle(R.string.new_homework_title);
        }
    }

    /**
     * Copies a stored homework into the inputs and into the shared selection, so saving without
     * changes keeps its icon and color.
     */
    private void loadHomework(Homework homework){
        selectedIconId = homework.getIconId();
        selectedColor = homework.getIconColor();
        icon.setImageDrawable(getDrawable(selectedIconId));
        icon.setColorFilter(selectedColor);
        subjectInput.setText(homework.getSubject());
        descriptionInput.setText(homework.getDescription());
    }

    public void chooseIcon(View view){
        IconChooserDialog dialog = new IconChooserDialog();
        dialog.setOnIconSelectedListener(new IconChooserDialog.OnIconSelectedListener() {
            @Override
            public void onIconSelected(int iconId) {
                selectedIconId = iconId;
                icon.setImageDrawable(getDrawable(selectedIconId));
                icon.setColorFilter(selectedColor);
            }
        });
        dialog.show(getSupportFragmentManager(), "IconChooserDialog");
    }

    public void chooseColor(View view){
        showColorDialog();
    }

    /**
     * Opens the palette from R.array.iconColors with the current color preselected; the dialog
     * closes on a pick and reports through onColorSelected.
     */
    private void showColorDialog(){
        new SpectrumDialog.Builder(this)
                .setColors(R.array.iconColors)
                .setTitle(R.string.color_picker_title)
                .setNegativeButtonText(R.string.cancel)
                .setOnColorSelectedListener(this)
                .setDismissOnColorSelected(true)
                .setSelectedColor(selectedColor)
                .build()
                .show(getSupportFragmentManager(), "colorPickerDialog");

    }

    @Override
    public void onColorSelected(boolean positiveResult, int color) {
        // Only a positive result changes the color, so cancelling keeps the old one. The value
        // passes through a hex string and back: 0xFF2196F3 becomes "#ff2196f3" and parses to the
        // same int.
        if(positiveResult){
            String hexColor = "#"+Integer.toHexString(color);
            selectedColor = Color.parseColor(hexColor);
            icon.setColorFilter(selectedColor);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving does not consume the event; super is still called for every menu item.
        if(item.getItemId() == R.id.save){
            saveHomework();
        }

        return super.onOptionsItemSelected(item);
    }

    private void saveHomework(){
        String subject = subjectInput.getText().toString().trim();
        String description = descriptionInput.getText().toString().trim();

        // Both fields are trimmed first, so input made only of spaces counts as empty; the first
        // empty field shows its message and nothing is saved.
        if(subject.equals("")){
            Snackbar.make(rootView, R.string.edit_hw_empty_subject_field, Snackbar.LENGTH_LONG).show();
            return;
        }

        if(description.equals("")){
            Snackbar.make(rootView, R.string.edit_hw_empty_description_field, Snackbar.LENGTH_LONG).show();
            return;
        }

        // The stored date is always the day of saving, even when editing. The weekday is
        // Calendar's value from SUNDAY (1) to SATURDAY (7), which the list adapters turn back into
        // names.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(Calendar.getInstance().getTime());

        if(homeworkId == -1){
            Homework homework = new Homework(subject, description, selectedIconId, selectedColor,
                    date, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
            // A result of -1 means the insert failed; the form stays open with a message and
            // closes only when the row was written.
            if(databaseHelper.insert(homework) != -1)
                finish();
            else
                Snackbar.make(rootView, R.string.edit_hw_saving_failed, Snackbar.LENGTH_LONG).show();
        }else{
            // Edit mode rebuilds the homework with its existing id so that update replaces that
            // row.
            Homework homework = new Homework(homeworkId, subject, description, selectedIconId, selectedColor,
                    date, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
            if(databaseHelper.update(homework))
                finish();
            else
                Snackbar.make(rootView, R.string.edit_hw_saving_failed, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the picker state and the mode are stored here; the text inputs are left to the
        // views' own saved state.
        outState.putInt("selectedColor", selectedColor);
        outState.putInt("selectedIconId", selectedIconId);
        outState.putLong("homeworkId", homeworkId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedColor = savedInstanceState.getInt("selectedColor");
        selectedIconId = savedInstanceState.getInt("selectedIconId");
        homeworkId = savedInstanceState.getLong("homeworkId");
        // This runs after onCreate, so the restored icon and color replace whatever onCreate
        // loaded or set as defaults.
        icon.setImageDrawable(getDrawable(selectedIconId));
        icon.setColorFilter(selectedColor);

        if(homeworkId == -1)
            setTitle(R.string.new_homework_title);
        else
            setTitle(R.string.edit_homework_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper created in onCreate; the activity owns it for its whole lifetime.
        databaseHelper.close();
    }
}
