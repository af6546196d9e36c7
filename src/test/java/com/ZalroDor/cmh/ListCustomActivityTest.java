/*
 * Robolectric tests for the custom workout screen and for the exercise picker it opens. The screen
 * lists each day of a stored workout as a header row followed by that day's exercises. Workouts
 * are written straight through DatabaseHelper, then the screen is opened with workout id, day
 * count, title and edit extras. In edit mode, a day's add button opens a type dialog and then
 * ListExcerciseActivity for a result. Leaving edit mode through the menu saves the rows by day.
 * The last test queues the loads to check that early taps and results are not lost.
 */
package com.ZalroDor.cmh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListCustomActivityTest {
    private DatabaseHelper database;

    @Before
    public void setUp() {
        // AsyncTasks run at once on the calling thread, so the screen's load completes during
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        database = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** A stored workout of the given days with (day, exercise id) pairs. */
    private int store(int days, int... dayAndExercise) {
        // Arguments after days are read in pairs, so their count must be even. For example,
        // store(3, 1, 1, 3, 4) puts exercise 1 on day 1 and exercise 4 on day 3. Returns the new
        // workout's id.
        int id = database.insertWorkout("Mine", days);
        for (int i = 0; i < dayAndExercise.length; i += 2) {
            Session item = new Session();
            item.setDay(dayAndExercise[i]);
            item.setExerciseId(dayAndExercise[i + 1]);
            database.insertWorkoutExercise(item, id);
        }
        return id;
    }

    private ListCustomActivity open(int workout, int days, boolean edit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListCustomActivity.class)
                .putExtra("workout", workout).putExtra("day", days).putExtra("title", "Mine").putExtra("edit", edit);
        ListCustomActivity activity = Robolectric.buildActivity(ListCustomActivity.class, intent).setup().get();
        // Idles the main looper so the loaded rows are in the adapter before tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View row(Activity activity, String name) {
        ListView listView = activity.findViewById(R.id.listView);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Rows are built from the adapter, not taken from the ListView's children, so rows
            // outside the visible area are found too.
            View view = listView.getAdapter().getView(i, null, listView);
            if (name.equals(((TextView) view.findViewById(R.id.txtName)).getText().toString()))
                return view;
        }
        // No row has that name; the failure message is the name that was sought.
        throw new AssertionError(name);
    }

    private List<String> names(Activity activity) {
        ListView listView = activity.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
            names.add(((TextView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.txtName)).getText().toString());
        return names;
    }

    @Test
    public void storedWorkoutShowsEveryDayWithItsExercises() {
        // Exercises 1 and 4 are Push-up and Squat; day 2 has no exercise but still gets its
        // header.
        ListCustomActivity activity = open(store(3, 1, 1, 3, 4), 3, false);

        assertEquals(Arrays.asList("Day 1", "Push-up", "Day 2", "Day 3", "Squat"), names(activity));
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, listView.getVisibility());
        // In view mode, neither the add nor the remove button is shown.
        assertEquals(View.GONE, row(activity, "Day 2").findViewById(R.id.btnAdd).getVisibility());
        assertEquals(View.GONE, row(activity, "Squat").findViewById(R.id.btnRemove).getVisibility());
    }

    @Test
    public void editsAreSavedByDayWhenEditModeIsLeft() {
        // Day 1 holds exercise 1 (Push-up) and exercise 5, which shows as Lunge; day 2 starts
        // empty.
        int workout = store(2, 1, 1, 1, 5);
        ListCustomActivity activity = open(workout, 2, true);

        row(activity, "Day 2").findViewById(R.id.btnAdd).performClick();
        GridView types = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        // Type position 1, then exercise position 0 in the picker, gives Squat, which is added
        // under Day 2.
        types.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ListExcerciseActivity.class.getName(), request.intent.getComponent().getClassName());

        ListExcerciseActivity picker = Robolectric.buildActivity(ListExcerciseActivity.class, request.intent).setup().get();
        GridView exercises = picker.findViewById(R.id.gridView);
        exercises.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is delivered with no data intent and is matched to its request by the request
        // intent.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), null);
        assertEquals(Arrays.asList("Day 1", "Push-up", "Lunge", "Day 2", "Squat"), names(activity));

        row(activity, "Push-up").findViewById(R.id.btnRemove).performClick();
        // Leaving edit mode writes the rows, and the Push-up removal must be among the changes.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> saved = new ArrayList<>();
        // Items with count 1 are day headers; the others are printed as their day and name.
        for (Session item : database.getWorkoutItems(workout, 2))
            saved.add(item.count == 1 ? "Day " + item.getDay() : item.getDay() + " " + item.getName());
        assertEquals(Arrays.asList("Day 1", "1 Lunge", "Day 2", "2 Squat"), saved);
        // After saving, the screen is back in view mode, so add buttons are hidden again.
        assertEquals(View.GONE, row(activity, "Day 1").findViewById(R.id.btnAdd).getVisibility());
    }

    @Test
    public void browsingATypeOpensTheTappedExercise() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListExcerciseActivity.class)
                .putExtra("type", 1).putExtra("title", "Chest");
        ListExcerciseActivity activity = Robolectric.buildActivity(ListExcerciseActivity.class, intent).setup().get();
        GridView gridView = activity.findViewById(R.id.gridView);
        // Position 1 of type 1 is exercise id 2, which is passed to the detail screen as "detail".
        gridView.performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("detail", 0));
        assertEquals("Chest", activity.getTitle().toString());
    }

    @Test
    public void menuAndPickedExercisesWaitForTheWorkoutToLoad() {
        List<Runnable> loads = new ArrayList<>();
        // Queues each AsyncTask instead of running it, so the test decides when each load
        // finishes.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListCustomActivity.class)
                .putExtra("workout", store(2, 1, 1, 2, 5)).putExtra("day", 2).putExtra("title", "Mine");
        ActivityController<ListCustomActivity> controller = Robolectric.buildActivity(ListCustomActivity.class, intent).setup();
        // The edit menu is tapped while the first load is still queued.
        shadowOf(controller.get()).clickMenuItem(R.id.action_edit);
        loads.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        row(controller.get(), "Day 2").findViewById(R.id.btnAdd).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        ListExcerciseActivity picker = Robolectric.buildActivity(ListExcerciseActivity.class, request).setup().get();
        ((GridView) picker.findViewById(R.id.gridView)).performItemClick(null, 0, 0);

        // Recreating queues a new load, and the picked result is delivered before that load runs.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
        while (!loads.isEmpty())
            loads.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Squat survives both the recreation and the late load, and is listed under Day 2 with the
        // stored Lunge.
        assertEquals(Arrays.asList("Day 1", "Push-up", "Day 2", "Squat", "Lunge"), names(controller.get()));
    }
}
