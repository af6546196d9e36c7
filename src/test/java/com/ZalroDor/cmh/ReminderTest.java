/*
 * Robolectric tests for reminders. They cover adding one through AddReminderActivity; editing,
 * switching and removing rows of ReminderActivity; and the AlarmManager entry each change leaves.
 * They also cover the notification AlarmReceiver posts and rescheduling on boot. Reminders are
 * stored through DatabaseHelper with the Chime sound, and AsyncTasks run inline. A fake media
 * provider supplies two notification sounds, so the sound dialog has rows to pick. assertScheduled
 * checks the single pending alarm: a daily RTC_WAKEUP at the reminder's time, carrying its id and
 * day list.
 */
package com.ZalroDor.cmh;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Alarm;
import com.ZalroDor.cmh.receiver.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /** The device's notification sounds, as RingtoneManager reads them from the media provider. */
    public static class Sounds extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Registered under the "media" authority in setUp. Only internal-storage queries get rows,
         * Bell then Chime, so row 1 of the sound dialog is Chime; other queries get an empty
         * cursor. Each row has four values, which fill the requested columns in order.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.toString().contains("internal")) {
                cursor.addRow(new Object[]{9, "Bell", "Bell", "bell"});
                cursor.addRow(new Object[]{7, "Chime", "Chime", "chime"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Chime's URI: the internal audio media path ending in its row id 7.
     */
    private static final String CHIME = "content://media/internal/audio/media/7";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records alarms set or cancelled through the application's AlarmManager.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Makes the fake provider answer RingtoneManager's queries.
        Robolectric.setupContentProvider(Sounds.class, "media");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int insert(String time, int active, String timeId) {
        Alarm alarm = new Alarm();
        alarm.setTime(time);
        alarm.setActive(active);
        alarm.setTimeId(timeId);
        // Every stored reminder uses the Chime sound, which the notification test checks.
        alarm.setSoundUri(CHIME);
        return new DatabaseHelper(app).insertReminder(alarm);
    }

    private Alarm stored(int index) {
        // The index follows the order loadReminders returns, which need not match the screen's
        // order.
        return new DatabaseHelper(app).loadReminders().get(index);
    }

    private static void clickMenu(android.app.Activity activity) {
        // Lets pending work finish first, so the toolbar menu exists.
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
    }

    /** Taps rows of the dialog just shown; returns the dialog. */
    private static Dialog clickRows(int... rows) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int row : rows) {
            shadowOf(list).performItemClick(row);
        }
        return dialog;
    }

    /** The one scheduled alarm: daily at hour:minute from its next occurrence, to AlarmReceiver. */
    private void assertScheduled(int id, String repeat, int hour, int minute) {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one alarm, so a change must replace or cancel the earlier one, not add one
        // beside it.
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The trigger lies within the next day, so a time already past today moves to tomorrow.
        assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // Seconds are zeroed, so the alarm fires at the start of the minute.
        assertEquals(0, at.get(Calendar.SECOND));
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("alarm_id", 0));
        assertEquals(repeat, intent.getStringExtra("repeat"));
    }

    @Test public void addedReminderIsStoredScheduledAndListedFirst() {
        insert("06:00", 0, "1");
        ActivityController<ReminderActivity> list = Robolectric.buildActivity(ReminderActivity.class).setup();
        clickMenu(list.get());
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class, next).setup().get();
        TimePicker picker = add.findViewById(R.id.time_picker);
        // The picker starts on minute 0.
        assertEquals(0, (int) picker.getCurrentMinute());
        picker.setCurrentHour(21);
        picker.setCurrentMinute(45);
        add.findViewById(R.id.repeat).performClick();
        // Rows 1 and 3 become days 2 and 4, Calendar's Monday and Wednesday. They are stored as
        // "2,4" and shown as "Mon, Wed", and ok closes the day dialog.
        clickRows(1, 3).findViewById(R.id.ok).performClick();
        add.findViewById(R.id.sound).performClick();
        // Row 1 of the sound dialog is Chime.
        clickRows(1);
        // Saving finishes the add screen at once.
        clickMenu(add);
        assertTrue(add.isFinishing());

        // The new reminder is second in load order but first on the list screen, as checked below.
        Alarm alarm = stored(1);
        assertEquals("21:45", alarm.getTime());
        assertEquals(1, alarm.getActive());
        assertEquals("2,4", alarm.getTimeId());
        assertEquals("Mon, Wed", alarm.getRepeat());
        assertEquals("Chime", alarm.getSound());
        assertEquals(CHIME, alarm.getSoundUri());
        assertScheduled(alarm.getId(), "2,4", 21, 45);

        // Pausing and resuming reloads the list, which now holds both reminders.
        list.pause().resume();
        idle();
        // The earlier inactive reminder stays off.
        assertEquals(0, stored(0).getActive());
        ListView listView = list.get().findViewById(R.id.listView);
        assertEquals(2, listView.getChildCount());
        assertEquals(alarm.getId(), ReminderActivity.reminders.get(0).getId());
        assertEquals("21:45", ((TextView) listView.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals("Mon, Wed", ((TextView) listView.getChildAt(0).findViewById(R.id.repeat)).getText().toString());
    }

    @Test public void rowChangesTimeDaysSwitchAndRemoves() {
        int id = insert("07:00", 1, "1");
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        idle();
        ListView listView = activity.findViewById(R.id.listView);

        listView.getChildAt(0).findViewById(R.id.time).performClick();
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timeDialog.updateTime(18, 5);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the time picker stores the time and reschedules at once, without leaving the
        // screen.
        assertEquals("18:05", stored(0).getTime());
        assertScheduled(id, "1", 18, 5);

        // Idles so the list is rebuilt before the row view is used again.
        idle();
        listView.getChildAt(0).findViewById(R.id.repeat_title).performClick();
        // Rows 2 and 6 become days 3 and 7.
        clickRows(2, 6).findViewById(R.id.ok).performClick();
        assertEquals("3,7", stored(0).getTimeId());
        assertScheduled(id, "3,7", 18, 5);

        idle();
        View toggle = listView.getChildAt(0).findViewById(R.id.swich);
        // Turning the switch off stores 0 and cancels the alarm; turning it on schedules the alarm
        // again.
        toggle.performClick();
        assertEquals(0, stored(0).getActive());
        assertEquals(0, alarms.getScheduledAlarms().size());
        toggle.performClick();
        assertEquals(1, stored(0).getActive());
        assertScheduled(id, "3,7", 18, 5);

        listView.getChildAt(0).findViewById(R.id.remove).performClick();
        // Removal finishes only after a delay, so the looper is advanced 300 ms before the alarm,
        // database and list are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, new DatabaseHelper(app).loadReminders().size());
        assertEquals(0, listView.getChildCount());
    }

    @Test public void aSecondTapOnRemoveLeavesTheOtherReminder() {
        insert("07:00", 1, "1");
        int other = insert("08:00", 1, "2");
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        idle();
        ListView listView = activity.findViewById(R.id.listView);
        View remove = listView.getChildAt(0).findViewById(R.id.remove);
        remove.performClick();
        // A second tap on the same remove view before the delay ends must not remove another
        // reminder.
        remove.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(other, stored(0).getId());
        assertEquals(1, ReminderActivity.reminders.size());
    }

    private int notified(int id, String repeat) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications, so the count is only what this broadcast posts.
        manager.cancelAll();
        new AlarmReceiver().onReceive(app, new Intent().putExtra("alarm_id", id).putExtra("repeat", repeat));
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test public void alarmNotifiesOnItsDaysWithItsSound() {
        int id = insert("07:00", 1, null);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The day after today, wrapping Saturday (7) round to Sunday (1).
        int other = today % 7 + 1;
        // A day list containing today posts one notification, with the reminder's sound.
        assertEquals(1, notified(id, other + "," + today));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(Uri.parse(CHIME), shadowOf(manager).getAllNotifications().get(0).sound);
        // A day list without today posts nothing, while a null or empty list posts on any day.
        assertEquals(0, notified(id, "" + other));
        assertEquals(1, notified(id, null));
        assertEquals(1, notified(id, ""));
    }

    @Test public void bootSchedulesOnlyEnabledReminders() {
        insert("07:00", 0, "1");
        int id = insert("08:30", 1, "2");
        // After the boot broadcast only the active 08:30 reminder is scheduled, and the disabled
        // one is skipped.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertScheduled(id, "2", 8, 30);
    }
}
