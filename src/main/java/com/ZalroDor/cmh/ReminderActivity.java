package com.ZalroDor.cmh;
// PLACEHOLDER: to be written by its owner
public class ReminderActivity extends android.support.v7.app.AppCompatActivity {
    public static java.util.ArrayList<com.ZalroDor.cmh.model.Alarm> reminders;
}
