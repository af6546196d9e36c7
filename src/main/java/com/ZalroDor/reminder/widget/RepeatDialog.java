/*
 * A dialog for choosing the weekdays an alarm repeats on. setupViews turns the R.array.week names
 * into WeekDay items carrying Calendar day numbers and shows them in a ListView through
 * RepeatAdapter. Each item's checked flag stays in step with its row checkbox. OK removes the
 * unchecked days from that same list and passes what is left to OnRepeatsSelectedListener, while
 * cancel closes with no callback.
 */
package com.ZalroDor.reminder.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.model.WeekDay;

import java.util.ArrayList;
import java.util.Calendar;

public class RepeatDialog extends Dialog {

    private OnRepeatsSelectedListener listener;
    private ArrayList<WeekDay> repeats;

    public RepeatDialog(Context context, OnRepeatsSelectedListener listener) {
        super(context);
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside does not close it, so it ends through OK, cancel or the usual dialog
        // cancel such as the back key.
        setCanceledOnTouchOutside(false);

        repeats = new ArrayList<>();
        String[] weekday = getContext().getResources().getStringArray(R.array.week);
        // Array position maps to a Calendar constant starting from Sunday: index 0 gets
        // Calendar.SUNDAY (1) and index 6 gets Calendar.SATURDAY (7). Any entry past index 6
        // matches no case and keeps whatever dayNumber WeekDay starts with.
        for (int i = 0; i < weekday.length; i++) {
            WeekDay wd = new WeekDay(weekday[i]);
            switch (i) {
                case 0:
                    wd.dayNumber = Calendar.SUNDAY;
                    break;
                case 1:
                    wd.dayNumber = Calendar.MONDAY;
                    break;
                case 2:
                    wd.dayNumber = Calendar.TUESDAY;
                    break;
                case 3:
                    wd.dayNumber = Calendar.WEDNESDAY;
                    break;
                case 4:
                    wd.dayNumber = Calendar.THURSDAY;
                    break;
                case 5:
                    wd.dayNumber = Calendar.FRIDAY;
                    break;
                case 6:
                    wd.dayNumber = Calendar.SATURDAY;
                    break;
            }
            repeats.add(wd);
        }
        View view = getLayoutInflater().inflate(R.layout.choose_repeat_popup_layout, null);
        ListView listView = view.findViewById(R.id.listView);
        // The adapter holds the same list object as repeats, so the flags set from row checkboxes
        // are the ones the OK handler reads.
        RepeatAdapter adapter = new RepeatAdapter(getContext(), 1, repeats);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppCompatCheckBox cb = view.findViewById(R.id.checkbox);
                if (cb != null) {
                    // Toggling the row's checkbox fires its change listener in RepeatAdapter,
                    // which stores the new state in the WeekDay.
                    cb.setChecked(!cb.isChecked());
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepeatDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Walks from the end so that removing an element never shifts an index not yet
                    // visited. For example, with seven days and only Monday and Friday checked,
                    // indices 6, 4, 3, 2 and 0 are removed and two items remain. The list is
                    // changed in place, and only when a listener is set.
                    for (int i = repeats.size() - 1; i >= 0; i--) {
                        //遍历，将没有选中的剔除掉
                        if (!repeats.get(i).checked) {
                            repeats.remove(i);
                        }
                    }
                    listener.onRepeatsSelected(repeats);
                }
                RepeatDialog.this.dismiss();
            }
        });
        setContentView(view);
    }

    public interface OnRepeatsSelectedListener {
        void onRepeatsSelected(ArrayList<WeekDay> repeats);
    }

    private class RepeatAdapter extends ArrayAdapter<WeekDay> {

        private Context context;
        private ArrayList<WeekDay> repeats;

        public RepeatAdapter(Context context, int textViewResourceId, ArrayList<WeekDay> arrayList) {
            // The resource id 1 given to ArrayAdapter is never used for rows, because getView
            // below inflates its own layout and does not call the superclass version.
            super(context, textViewResourceId, arrayList);
            this.context = context;
            repeats = arrayList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, with no recycling of convertView. The checkbox
            // state is restored from weekDay.checked before its listener is set, so a checked row
            // scrolled away and rebuilt still shows as checked.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.repeat_item_layout, parent, false);
            final WeekDay weekDay = repeats.get(position);
            AppCompatCheckBox cb = view.findViewById(R.id.checkbox);
            cb.setChecked(weekDay.checked);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    weekDay.checked = isChecked;
                }
            });
            cb.setText(weekDay.name);

            return view;
        }
    }
}
