package com.ZalroDor.cmh.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.model.Alarm;
import com.ZalroDor.cmh.model.WeekDay;
import com.ZalroDor.cmh.receiver.AlarmReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppUtils {

    /**
     * The language keys that LanguageDialog offers.
     */
    private static final List<String> LANGUAGES = Arrays.asList(
            "en", "fr", "de", "it", "es", "ja", "ko", "pt", "ru", "sv", "tr", "zh", "nl", "th");

    /**
     * Applies the language stored by LanguageDialog to the default locale and to the activity's
     * resources. With no language stored the device's language stays.
     */
    public static void setLocale(Activity activity) {
        String language = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString("language", null);
        if (language == null) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static String getSupportedLanguage() {
        String language = Locale.getDefault().getLanguage();
        return LANGUAGES.contains(language) ? language : "en";
    }

    public static Executor createExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    /**
     * Sets up Universal Image Loader for the app's images and gives the options that the lists
     * show them with. The same default drawable is passed to all three image slots, so it stands
     * in whenever no real image can be shown.
     */
    public static DisplayImageOptions initImageLoader(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_default);
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static String formatNumber(double number) {
        return String.format("%.2f", number);
    }

    /**
     * The app's videos are kept in its own folder of the external storage, which needs no
     * permission.
     */
    public static String getFilePath(String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.ZalroDor.cmh/files/videos");
        folder.mkdirs();
        return new File(folder, fileName).getAbsolutePath();
    }

    public static boolean fileExists(String fileName) {
        return new File(getFilePath(fileName)).exists();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The Calendar day numbers of the chosen days, joined by commas ("1,3").
     */
    public static String joinDayNumbers(ArrayList<WeekDay> days, Context context) {
        StringBuilder builder = new StringBuilder();
        for (WeekDay day : days) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(day.dayNumber);
        }
        return builder.toString();
    }

    /**
     * The names of the chosen days from the week array, as shown ("Sun, Tue").
     */
    public static String formatWeekDays(ArrayList<WeekDay> days, Context context) {
        String[] week = context.getResources().getStringArray(R.array.week);
        StringBuilder builder = new StringBuilder();
        for (WeekDay day : days) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(week[day.dayNumber - 1]);
        }
        return builder.toString();
    }

    /**
     * Rebuilds the shown days from stored day numbers, in the language in use.
     */
    public static String getRepeatFromTimeId(String timeId, Context context) {
        ArrayList<WeekDay> days = new ArrayList<>();
        if (timeId != null) {
            for (String number : timeId.split(",")) {
                if (number.trim().length() > 0) {
                    WeekDay day = new WeekDay(null);
                    day.dayNumber = Integer.parseInt(number.trim());
                    days.add(day);
                }
            }
        }
        return formatWeekDays(days, context);
    }

    private static PendingIntent getAlarmIntent(Context context, int id, String repeat) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", id);
        intent.putExtra("repeat", repeat);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A daily repeating alarm at the reminder's time, from its next occurrence. AlarmReceiver
     * checks the repeat days when it fires.
     */
    public static void scheduleAlarm(Context context, Alarm alarm) {
        String[] time = alarm.getTime().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                getAlarmIntent(context, alarm.getId(), alarm.getTimeId()));
    }

    public static void cancelAlarm(Context context, int id) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(getAlarmIntent(context, id, null));
    }
}
