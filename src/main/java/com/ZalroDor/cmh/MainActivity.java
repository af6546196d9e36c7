/*
 * Builds the launcher from database rows and fixed string resources, adding each row by hand to a
 * LinearLayout instead of using a list view. Exercise types open ListExcerciseActivity in browse
 * mode, and each calculator or diet entry opens its screen with a 1-based "type". Workouts are
 * reloaded into a reused list by showWorkouts after every insert or delete. Opening one goes to
 * ListCustomActivity with its id, number of days and name. A language change calls recreate, so
 * onCreate, and with it setLocale, runs again.
 */
package com.ZalroDor.cmh;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalroDor.cmh.adapter.ExerciseSelectAdapter;
import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Session;
import com.ZalroDor.cmh.ui.AppUtils;
import com.ZalroDor.reminder.widget.CustomNumberPicker;
import com.ZalroDor.reminder.widget.LanguageDialog;

import java.util.ArrayList;

/**
 * The launcher screen: the user's workouts, the exercise types, the calculators and the diets,
 * with actions to create a workout, open the reminders and choose the language.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One helper serves every workout load, insert and delete on this screen.
     */
    private DatabaseHelper database;
    private LinearLayout workoutList;
    /**
     * Reused across refreshes: showWorkouts passes this same list to loadWorkouts each time.
     */
    private final ArrayList<Session> workouts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the stored language applies to everything inflated below.
        AppUtils.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        database = new DatabaseHelper(this);
        workoutList = findViewById(R.id.list_workouts);
        showWorkouts();

        final ArrayList<Session> types = new ArrayList<>();
        // loadExerciseTypes fills the list passed in rather than returning one.
        database.loadExerciseTypes(types);
        LinearLayout typeList = findViewById(R.id.list_types);
        ExerciseSelectAdapter adapter = new ExerciseSelectAdapter(this, types);
        for (int i = 0; i < types.size(); i++) {
            final Session type = types.get(i);
            // The adapter is used only as a row factory: a null convertView asks for a fresh row
            // for each position.
            View row = adapter.getView(i, null, typeList);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ListExcerciseActivity.class);
                    intent.putExtra("type", type.getId());
                    intent.putExtra("title", type.getName());
                    // "selected" false puts ListExcerciseActivity in browse mode, so a tap opens
                    // the exercise's details.
                    intent.putExtra("selected", false);
                    startActivity(intent);
                }
            });
            typeList.addView(row);
        }

        // The entries are titled as the screens title themselves; the position gives the "type".
        addEntries(findViewById(R.id.list_calculators), CaculateActivity.class,
                R.string.caculate_bmi, R.string.caculate_fat, R.string.caculate_1mr,
                R.string.ActivityReqCaloricoTitulo);
        // Diet entries are numbered like the calculators, 1 to 4 in the order given.
        addEntries(findViewById(R.id.list_diets), DietActivity.class,
                R.string.ActivityNutricionDietaVolumen, R.string.ActivityNutricionDietaDefinicion,
                R.string.ActivityNutricionSuplementacion, R.string.ActivityNutricionConsejos);
    }

    /**
     * Each title becomes a tappable row whose "type" is its 1-based position; for example, in the
     * calculator list caculate_1mr is third and opens CaculateActivity with type 3.
     */
    private void addEntries(LinearLayout list, final Class<?> screen, int... titles) {
        for (int i = 0; i < titles.length; i++) {
            // A final copy per pass, so each listener captures its own number rather than the loop
            // counter.
            final int type = i + 1;
            TextView entry = (TextView) getLayoutInflater().inflate(R.layout.listview_item, list, false);
            entry.setText(titles[i]);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen).putExtra("type", type));
                }
            });
            list.addView(entry);
        }
    }

    /**
     * Called from onCreate, after a long-press delete and after a new workout is inserted, so the
     * rows always mirror the database.
     */
    private void showWorkouts() {
        database.loadWorkouts(workouts);
        // Clears the old rows first, so repeated calls replace the list instead of stacking
        // duplicates.
        workoutList.removeAllViews();
        ExerciseSelectAdapter adapter = new ExerciseSelectAdapter(this, workouts);
        for (int i = 0; i < workouts.size(); i++) {
            final Session workout = workouts.get(i);
            View row = adapter.getView(i, null, workoutList);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens in view mode; the "day" extra carries the workout's number of days.
                    openWorkout(workout.getId(), workout.getNumberOfDays(), workout.getName(), false);
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The workout's exercises are removed before the workout itself. Returning
                    // true consumes the long press, so no click follows it.
                    database.deleteWorkoutExercises(workout.getId());
                    database.deleteWorkout(workout.getId());
                    showWorkouts();
                    return true;
                }
            });
            workoutList.addView(row);
        }
    }

    /**
     * edit chooses whether ListCustomActivity starts in editing mode.
     */
    private void openWorkout(int id, int days, String name, boolean edit) {
        Intent intent = new Intent(this, ListCustomActivity.class);
        intent.putExtra("workout", id);
        intent.putExtra("day", days);
        intent.putExtra("title", name);
        intent.putExtra("edit", edit);
        startActivity(intent);
    }

    private void showNewWorkoutDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_new_workout, null);
        final EditText nameInput = view.findViewById(R.id.txt_workout_name);
        final CustomNumberPicker daysPicker = view.findViewById(R.id.picker_days);
        daysPicker.setMinValue(1);
        // A workout spans 1 to 7 days.
        daysPicker.setMaxValue(7);
        new AlertDialog.Builder(this)
                .setTitle(R.string.new_workout)
                .setView(view)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameInput.getText().toString();
                        int days = daysPicker.getValue();
                        // insertWorkout returns the new row's id; the name is stored as typed,
                        // with no check here.
                        int id = database.insertWorkout(name, days);
                        showWorkouts();
                        // A new workout opens straight into edit mode so its exercises can be
                        // added.
                        openWorkout(id, days, name, true);
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_new_workout) {
            showNewWorkoutDialog();
        } else if (id == R.id.action_reminders) {
            startActivity(new Intent(this, ReminderActivity.class));
        } else if (id == R.id.action_language) {
            LanguageDialog dialog = new LanguageDialog(this);
            dialog.setOnLanguageChangedListener(new LanguageDialog.OnLanguageChangedListener() {
                @Override
                public void onLanguageChanged() {
                    // recreate reruns onCreate, which applies the newly stored language.
                    recreate();
                }
            });
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }
}
