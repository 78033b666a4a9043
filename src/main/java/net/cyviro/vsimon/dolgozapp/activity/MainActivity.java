/*
 * Runs the app's top-level navigation: onCreate wires the drawer toggle and makes this activity
 * the drawer's item listener, and on a fresh start puts the exams list into R.id.main_container
 * and checks its drawer item. Picking the exams or homework item replaces that container's
 * fragment with a new instance, while the default icons item starts DefaultIconsActivity on top.
 * The toggle is shared by onPostCreate, which syncs its indicator, and onOptionsItemSelected,
 * which lets it handle the home button.
 */
package net.cyviro.vsimon.dolgozapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.fragment.ExamFragment;
import net.cyviro.vsimon.dolgozapp.fragment.HomeworkFragment;

/**
 * The launcher activity: a navigation drawer that switches between the exams and the homework
 * screen and opens the default icons. The exams screen shows first.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept so that onNavigationItemSelected can close the drawer after any pick.
     */
    DrawerLayout drawerLayout;
    /**
     * Created in onCreate, so onPostCreate and onOptionsItemSelected can rely on it.
     */
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The two strings describe the open and closed drawer for accessibility.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // As a drawer listener the toggle moves its indicator with the drawer's slide.
        drawerLayout.addDrawerListener(drawerToggle);
        // Shows the home button that the toggle turns into the drawer indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // After recreation the fragment manager restores the screens itself.
        if(savedInstanceState == null){
            showFragment(new ExamFragment());
            navigationView.setCheckedItem(R.id.nav_exams);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved state is restored, so the indicator matches a drawer that came back
        // open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle is handled here, before the fragments' menus.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every pick closes the drawer, including the one that starts another activity.
        drawerLayout.closeDrawers();
        switch (item.getItemId()){
            case R.id.nav_exams:
                showFragment(new ExamFragment());
                return true;
            case R.id.nav_homework:
                showFragment(new HomeworkFragment());
                return true;
            case R.id.nav_default_icons:
                startActivity(new Intent(this, DefaultIconsActivity.class));
                // Falls through to false, so the drawer does not mark default icons as the
                // selected item.
                break;
        }
        return false;
    }

    private void showFragment(Fragment fragment){
        // Replace drops the screen the container held; each call gets a fresh fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
