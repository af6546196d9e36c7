/*
 * Shows a title-less dialog that lists the device's notification sounds by title. When a row is
 * tapped, it passes a Ringtone with that title and its URI string to the listener, then closes.
 * All views are built in the constructor, so the listener must be given there. The RingtoneManager
 * that produced the list is kept by the click handler, which turns the tapped position back into a
 * URI.
 */
package com.ZalroDor.cmh.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.model.Ringtone;

import java.util.ArrayList;

/**
 * Lists the device's notification sounds and hands the chosen one to the listener.
 */
public class SoundDialog extends Dialog {

    /**
     * Called once for each tap, with the chosen sound.
     */
    private OnSoundSelectedListener listener;

    public SoundDialog(Context context, OnSoundSelectedListener listener) {
        super(context);
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        // Window features must be requested before content is set, so this has to stay ahead of
        // the setContentView call at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final RingtoneManager manager = new RingtoneManager(getContext());
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // The rows follow the cursor's order, so a row's position is also the sound's position for
        // getRingtoneUri.
        Cursor cursor = manager.getCursor();
        final ArrayList<String> titles = new ArrayList<>();
        // Starts before the first row and visits every row, so titles gets one entry for each
        // sound, in cursor order.
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
        }
        View view = getLayoutInflater().inflate(R.layout.sound_popup_layout, null);
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.listview_item, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onSoundSelected(new Ringtone(titles.get(position),
                        manager.getRingtoneUri(position).toString()));
                // Closes only after the listener returns, so one tap chooses exactly one sound.
                dismiss();
            }
        });
        setContentView(view);
    }

    public interface OnSoundSelectedListener {
        void onSoundSelected(Ringtone ringtone);
    }
}
