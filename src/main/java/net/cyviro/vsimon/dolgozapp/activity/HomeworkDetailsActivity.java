package net.cyviro.vsimon.dolgozapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.cyviro.vsimon.dolgozapp.fragment.HomeworkDetailsFragment;

/**
 * Hosts HomeworkDetailsFragment on a narrow screen; the extras that the list sent (homeworkId and
 * twoPane) become its arguments.
 */
public class HomeworkDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment itself.
        if(savedInstanceState == null){
            HomeworkDetailsFragment fragment = new HomeworkDetailsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
