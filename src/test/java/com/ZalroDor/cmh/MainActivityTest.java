/*
 * Robolectric tests for the home screen. They cover its lists of exercise types, stored workouts,
 * calculators and diets, and the screen and extras each entry opens. They also cover the dialog
 * that creates a workout, the long tap that deletes one, and the language choice. Each start idles
 * the main looper so the lists loaded from the database are filled before being read.
 */
package com.ZalroDor.cmh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void restoreLocale() {
        // Puts the JVM default locale back after each test, since choosing a language may change
        // it and later tests expect English names.
        Locale.setDefault(Locale.US);
    }

    private static MainActivity start(ActivityController<MainActivity> controller) {
        controller.setup();
        // Drains posted work so rows loaded after setup are present.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Runs the item as if it were chosen from the toolbar menu, without opening the menu.
     */
    private static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private static ViewGroup list(MainActivity activity, int id) {
        return (ViewGroup) activity.findViewById(id);
    }

    private static String name(ViewGroup list, int index) {
        // Reads the txtText view of the row at that index; only rows already added as children can
        // be read.
        return ((TextView) list.getChildAt(index).findViewById(R.id.txtText)).getText().toString();
    }

    private static Intent click(MainActivity activity, int listId, int index, Class<?> screen) {
        list(activity, listId).getChildAt(index).performClick();
        // The click must start exactly the expected screen; the returned intent is then checked
        // for its extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTypesAndWorkoutsAndOpensEveryScreen() {
        // Stored before the screen starts, so the first load already includes it.
        int id = new DatabaseHelper(RuntimeEnvironment.getApplication()).insertWorkout("Upper body", 3);
        // Started as a device's launcher would: from the manifest's launcher intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // MainActivity must be the manifest's launcher entry before it is started with that
        // intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class, launch));

        assertEquals("Upper body", name(list(activity, R.id.list_workouts), 0));
        Intent intent = click(activity, R.id.list_workouts, 0, ListCustomActivity.class);
        assertEquals(id, intent.getIntExtra("workout", 0));
        assertEquals(3, intent.getIntExtra("day", 0));
        assertEquals("Upper body", intent.getStringExtra("title"));
        // A default of true makes the check fail if the extra is missing; workouts open in view
        // mode.
        assertFalse(intent.getBooleanExtra("edit", true));

        assertEquals("Chest", name(list(activity, R.id.list_types), 0));
        assertEquals("Legs", name(list(activity, R.id.list_types), 1));
        intent = click(activity, R.id.list_types, 1, ListExcerciseActivity.class);
        // Legs is at index 1 and is sent as type 2, so type ids are one more than the list
        // position.
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals("Legs", intent.getStringExtra("title"));
        assertFalse(intent.getBooleanExtra("selected", true));

        int[] calculators = {R.string.caculate_bmi, R.string.caculate_fat, R.string.caculate_1mr,
                R.string.ActivityReqCaloricoTitulo};
        int[] diets = {R.string.ActivityNutricionDietaVolumen, R.string.ActivityNutricionDietaDefinicion,
                R.string.ActivityNutricionSuplementacion, R.string.ActivityNutricionConsejos};
        for (int i = 0; i < 4; i++) {
            TextView entry = (TextView) list(activity, R.id.list_calculators).getChildAt(i);
            assertEquals(activity.getString(calculators[i]), entry.getText().toString());
            // Calculator and diet entries also send their position plus one as "type", from 1 to
            // 4.
            assertEquals(i + 1, click(activity, R.id.list_calculators, i, CaculateActivity.class).getIntExtra("type", 0));
            entry = (TextView) list(activity, R.id.list_diets).getChildAt(i);
            assertEquals(activity.getString(diets[i]), entry.getText().toString());
            assertEquals(i + 1, click(activity, R.id.list_diets, i, DietActivity.class).getIntExtra("type", 0));
        }

        menu(activity, R.id.action_reminders);
        assertEquals(ReminderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createsAWorkoutFromTheDialogAndDeletesItOnLongTap() {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        menu(activity, R.id.action_new_workout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_workout_name)).setText("Legs day");
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.picker_days);
        // The day picker stops at seven days.
        assertEquals(7, picker.getMaxValue());
        picker.setValue(4);
        // Saving stores the workout, opens it in edit mode with its id and day count, and adds it
        // to the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DatabaseHelper database = new DatabaseHelper(activity);
        ArrayList<Session> workouts = new ArrayList<>();
        database.loadWorkouts(workouts);
        assertEquals(1, workouts.size());
        assertEquals("Legs day", workouts.get(0).getName());
        assertEquals(4, workouts.get(0).getNumberOfDays());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListCustomActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("edit", false));
        assertEquals(workouts.get(0).getId(), intent.getIntExtra("workout", 0));
        assertEquals(4, intent.getIntExtra("day", 0));
        assertEquals("Legs day", intent.getStringExtra("title"));
        assertEquals("Legs day", name(list(activity, R.id.list_workouts), 0));

        Session exercise = new Session();
        exercise.setDay(1);
        exercise.setExerciseId(1);
        // Gives the workout one exercise, so the delete below can be checked to remove its
        // exercise rows too.
        database.insertWorkoutExercise(exercise, workouts.get(0).getId());
        // A long tap deletes without asking: the row, the workout and its exercises are gone
        // straight away.
        list(activity, R.id.list_workouts).getChildAt(0).performLongClick();
        assertEquals(0, list(activity, R.id.list_workouts).getChildCount());
        database.loadWorkouts(workouts);
        assertEquals(0, workouts.size());
        assertEquals(0, database.getWorkoutItems(intent.getIntExtra("workout", 0), 0).size());
    }

    @Test
    public void choosingALanguageStoresItAndShowsTheTypesInIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        menu(activity, R.id.action_language);
        // Tapping the language dialog's view with id 1 is expected to store "fr".
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The choice is kept under "language" in the preferences file named after the package.
        assertEquals("fr", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString("language", null));
        // Read again from the controller, which may now hold a recreated activity, since the type
        // names must now show in French.
        activity = controller.get();
        assertEquals("Pectoraux", name(list(activity, R.id.list_types), 0));
        assertEquals("Jambes", name(list(activity, R.id.list_types), 1));
    }
}
