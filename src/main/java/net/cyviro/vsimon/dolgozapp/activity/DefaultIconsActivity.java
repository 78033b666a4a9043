/*
 * Lets the user manage saved default icons (a subject name paired with an icon and a tint color).
 * A spinner lists an "Add new..." entry followed by the stored icons. Choosing the first entry
 * switches the form to adding a new icon; choosing a stored one switches it to saving or deleting
 * that icon. selectedIconId and selectedColor hold the pending choice and are shared by the
 * spinner callback, the icon and color dialogs, and add/save. After every successful database
 * change the spinner list is rebuilt.
 */
package net.cyviro.vsimon.dolgozapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.thebluealliance.spectrum.SpectrumDialog;

import java.util.ArrayList;
import java.util.List;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.dialog.IconChooserDialog;
import net.cyviro.vsimon.dolgozapp.model.DefaultIcon;
import net.cyviro.vsimon.dolgozapp.utils.DatabaseHelper;

public class DefaultIconsActivity extends AppCompatActivity implements SpectrumDialog.OnColorSelectedListener{

    // database helper object
    DatabaseHelper databaseHelper;

    // variables for the layout
    ImageView imageView;
    Button addButton;
    Button deleteButton;
    Button saveButton;
    View rootView;
    TextView subjectText;
    EditText subjectInput;
    Spinner spinner;

    // icon and color
    int defaultIconId;
    int selectedIconId;
    int selectedColor;
    int defaultColor;
    /**
     * Database id of the spinner entry currently selected; it is -1 while "Add new..." is
     * selected, and save and delete act on it.
     */
    long ID;
    /**
     * Set by onRestoreInstanceState so that the selection callback which follows keeps the
     * restored icon and color instead of reloading the entry's stored ones; that callback clears
     * it.
     */
    boolean rotation;

    /**
     * Backs the spinner adapter, so it must be changed in place and the adapter notified. Position
     * 0 is always the "Add new..." placeholder.
     */
    List<DefaultIcon> defaultIcons;
    ArrayAdapter<DefaultIcon> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_icons);

        // instatiate the databaseHelper
        databaseHelper = new DatabaseHelper(this);

        // get references of layout itmes
        rootView = findViewById(R.id.default_icon_scroll_view);
        spinner = findViewById(R.id.default_icon_spinner);
        subjectText = findViewById(R.id.default_icon_subject_text);
        subjectInput = findViewById(R.id.default_icon_subject_input);
        addButton = findViewById(R.id.default_icon_add_btn);
        saveButton = findViewById(R.id.default_icon_save_btn);
        deleteButton = findViewById(R.id.default_icon_delete_btn);
        imageView = findViewById(R.id.default_icon_image);
        defaultIconId = R.drawable.subject_book_with_bookmark;
        // Reads the default tint from the image's tint in the layout, so the layout must give the
        // ImageView a tint. It is used for the placeholder and for restoreDefaults.
        defaultColor = ImageViewCompat.getImageTintList(imageView).getDefaultColor();

        // spinner
        defaultIcons = new ArrayList<>();
        adapter = new ArrayAdapter<DefaultIcon>(this, android.R.layout.simple_spinner_dropdown_item,
                defaultIcons);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long ID) {
                DefaultIcon icon = defaultIcons.get(pos);
                // The placeholder carries id -1, so selecting position 0 sets ID to -1.
                DefaultIconsActivity.this.ID = icon.getId();

                // first item(Add new...), we can add new default icons
                if(pos == 0){
                    subjectInput.setVisibility(View.VISIBLE);
                    subjectText.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
                // we chose a default icon, we can
                // save changes or delete the icon
                else {
                    subjectInput.setVisibility(View.GONE);
                    subjectText.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    subjectText.setText(icon.getSubject());
                }

                // Normally a selection loads the entry's own icon and color and clears the subject
                // input. Right after a restore this is skipped so that unsaved picks survive the
                // rotation.
                if(!rotation){
                    selectedIconId = icon.getIconId();
                    selectedColor = icon.getColor();
                    imageView.setImageDrawable(getDrawable(selectedIconId));
                    imageView.setColorFilter(selectedColor);
                    subjectInput.setText("");
                }
                // The flag only ever covers one selection event.
                rotation = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Fills the list once the adapter is attached.
        refreshSpinner();
    }

    // we opened the iconChooser
    public void chooseIcon(View view){
        IconChooserDialog dialog = new IconChooserDialog();
        dialog.setOnIconSelectedListener(new IconChooserDialog.OnIconSelectedListener() {
            @Override
            public void onIconSelected(int iconId) {
                selectedIconId = iconId;
                imageView.setImageDrawable(getDrawable(selectedIconId));
                imageView.setColorFilter(selectedColor);
            }
        });
        dialog.show(getSupportFragmentManager(), "IconChooserDialog");
    }

    // we opened the colorPicker
    public void pickColor(View view){
        new SpectrumDialog.Builder(DefaultIconsActivity.this)
                .setColors(R.array.iconColors)
                .setTitle(R.string.color_picker_title)
                .setNegativeButtonText(R.string.cancel)
                .setOnColorSelectedListener(this)
                .setDismissOnColorSelected(true)
                .setSelectedColor(selectedColor)
                .build()
                .show(getSupportFragmentManager(), "colorPickerDialog");
    }

    // we want to create a default icon
    // we must have nonempty subject,
    // selectedIconId and selectedColor
    public void add(View view){
        // Trimming means a subject made only of spaces is rejected as empty.
        String subject = subjectInput.getText().toString().trim();
        if(subject.equals("")){
            Snackbar.make(rootView, R.string.default_icon_empty_subject_field, Snackbar.LENGTH_LONG).show();
            return;
        }
        DefaultIcon icon = new DefaultIcon(subject, selectedIconId, selectedColor);
        // A return of -1 means the insert failed; any other value counts as success.
        long insertedId = databaseHelper.insert(icon);
        if(insertedId != -1){
            // Rebuilds the list before restoreDefaults moves the selection to position 0.
            refreshSpinner();    // we have to refresh the spinner's items
            Snackbar.make(rootView, R.string.added, Snackbar.LENGTH_LONG).show();
            restoreDefaults();
        }else
            Snackbar.make(rootView, R.string.default_icon_failed_to_add, Snackbar.LENGTH_LONG).show();
    }

    // we want to save changes made to default icon
    public void save(View view){
        // The subject input is hidden for stored entries, so only ID, icon and color carry edits
        // here.
        DefaultIcon icon = new DefaultIcon(ID,"", selectedIconId, selectedColor);
        boolean success = databaseHelper.update(icon);
        if(success) {
            refreshSpinner();
            Snackbar.make(rootView, R.string.saved, Snackbar.LENGTH_LONG).show();
        }
        else
            Snackbar.make(rootView, R.string.default_icon_failed_to_save, Snackbar.LENGTH_LONG).show();
    }

    // we want to delete a default icon
    public void delete(View view){
        // The delete button is only visible for stored entries, so ID here is never the
        // placeholder's -1 under normal use.
        boolean success = databaseHelper.deleteDefaultIcon(ID);
        if(success){
            refreshSpinner();
            Snackbar.make(rootView, R.string.deleted, Snackbar.LENGTH_LONG).show();
            restoreDefaults();
        }else
            Snackbar.make(rootView, R.string.default_icon_delete_failed, Snackbar.LENGTH_LONG).show();
    }

    // resets the spinner to "Add new..." and the icon
    // and color to their default values
    private void restoreDefaults(){
        // setSelection does not report a change when position 0 is already selected, so the lines
        // after it reset the input, icon and color directly rather than relying on the callback.
        spinner.setSelection(0);
        subjectInput.setText("");
        selectedIconId = defaultIconId;
        selectedColor = defaultColor;
        imageView.setImageDrawable(getDrawable(selectedIconId));
        imageView.setColorFilter(selectedColor);
    }

    // callback method which belongs to the colorPicker
    @Override
    public void onColorSelected(boolean positiveResult, int color) {
        if(positiveResult){
            // reliably conversion
            String hex = "#" + Integer.toHexString(color);
            selectedColor = Color.parseColor(hex);
            imageView.setColorFilter(selectedColor);
        }
    }

    // save settings
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedColor", selectedColor);
        outState.putInt("selectedIconId", selectedIconId);
        // Saves the position, not the ID. The ID is recomputed by the selection callback once the
        // list is rebuilt.
        outState.putInt("spinnerSelection", spinner.getSelectedItemPosition());
    }

    // recall settings
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // By this point onCreate has already refilled the list, so the saved position exists. The
        // spinner reports this selection later, which is why rotation is set below.
        spinner.setSelection(savedInstanceState.getInt("spinnerSelection"));

        selectedColor = savedInstanceState.getInt("selectedColor");
        selectedIconId = savedInstanceState.getInt("selectedIconId");
        imageView.setImageDrawable(getDrawable(selectedIconId));
        imageView.setColorFilter(selectedColor);
        rotation = true;
    }

    private void refreshSpinner(){
        // Clears the list in place, because the adapter holds this same list.
        defaultIcons.clear();

        // first item of the spinner will be "Add new.."
        defaultIcons.add(new DefaultIcon(-1, getString(R.string.default_icon_add_new), defaultIconId, defaultColor));
        // Stored icons are appended after the placeholder, sorted by name, so database entries
        // start at position 1.
        defaultIcons.addAll(databaseHelper.getDefaultIcons(DatabaseHelper.DefaultIconsTable.ORDER_BY_NAME));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // close database
        databaseHelper.close();
    }
}
