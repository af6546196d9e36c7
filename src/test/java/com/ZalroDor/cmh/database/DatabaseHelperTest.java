/*
 * Robolectric tests that drive DatabaseHelper against its bundled database on the application
 * context. Each test builds a fresh helper, writes through the insert and update methods, and
 * reads back through the load and get methods, checking names, images, days and per-language text.
 * Lists of sessions mix header rows with item rows, and the names helper flattens them into
 * strings so a whole list is compared in one assertion. Tests that change the default locale rely
 * on the reset after each test.
 */
package com.ZalroDor.cmh.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.RadioGroup;

import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.model.Alarm;
import com.ZalroDor.cmh.model.Session;
import com.ZalroDor.cmh.model.Workout;
import com.ZalroDor.reminder.widget.LanguageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        // Some tests switch the default locale to French or to each offered language, and the
        // order of tests is not fixed. Without this reset, a later test would read translated
        // names and fail its English assertions.
        Locale.setDefault(Locale.ENGLISH);
    }

    /** Names of a list, headers in brackets. */
    private static List<String> names(ArrayList<Session> list) {
        List<String> names = new ArrayList<>();
        for (Session s : list) {
            // A count of 1 marks a header row, so a day header "Day 1" becomes "[Day 1]". Expected
            // lists can then show headers and items in their true order.
            names.add(s.count == 1 ? "[" + s.getName() + "]" : s.getName());
        }
        return names;
    }

    @Test
    public void firstConstructionCopiesTheDatabaseAndALaterOneKeepsUserRows() {
        DatabaseHelper db = new DatabaseHelper(context);
        ArrayList<Session> types = new ArrayList<>();
        db.loadExerciseTypes(types);
        assertEquals(Arrays.asList("Chest", "Legs"), names(types));
        assertEquals("exercises/chest.png", types.get(0).getImage());
        int id = db.insertWorkout("Mine", 3);

        ArrayList<Session> workouts = new ArrayList<>();
        // A second helper on the same context still sees the workout inserted through the first.
        // So constructing a helper again must not copy the bundled database over the user's rows.
        new DatabaseHelper(context).loadWorkouts(workouts);
        assertEquals(1, workouts.size());
        assertEquals(id, workouts.get(0).getId());
        assertEquals("Mine", workouts.get(0).getName());
        assertEquals(3, workouts.get(0).getNumberOfDays());
    }

    @Test
    public void guidesByCategoryAndDay() {
        DatabaseHelper db = new DatabaseHelper(context);
        ArrayList<Session> categories = new ArrayList<>();
        db.loadGuideCategories(categories);
        assertEquals(Arrays.asList("Beginner", "Advanced"), names(categories));
        assertEquals("workout/advanced.png", categories.get(1).getImage());

        // Category 2 over 3 days gives, for each day, a header row followed by that day's
        // exercises.
        ArrayList<Session> items = db.getGuideItems(2, 3);
        assertEquals(Arrays.asList("[Day 1]", "Bench press", "Dumbbell fly", "[Day 2]", "Squat",
                "[Day 3]", "Lunge", "Push-up"), names(items));
        assertEquals("images/benchpress1.png", items.get(1).getImage());
        assertEquals(context.getString(R.string.s2), items.get(1).getSets());
        assertEquals("Three days a week", db.getDayTitle(3));
        // A day count with no title yields an empty string rather than null.
        assertEquals("", db.getDayTitle(7));
    }

    @Test
    public void exercisesOfATypeFallBackToEnglishNames() {
        // Under French, the first two chest exercises come back translated, and the third keeps
        // its English name.
        Locale.setDefault(Locale.FRENCH);
        DatabaseHelper db = new DatabaseHelper(context);
        ArrayList<Session> chest = db.getExercisesByType(1);
        assertEquals(Arrays.asList("Pompes", "Développé couché", "Dumbbell fly"), names(chest));
        assertEquals(3, chest.get(2).getExerciseId());
        assertEquals("images/dumbbellfly1.png", chest.get(2).getImage());

        // Details are looked up by the row id from getId, not by the exercise id checked above.
        Workout details = db.getExerciseDetails(chest.get(2).getId());
        assertEquals("Dumbbell fly", details.getName());
        assertTrue(details.getDescription().startsWith("Arms slightly bent"));
        // Images here are bare names without folder or extension, unlike the path that getImage
        // returns.
        assertEquals(Arrays.asList("dumbbellfly1", "dumbbellfly2"), details.getImages());
    }

    @Test
    public void everyOfferedLanguageHasTypesGuidesDaysAndExercises() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DatabaseHelper db = new DatabaseHelper(context);
        int id = db.insertWorkout("Mine", 1);
        Session squat = new Session();
        squat.setDay(1);
        squat.setExerciseId(4);
        // With squat on day 1, getWorkoutItems(id, 1) puts the header at index 0 and squat at
        // index 1. The loop checks that row's name in every language.
        db.insertWorkoutExercise(squat, id);
        int count = ((RadioGroup) new LanguageDialog(activity).findViewById(R.id.language)).getChildCount();
        assertEquals(14, count);
        for (int index = 0; index < count; index++) {
            // The buttons are found by their index as view id. Each click is expected to set the
            // default locale, which is read back and used as the assertion message, so a failure
            // names the language.
            new LanguageDialog(activity).findViewById(index).performClick();
            String language = Locale.getDefault().getLanguage();
            ArrayList<Session> types = new ArrayList<>();
            db.loadExerciseTypes(types);
            ArrayList<Session> categories = new ArrayList<>();
            db.loadGuideCategories(categories);
            assertEquals(language, 2, types.size());
            assertEquals(language, 2, categories.size());
            assertFalse(language, types.get(0).getName().isEmpty() || categories.get(1).getName().isEmpty()
                    || db.getDayTitle(3).isEmpty());
            assertEquals(language, 3, db.getExercisesByType(1).size());
            assertEquals(language, 6, db.getGuideItems(1, 2).size());
            assertFalse(language, db.getWorkoutItems(id, 1).get(1).getName().isEmpty());
        }
    }

    @Test
    public void workoutExercisesAreReadBackByDayWithHeadersForEmptyDays() {
        DatabaseHelper db = new DatabaseHelper(context);
        int id = db.insertWorkout("Split", 5);
        // Each row is {day, exercise id}: days 2 and 4 get exercises, while days 1, 3 and 5 stay
        // empty but still get headers.
        for (int[] row : new int[][]{{2, 4}, {2, 5}, {4, 1}}) {
            Session s = new Session();
            s.setDay(row[0]);
            s.setExerciseId(row[1]);
            db.insertWorkoutExercise(s, id);
        }
        ArrayList<Session> items = db.getWorkoutItems(id, 5);
        assertEquals(Arrays.asList("[Day 1]", "[Day 2]", "Squat", "Lunge", "[Day 3]", "[Day 4]", "Push-up",
                "[Day 5]"), names(items));
        // Header rows carry their own day, so index 4 ("[Day 3]") has day 3, and index 6 (Push-up)
        // has day 4.
        assertEquals(3, items.get(4).getDay());
        assertEquals(4, items.get(6).getDay());

        db.deleteWorkoutExercises(id);
        // Only headers remain once the exercises are deleted, yet the workout row itself survives
        // until deleteWorkout.
        assertEquals(Arrays.asList("[Day 1]", "[Day 2]"), names(db.getWorkoutItems(id, 2)));
        db.deleteWorkout(id);
        ArrayList<Session> workouts = new ArrayList<>();
        db.loadWorkouts(workouts);
        assertTrue(workouts.isEmpty());
    }

    @Test
    public void reminderInsertedUpdatedLoadedAndDeleted() {
        DatabaseHelper db = new DatabaseHelper(context);
        Alarm alarm = new Alarm();
        alarm.setTime("07:30");
        alarm.setActive(1);
        alarm.setRepeat("Sun, Tue");
        alarm.setTimeId("1,3");
        alarm.setSound("Chime");
        alarm.setSoundUri("content://media/internal/audio/media/7");
        alarm.setId(db.insertReminder(alarm));

        alarm.setTimeId("2,6");
        alarm.setActive(0);
        // The repeat text is rebuilt from timeId. Here "1,3" gave "Sun, Tue", and after the update
        // "2,6" reads back as "Mon, Fri".
        db.updateReminder(alarm);
        Alarm loaded = db.loadReminders().get(0);
        assertEquals(alarm.getId(), loaded.getId());
        assertEquals("07:30", loaded.getTime());
        assertEquals(0, loaded.getActive());
        assertEquals("Mon, Fri", loaded.getRepeat());
        assertEquals("Chime", loaded.getSound());
        assertEquals("content://media/internal/audio/media/7", db.getReminderSound(alarm.getId()));

        db.deleteReminder(alarm.getId());
        assertTrue(db.loadReminders().isEmpty());
        // Asking for the sound of a deleted reminder returns an empty string rather than null.
        assertEquals("", db.getReminderSound(alarm.getId()));
    }
}
