/*
 * Shows a reminder notification when an alarm broadcast arrives, unless the alarm's repeat days
 * leave out today. onReceive reads the alarm id and repeat string from the intent extras and
 * checks today's weekday against them. It then builds a notification that reopens MainActivity and
 * adds the sound that DatabaseHelper stores for that alarm id. The notificationId field gives the
 * id passed to notify and is incremented after each post.
 */
package com.ZalroDor.cmh.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.ZalroDor.cmh.MainActivity;
import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.database.DatabaseHelper;

import java.util.Calendar;

/**
 * 闹钟广播接收器
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Id passed to NotificationManager.notify; posting again with an id that is still showing
     * replaces that notification instead of adding a second one.
     */
    private int notificationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        //广播接收器接收到广播消息后，就会执行这个onReceive();
        int id = intent.getIntExtra("alarm_id", 0);//得到闹钟id
        String repeat = intent.getStringExtra("repeat");//得到闹钟重复日期
        Calendar cal = Calendar.getInstance();//获取当前时间
        // Fires in three cases: a positive id whose repeat string contains today's
        // Calendar.DAY_OF_WEEK digit (Sunday is 1, so on a Monday "2" must appear somewhere in
        // it), a null repeat, or a repeat that is blank after trimming. An id of 0, the default
        // when the extra is missing, fires only through the null or blank cases.
        if (
                //如果闹钟设置了重复日期，则判断当前时间是否包括在这里，如果没有，则不执行闹钟下一步操作。
                (id > 0 && repeat != null && repeat.contains("" + cal.get(Calendar.DAY_OF_WEEK))) ||
                (repeat == null) ||
                //继续下一判断：如果闹钟没有设置重复日期
                (repeat != null && repeat.trim().length() < 1)) {
            //如果repeat.trim().length() < 1则表示没有设置重复日期
            long when = System.currentTimeMillis();//获取当前系统时间
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);//获取系统通知服务
            Intent notificationIntent = new Intent(context, MainActivity.class);
            // CLEAR_TOP closes any activities above an existing MainActivity in the task, so the
            // tap lands on it.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The alarm id is the request code, so each alarm gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes one that already exists for that id.
            PendingIntent intentBack = PendingIntent.getActivity(context,
                    id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            //创建一个延时意图(将来执行)
            NotificationCompat.Builder builder = new
                    NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getResources().
                            getString(R.string.app_name))
                    .setContentText(context.getResources().
                            getString(R.string.content_reminder))
                    .setAutoCancel(true)//【注意】若没写这句话，点击通知栏图标后，通知栏的图表不能消失
                    .setWhen(when)
                    .setContentIntent(intentBack);
            //设置提示声音
            String soundUrl = new DatabaseHelper(context).getReminderSound(id);
            // A null or empty stored sound leaves the builder without a custom sound.
            if (soundUrl != null && !soundUrl.equals("")) {
                builder.setSound(Uri.parse(soundUrl));
            }
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
            notificationId++;
        }
    }
}
