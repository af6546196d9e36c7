/*
 * Collects a reminder's time, repeat days and sound from a time picker and two dialogs, keeping
 * each choice in a field until the save menu item reads them all. Saving builds an Alarm, inserts
 * it into the database, takes the returned id, schedules it through AppUtils, and puts it at the
 * front of ReminderActivity's shared list when that list exists. The screen then closes with a
 * slide-down animation.
 */
package com.ZalroDor.cmh;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ZalroDor.reminder.widget.RepeatDialog;
import com.ZalroDor.cmh.widget.SoundDialog;
import com.ZalroDor.cmh.ui.AppUtils;
import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Alarm;
import com.ZalroDor.cmh.model.Ringtone;
import com.ZalroDor.cmh.model.WeekDay;

import java.util.ArrayList;

public class AddReminderActivity extends AppCompatActivity {
  private TextView repeatText;
  private TextView soundText;
  /**
   * Day numbers joined by AppUtils from the repeat dialog; null until the dialog reports a
   * selection, and saved as the alarm's time id.
   */
  private String repeatCode;
  private int hour = 7;
  private int minute = 0;
  /**
   * Empty until a ringtone is picked; saved as the alarm's sound URI.
   */
  private String soundPath = "";

  private void setupToolbar() {
    setSupportActionBar(findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    setTitle(R.string.td_set_reminder);
  }

  private void setupViews() {
    repeatText = findViewById(R.id.repeat_content);
    soundText = findViewById(R.id.sound_content);
    TimePicker timePicker = findViewById(R.id.time_picker);
    // The picker is seeded before the listener is attached, so the fields start at the 07:00
    // default and follow every later change.
    timePicker.setCurrentHour(hour);
    timePicker.setCurrentMinute(minute);
    timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
        @Override public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
          hour = hourOfDay;
          AddReminderActivity.this.minute = minute;
        }
    });
    // The 24-hour mode only changes how the picker shows the time; the listener already reports
    // hours as 0–23.
    timePicker.setIs24HourView(true);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
  }

  public void onClick(View view) {
    if (view.getId() == R.id.repeat) {
      new RepeatDialog(this, new RepeatDialog.OnRepeatsSelectedListener() {
        @Override public void onRepeatsSelected(ArrayList<WeekDay> selectedDays) {
          // Two forms of the same choice are kept: the joined day numbers for storage and the
          // formatted names for display, which save later reads back from repeatText.
          repeatCode = AppUtils.joinDayNumbers(selectedDays, getBaseContext());
          repeatText.setText(AppUtils.formatWeekDays(selectedDays, getBaseContext()));
        }
      }).show();
    } else if (view.getId() == R.id.sound) {
      new SoundDialog(this, new SoundDialog.OnSoundSelectedListener() {
        @Override
        public void onSoundSelected(Ringtone ringtone) {
          soundText.setText(ringtone.title);
          // The title is shown and later saved from soundText; the URI is kept separately for
          // playback.
          soundPath = ringtone.uri;
        }
      }).show();
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    AppUtils.setLocale(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The locale is applied before super.onCreate so the inflated layout and strings use it.
    AppUtils.setLocale(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_reminder);
    setupToolbar();
    setupViews();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.create_workout_main, menu);
    // The workout menu is reused, with its edit item retitled as the save action.
    menu.findItem(R.id.action_edit).setTitle(R.string.save);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
    } else if (id == R.id.action_edit) {
      final DatabaseHelper db = new DatabaseHelper(this);
      Alarm alarm = new Alarm();
      // Zero-padded 24-hour text; for example hour 7 and minute 5 give "07:05".
      alarm.setTime(String.format("%02d:%02d", hour, minute));
      alarm.setActive(1);
      alarm.setRepeat(repeatText.getText().toString());
      alarm.setSoundUri(soundPath);
      alarm.setTimeId(repeatCode);
      alarm.setSound(soundText.getText().toString());
      // The id returned by the insert is set before scheduling, so the scheduled alarm carries its
      // database id.
      alarm.setId(db.insertReminder(alarm));
      AppUtils.scheduleAlarm(this, alarm);
      // The list is copied, cleared and refilled so the new alarm comes first while the rest keep
      // their order; [A, B] becomes [new, A, B].
      if (ReminderActivity.reminders != null) {
        final ArrayList<Alarm> reminders = new ArrayList<>(ReminderActivity.reminders);
        ReminderActivity.reminders.clear();
        ReminderActivity.reminders.add(alarm);
        ReminderActivity.reminders.addAll(reminders);
      }
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
