/*
 * Re-registers stored alarms once the device finishes booting. onReceive starts ScheduleAlarmsTask
 * on an executor from AppUtils. Its doInBackground loads every reminder from DatabaseHelper off
 * the main thread into the alarms field. onPostExecute then runs on the main thread and hands the
 * active ones to AppUtils.scheduleAlarm.
 */
package com.ZalroDor.cmh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Alarm;
import com.ZalroDor.cmh.ui.AppUtils;

import java.util.ArrayList;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            new ScheduleAlarmsTask(context).executeOnExecutor(AppUtils.createExecutor());
        }
    }

    private class ScheduleAlarmsTask extends AsyncTask {
        private ArrayList<Alarm> alarms;
        private Context context;

        public ScheduleAlarmsTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Stored in the field because onPostExecute, which AsyncTask runs after this returns,
            // reads it from there.
            alarms = new DatabaseHelper(context).loadReminders();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null list from loadReminders means nothing is scheduled. Only alarms whose active
            // flag equals 1 are scheduled.
            if (alarms != null) {
                for (Alarm alarm : alarms) {
                    if (alarm.getActive() == 1) {
                        AppUtils.scheduleAlarm(context, alarm);
                    }
                }
            }
            super.onPostExecute(o);
        }
    }
}
