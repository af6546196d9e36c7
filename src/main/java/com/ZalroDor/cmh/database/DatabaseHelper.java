/*
 * Keeps a prebuilt SQLite database that ships zipped in the app assets, unpacks it once into the
 * app's databases directory, and runs the app's queries against it. The constructor calls
 * prepareDatabase, which copies the archive out unless a shared-preferences flag is set and the
 * file is present. Each query method opens the file through openDatabase into the shared database
 * field, reads or writes, and then closes it, so the field holds a usable handle only during one
 * call. Several exercise queries read rows in the device language and join English rows to supply
 * a name or text when the localized one is empty.
 */
package com.ZalroDor.cmh.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.model.Workout;
import com.ZalroDor.cmh.model.Session;
import com.ZalroDor.cmh.model.Alarm;
import com.ZalroDor.cmh.ui.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipInputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name used by the open helper, by the asset copy and by deleteDatabaseFile; it is static
     * and public, so a change affects every instance.
     */
    public static String databaseName = "database.db";
    /**
     * Directory of the database file, with a trailing slash; it is static and is reassigned by
     * every constructor call.
     */
    public static String databasePath;
    private final Context context;
    /**
     * Set by openDatabase and closed at the end of each query method; no method checks it for
     * null, so openDatabase must run before any use.
     */
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Version 1 is passed to the helper, and onUpgrade only runs when this number is raised
        // above the version stored in the file.
        super(context, databaseName, null, 1);
        this.context = context;
        // The databases directory is the context's own. The same path is used for the asset copy,
        // for the existence check and for every open.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";

        // Running the copy here means every query method can assume the file exists once an
        // instance has been built.
        prepareDatabase();
    }

    /**
     * Returns true only when both the flag is set and the file exists, so a deleted file is copied
     * again on the next construction even though the flag is still set.
     */
    private boolean isDatabaseCopied() {
        boolean copied = false;
        try {
            boolean copiedDatabase = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("save database", false);
            if (copiedDatabase) {
                String myPath = databasePath + databaseName;
                File db = new File(myPath);
                if (db.exists()) {
                    copied = true;
                }
            }
        } catch (SQLiteException e) {
        }
        return copied;
    }

    /**
     * Each archive entry opens a new FileOutputStream on the same path, which truncates the file,
     * so if the archive held several entries only the last would remain.
     */
    private void copyDatabaseFromAssets() {

        try (InputStream assetDB = context.getAssets().open("database.zip");
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(assetDB))) {

            // every entry of the archive is written to the database file
            while (zis.getNextEntry() != null) {

                byte[] read = new byte[1024];
                int num;

                String myPath = databasePath + databaseName;
                try (OutputStream myOutput = new FileOutputStream(myPath)) {

                    // Each chunk of up to 1024 bytes is written straight out.
                    while ((num = zis.read(read)) != -1) {
                        myOutput.write(read, 0, num);
                    }
                }
                zis.closeEntry();
            }

            // The flag is written only after the whole loop finishes without an IOException; on
            // failure the catch skips it, so the next construction tries the copy again. commit
            // writes it before the constructor returns.
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putBoolean("save database", true);
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty because the schema and data come from the copied asset, not from statements run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Deleting the file is enough to refresh the data: isDatabaseCopied then finds it missing
        // and the next construction copies the asset again.
        if (newVersion > oldVersion) {
            deleteDatabaseFile();
        }
    }


    // DATABASE QUERIES

    public ArrayList<Session> getGuideItems(int id_categ_guide, int id_num_days) {
        // Returns one flat list mixing day headers (count 1) and exercises (count 0). A header is
        // added whenever the day column differs from the previous row, so rows must arrive grouped
        // by day; a day that reappears after another day gets a second header.
        openDatabase();
        ArrayList<Session> list = new ArrayList<Session>();
        // Table a holds the device-language exercise row and d the English row of the same
        // exercise; because d.lang = 'en' is in the WHERE clause, an exercise with no English row
        // is left out entirely.
        String query = "SELECT a.id,a.nume,b.name,c.day,d.nume from guides c " +
                " left join exercices a on a.id_exercice = c.id_exercices left join foto b on a.id_exercice = b.id_exercice " +
                "left join exercices d on a.id_exercice = d.id_exercice where a.lang = '" + getLanguage() + "' and c.id_categ_guide = "
                + id_categ_guide + " and c.id_num_days = " + id_num_days + " and d.lang = 'en'";

        int day = 0;
        Cursor c = database.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                if (day != c.getInt(3)) {
                    day = c.getInt(3);
                    Session s = new Session();
                    s.count = 1;
                    // Only days 1 to 4 get a name; a header for any other day is added without a
                    // name.
                    switch (day) {
                        case 1:
                            s.setName(context.getResources().getString(R.string.day_1));
                            break;
                        case 2:
                            s.setName(context.getResources().getString(R.string.day_2));
                            break;
                        case 3:
                            s.setName(context.getResources().getString(R.string.day_3));
                            break;
                        case 4:
                            s.setName(context.getResources().getString(R.string.day_4));
                            break;
                    }
                    list.add(s);

                }

                Session _item = new Session();
                _item.setId(c.getInt(0));
                if (c.getString(1) != null && c.getString(1).trim().length() > 0) {
                    // The regex "\\\\n" matches a literal backslash followed by n, so escaped
                    // newline sequences stored as text are removed rather than real line breaks.
                    _item.setName(c.getString(1).replaceAll("\\\\n", ""));
                } else {
                    _item.setName(c.getString(4));
                }

                _item.count = 0;
                // The image path is the foto name plus the suffix 1, for example name "squat"
                // gives "images/squat1.png"; a missing foto row gives "images/null1.png".
                _item.setImage("images/" + c.getString(2) + "1.png");
                // Category 2 uses the s2 text, category 3 uses s3, and every other category keeps
                // s1.
                String sets = context.getResources().getString(R.string.s1);
                if (id_categ_guide == 2) {
                    sets = context.getResources().getString(R.string.s2);
                } else if (id_categ_guide == 3) {
                    sets = context.getResources().getString(R.string.s3);
                }
                _item.setSets(sets);
                list.add(_item);
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return list;
    }

    /**
     * Same English fallback as getGuideItems; id holds the per-language row id while exerciseId
     * holds id_exercice, which is what work_custom stores.
     */
    public ArrayList<Session> getExercisesByType(int id_type) {
        openDatabase();
        ArrayList<Session> list = new ArrayList<Session>();
        String query = "SELECT a.id,a.nume,b.name , c.nume, a.id_exercice from exercices a"
                + " left join foto b on a.id_exercice = b.id_exercice left join exercices c on a.id_exercice = c.id_exercice where a.lang = '"
                + getLanguage() + "' and a.id_type = " + id_type + " and c.lang = 'en'";
        Cursor c = database.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                Session item = new Session();
                item.setId(c.getInt(0));
                if (c.getString(1) != null && c.getString(1).trim().length() > 0) {
                    item.setName(c.getString(1).replaceAll("\\\\n", ""));
                } else {
                    item.setName(c.getString(3));
                }
                item.setImage("images/" + c.getString(2) + "1.png");
                item.setExerciseId(c.getInt(4));
                list.add(item);
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return list;
    }

    /**
     * The row id from insert is cast to int; insert returns -1 when the row could not be added, so
     * callers receive -1 in that case.
     */
    public int insertWorkout(String workout_name, int days_workout) {
        openDatabase();
        ContentValues values = new ContentValues();

        values.put("nume", workout_name);
        values.put("nmb_days", days_workout);

        int workoutID = (int) database.insert("workouts", null, values);
        database.close();
        return workoutID;
    }

    /**
     * Removes every exercise link of the workout; calling this and then insertWorkoutExercise for
     * each item replaces a workout's contents.
     */
    public void deleteWorkoutExercises(int id_workout) {
        openDatabase();
        String where = "id_workouts = ?";
        String[] whereArgs = {String.valueOf(id_workout)};
        database.delete("work_custom", where, whereArgs);
        database.close();
    }

    /**
     * Each call opens and closes the file, so adding many exercises repeats that cost per row.
     */
    public void insertWorkoutExercise(Session item, int id_workout) {
        openDatabase();
        ContentValues values = new ContentValues();

        values.put("day", item.getDay());
        values.put("id_exercices", item.getExerciseId());
        values.put("id_workouts", id_workout);
        database.insert("work_custom", null, values);
        database.close();
    }

    /**
     * Touches only the workouts table; the workout's rows in work_custom are removed by
     * deleteWorkoutExercises.
     */
    public void deleteWorkout(int workoutID) {
        openDatabase();
        String where = "id = ?";
        String[] whereArgs = {String.valueOf(workoutID)};
        database.delete("workouts", where, whereArgs);
        database.close();
    }

    public void deleteReminder(int reminderID) {
        openDatabase();
        String where = "id = ?";
        String[] whereArgs = {String.valueOf(reminderID)};
        database.delete("reminder", where, whereArgs);
        database.close();
    }

    /**
     * Returns the new row id, or -1 when insert fails.
     */
    public int insertReminder(Alarm alarm) {
        openDatabase();
        ContentValues values = new ContentValues();

        values.put("time", alarm.getTime());
        values.put("repeat", alarm.getRepeat());
        values.put("active", alarm.getActive());
        values.put("sound", alarm.getSound());
        values.put("sound_uri", alarm.getSoundUri());
        values.put("time_id", alarm.getTimeId());

        int alarmID = (int) database.insert("reminder", null, values);
        database.close();
        return alarmID;
    }

    public void updateReminder(Alarm alarm) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("time", alarm.getTime());
        values.put("repeat", alarm.getRepeat());
        values.put("active", alarm.getActive());
        values.put("sound", alarm.getSound());
        values.put("sound_uri", alarm.getSoundUri());
        values.put("time_id", alarm.getTimeId());
        String selection = "id = ?";
        // The id is bound as a string argument, matching the numeric id column by SQLite's
        // comparison rules.
        String[] selectionArgs = {"" + alarm.getId()};
        database.update("reminder", values, selection, selectionArgs);
        database.close();
    }

    /**
     * The first row fills name, description, images and ids; later rows, one per extra foto match,
     * append the bare foto name. If nothing matches, an empty Workout with null images is
     * returned.
     */
    public Workout getExerciseDetails(int id_exercise) {
        openDatabase();
        Workout workoutDetail = new Workout();

        String query = "SELECT a.nume, a.text , b.name,b.number,a.id,a.id_exercice,c.nume,c.text from exercices a"
                + " left join foto b on a.id_exercice = b.id_exercice left join exercices c on a.id_exercice = c.id_exercice"
                + " where a.lang = '" + getLanguage() + "' and a.id = " + id_exercise + " and c.lang = 'en'";

        Cursor c = database.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                // Null images marks that no row has been processed yet.
                if (workoutDetail.getImages() == null) {
                    if (c.getString(0) != null && c.getString(0).trim().length() > 0) {
                        workoutDetail.setName(c.getString(0).replaceAll("\\\\n", ""));
                    } else {
                        workoutDetail.setName(c.getString(6));
                    }
                    if (c.getString(1) != null && c.getString(1).trim().length() > 0) {
                        workoutDetail.setDescription(c.getString(1));
                    } else {
                        workoutDetail.setDescription(c.getString(7));
                    }

                    ArrayList<String> images = new ArrayList<String>();
                    // foto.number sets how many frame names are built, for example name "push"
                    // with number 3 gives push1, push2, push3, without the folder or extension
                    // used by the list queries.
                    int limit = c.getInt(3);
                    for (int i = 1; i <= limit; i++) {
                        images.add(c.getString(2) + i);
                    }
                    workoutDetail.setImages(images);
                    workoutDetail.setId(c.getInt(4));
                    workoutDetail.setExerciseId(c.getInt(5));
                } else {
                    workoutDetail.getImages().add(c.getString(2));
                }
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return workoutDetail;
    }

    public String getReminderSound(int id_reminder) {
        openDatabase();

        // Stays empty when no reminder has the given id.
        String sound = "";
        String query = "SELECT sound_uri from reminder where id = " + id_reminder;

        Cursor c = database.rawQuery(query, null);
        if (c.moveToFirst()) {
            sound = c.getString(0);
        }
        c.close();
        database.close();
        return sound;
    }

    public ArrayList<Alarm> loadReminders() {
        openDatabase();
        ArrayList<Alarm> reminders = new ArrayList<Alarm>();
        Alarm alarm;
        String selectQuery = "SELECT id,time,active,repeat,sound,sound_uri,time_id from reminder";
        Cursor c = database.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                alarm = new Alarm();
                alarm.setId(c.getInt(0));
                alarm.setTime(c.getString(1));
                alarm.setActive(c.getInt(2));
                // The repeat text is computed from time_id through AppUtils rather than taken from
                // the selected repeat column at index 3.
                alarm.setRepeat(AppUtils.getRepeatFromTimeId(c.getString(6),context));
                alarm.setSound(c.getString(4));
                alarm.setSoundUri(c.getString(5));
                alarm.setTimeId(c.getString(6));
                reminders.add(alarm);
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return reminders;
    }

    public void loadExerciseTypes(ArrayList<Session> list) {
        openDatabase();
        // The caller's list is cleared first, so repeated loads replace its contents instead of
        // appending to them.
        list.clear();
        String query = "SELECT id_type,nume,foto from exercices_types where lang = '" + getLanguage() + "'";
        Cursor c = database.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                Session item = new Session();
                item.setId(c.getInt(0));
                item.setName(c.getString(1));
                // The foto column names an image under "exercises/", for example "abs" gives
                // "exercises/abs.png".
                item.setImage("exercises/" + c.getString(2) + ".png");
                list.add(item);
            } while (c.moveToNext());
        }
        c.close();
        database.close();
    }

    public void loadWorkouts(ArrayList<Session> list) {
        openDatabase();
        list.clear();
        // Workouts are user rows with no lang column, so they are not filtered by language and all
        // share one icon.
        String query = "SELECT id,nume,nmb_days from workouts";
        Cursor c = database.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                Session item = new Session();
                item.setId(c.getInt(0));
                item.setName(c.getString(1));
                item.setImage("custom/ic_myworkout.png");
                item.setNumberOfDays(c.getInt(2));
                list.add(item);
            } while (c.moveToNext());
        }
        c.close();
        database.close();
    }

    public void loadGuideCategories(ArrayList<Session> list) {
        openDatabase();
        list.clear();
        String query = "SELECT id_categ,categ_name,image from categories_guides where lang = '" + getLanguage() + "'";
        Cursor c = database.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                Session item = new Session();
                item.setId(c.getInt(0));
                item.setName(c.getString(1));
                item.setImage("workout/" + c.getString(2) + ".png");
                list.add(item);
            } while (c.moveToNext());
        }
        c.close();
        database.close();
    }

    /**
     * If several rows match, the last one wins; an empty string is returned when none do.
     */
    public String getDayTitle(int day) {
        openDatabase();
        String result = "";
        String query = "SELECT title from days where lang = '" + getLanguage() + "' and id_day = " + day;
        Cursor c = database.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                result = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        database.close();
        return result;
    }

    /**
     * Returns headers for every day from 1 to nmb_days, each followed by that day's exercises,
     * with empty days still given a header. Example with nmb_days 5 and rows on days 2, 2, 4: the
     * first row adds header 1 then header 2, the day-4 row adds headers 3 and 4, and the loop
     * after the cursor adds header 5.
     */
    public ArrayList<Session> getWorkoutItems(int workout_id, int nmb_days) {
        openDatabase();
        ArrayList<Session> list = new ArrayList<Session>();
        String query = "SELECT a.id,a.nume,c.name,b.day,d.nume,a.id_exercice from work_custom b left join exercices a on a.id_exercice = b.id_exercices "
                + "left join exercices d on a.id_exercice = d.id_exercice  left join foto c on a.id_exercice = c.id_exercice where b.id_workouts = " + workout_id +
                " and d.lang = 'en' and a.lang = '" + getLanguage() + "'";
        int day = 0;
        Cursor c = database.rawQuery(query, null);

        if (c.moveToFirst()) {
            // 1 until the first day header has been added, 0 afterwards
            int tmp_day = 1;
            do {
                if (day != c.getInt(3)) {
                    if (tmp_day == 1) {
                        for (; tmp_day < c.getInt(3); tmp_day++) {
                            Session item_d = new Session();
                            item_d.count = 1;
                            item_d.setName(String.format(context.getResources().getString(R.string.day_n), tmp_day));
                            item_d.setDay(tmp_day);
                            list.add(item_d);
                        }
                        // Leaves day on the last header just added, so the gap loop below starts
                        // after it and adds nothing on this first group.
                        day = tmp_day - 1;
                    }
                    // Fills headers for days skipped between the previous day and this one.
                    // Example: day goes from 2 to 5, so headers 3 and 4 are added. On the first
                    // group the loop above has already covered the days before it.
                    for (int i = day + 1; i < c.getInt(3); i++) {
                        Session item_d = new Session();
                        item_d.count = 1;
                        item_d.setName(String.format(context.getResources().getString(R.string.day_n), i));
                        item_d.setDay(i);
                        list.add(item_d);
                    }
                    day = c.getInt(3);
                    Session item_d = new Session();
                    item_d.setDay(day);
                    item_d.count = 1;
                    item_d.setName(String.format(context.getResources().getString(R.string.day_n), day));
                    list.add(item_d);
                    // Clearing the marker keeps the leading-days loop from running again for later
                    // groups.
                    tmp_day = 0;
                }
                Session item = new Session();
                item.setId(c.getInt(0));
                if (c.getString(1) != null && c.getString(1).trim().length() > 0) {
                    item.setName(c.getString(1).replaceAll("\\\\n", ""));
                } else {
                    item.setName(c.getString(4));
                }
                item.setDay(c.getInt(3));
                item.setExerciseId(c.getInt(5));
                item.count = 0;
                item.setImage("images/" + c.getString(2) + "1.png");
                list.add(item);
            } while (c.moveToNext());
        }

        // Adds headers for days after the last day with exercises; with no rows at all day is 0,
        // so headers 1 to nmb_days are all added here.
        for (int j = day + 1; j <= nmb_days; j++) {
            Session item_d = new Session();
            item_d.count = 1;
            item_d.setName(String.format(context.getResources().getString(R.string.day_n), j));
            item_d.setDay(j);
            list.add(item_d);
        }

        c.close();
        database.close();
        return list;
    }
    //TOOLS

    public void deleteDatabaseFile() {
        // Removes only the main database file; the flag stays set, but isDatabaseCopied also
        // checks for the file, so the asset is copied again on the next construction.
        File file = new File(databasePath + databaseName);

        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    public void openDatabase() {
        // With CREATE_IF_NECESSARY a missing file becomes an empty database, so queries on it then
        // throw SQLiteException for missing tables instead of failing to open.
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public void prepareDatabase() {
        if (!isDatabaseCopied()) {

            // Opening through the helper creates the databases directory and a file at the path,
            // and close releases it before the asset copy overwrites that file.
            getReadableDatabase();

            close();

            copyDatabaseFromAssets();
        }

    }

    public String getLanguage() {
        // Returns the device's language code, such as "en", matched against the lang columns; a
        // language with no rows yields empty results from the localized queries.
        return Locale.getDefault().getLanguage();
    }


}
