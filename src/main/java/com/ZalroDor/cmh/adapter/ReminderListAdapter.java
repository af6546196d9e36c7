/*
 * Binds each Alarm to a row where the user can change its time, repeat days and sound, switch it
 * on or off, or remove it. Each edit is written into the Alarm object held by the list and saved
 * through DatabaseHelper. Time, repeat and on/off changes also cancel the scheduled alarm by id
 * and schedule it again through AppUtils, and notifyDataSetChanged then redraws the row. Removal
 * is left to the owner, which registers an OnRemoveListener and receives the alarm's index. Rows
 * are reused through a holder kept in the view's tag.
 */
package com.ZalroDor.cmh.adapter;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Alarm;
import com.ZalroDor.cmh.model.Ringtone;
import com.ZalroDor.cmh.model.WeekDay;
import com.ZalroDor.cmh.ui.AppUtils;
import com.ZalroDor.reminder.widget.RepeatDialog;
import com.ZalroDor.cmh.widget.SoundDialog;

import java.util.ArrayList;

public class ReminderListAdapter extends ArrayAdapter<Alarm> {

    /**
     * This is the same list reference the owner passed in; the remove callback finds alarms in it
     * with indexOf, so the callback sees changes the owner makes to it.
     */
    private ArrayList<Alarm> reminders;
    private Activity activity;
    /**
     * Opened once per adapter from the given context, and used by every edit handler to save the
     * changed alarm.
     */
    private DatabaseHelper database;
    private OnRemoveListener listener;

    public ReminderListAdapter(Context context, ArrayList<Alarm> objects) {
        super(context, R.layout.listview_item, objects);

        reminders = objects;
        activity = (Activity) context;
        database = new DatabaseHelper(context);
    }

    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return reminders.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position outside the list binds nothing and returns convertView unchanged.
        if (position < reminders.size()) {
            final Alarm alarm = reminders.get(position);

            ReminderViewHolder holder;

            // Views are looked up once per inflated row and kept in the holder; a reused row reads
            // them back from its tag.
            if (convertView == null) {
                holder = new ReminderViewHolder();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.reminder_list_item_layout, parent, false);
                holder.time = convertView.findViewById(R.id.time);
                holder.toggle = convertView.findViewById(R.id.swich);
                holder.repeatTitle = convertView.findViewById(R.id.repeat_title);
                holder.repeat = convertView.findViewById(R.id.repeat);
                holder.removeButton = convertView.findViewById(R.id.remove);
                holder.soundTitle = convertView.findViewById(R.id.sound_title);
                holder.sound = convertView.findViewById(R.id.sound);
                convertView.setTag(holder);
            } else {
                holder = (ReminderViewHolder) convertView.getTag();
            }

            holder.time.setText(alarm.getTime());
            // Only an active value of exactly 1 shows the switch as on; any other value shows it
            // off.
            holder.toggle.setOnCheckedChangeListener(null);
            holder.toggle.setChecked(alarm.getActive() == 1);
            holder.repeat.setText(alarm.getRepeat());
            holder.sound.setText(alarm.getSound());

            // All listeners are set again on each bind, so each one captures the alarm at the
            // current position and not the alarm the row was first built for.
            holder.time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog opens on the stored HH:mm time, or 7:00 if that cannot be parsed;
                    // "06:45" splits into 6 and 45, while "6" sets hour 6 and then keeps minute 0
                    // when reading index 1 throws.
                    int hour = 7;
                    int minute = 0;
                    try {
                        hour = Integer.valueOf(alarm.getTime().split(":")[0]);
                        minute = Integer.valueOf(alarm.getTime().split(":")[1]);
                    } catch (Exception e) {
                    }
                    TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // The old schedule is cancelled by id before the time changes, and the
                            // alarm is scheduled again only after the new value is saved; a choice
                            // of 9 and 5 is stored as "09:05".
                            AppUtils.cancelAlarm(activity, alarm.getId());
                            alarm.setTime(String.format("%02d:%02d", hourOfDay, minute));
                            database.updateReminder(alarm);
                            AppUtils.scheduleAlarm(activity, alarm);
                            notifyDataSetChanged();
                        }
                    }, hour, minute, true);
                    dialog.show();
                }
            });

            holder.repeatTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatDialog dialog = new RepeatDialog(activity, new RepeatDialog.OnRepeatsSelectedListener() {
                        @Override
                        public void onRepeatsSelected(ArrayList<WeekDay> weekDays) {
                            // Uses the same cancel, save and reschedule order as a time change.
                            AppUtils.cancelAlarm(activity, alarm.getId());
                            // The shown days and their day numbers are derived from the same
                            // selection, so the two stay consistent for this alarm.
                            alarm.setRepeat(AppUtils.formatWeekDays(weekDays, activity));
                            alarm.setTimeId(AppUtils.joinDayNumbers(weekDays, activity));
                            database.updateReminder(alarm);
                            AppUtils.scheduleAlarm(activity, alarm);
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            });

            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Handler handler = new Handler();
                    // Removal runs 300 ms after the tap; the alarm's position at that time is
                    // reported, and an alarm already removed by an earlier tap is not reported.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The alarm is cancelled even when no listener is set; the list is not
                            // changed here, and the listener only receives the index.
                            AppUtils.cancelAlarm(activity, alarm.getId());
                            int index = reminders.indexOf(alarm);
                            if (listener != null && index >= 0) {
                                listener.onRemove(index);
                            }
                        }
                    }, 300);

                }
            });

            holder.soundTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundDialog dialog = new SoundDialog(activity, new SoundDialog.OnSoundSelectedListener() {
                        @Override
                        public void onSoundSelected(Ringtone ringtone) {
                            // The sound's title and its uri are stored in the sound and
                            // sound_uri columns.
                            alarm.setSound(ringtone.title);
                            alarm.setSoundUri(ringtone.uri);
                            // A sound change is saved and redrawn but, unlike the other edits,
                            // does not cancel or reschedule the alarm.
                            database.updateReminder(alarm);
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            });

            // The old listener is dropped before setChecked above, so binding a recycled row does
            // not fire it with the previous row's alarm.
            holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The switch maps to 1 or 0, the same values that are checked when the row is
                    // bound.
                    alarm.setActive(isChecked ? 1 : 0);
                    database.updateReminder(alarm);

                    // The alarm is always cancelled first and is scheduled again only when
                    // switched on, so switching it off leaves it cancelled.
                    AppUtils.cancelAlarm(activity, alarm.getId());
                    if (isChecked) {
                        AppUtils.scheduleAlarm(activity, alarm);
                    }
                }
            });
        }

        return convertView;
    }

    private class ReminderViewHolder {
        private TextView time;
        private TextView repeatTitle;
        private TextView repeat;
        private SwitchCompat toggle;
        private View removeButton;
        private TextView soundTitle;
        private TextView sound;
    }

    /**
     * Receives the list index of an alarm whose remove button was tapped; taking the alarm out of
     * the list is up to the implementer.
     */
    public interface OnRemoveListener {
        public void onRemove(int position);
    }
}
