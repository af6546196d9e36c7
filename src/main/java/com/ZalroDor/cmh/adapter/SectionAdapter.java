package com.ZalroDor.cmh.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalroDor.cmh.ListCustomActivity;
import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.model.Session;
import com.ZalroDor.cmh.ui.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

/**
 * Lists day header rows (count == 1, pinned while scrolling) and exercise rows (count == 0). While
 * the ListCustomActivity that owns it is editing, headers show an add button and exercises a
 * remove button.
 */
public class SectionAdapter extends ArrayAdapter<Session> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Rows fade in as they are shown while this is true.
     */
    public boolean animateItems = true;
    private ArrayList<Session> items;
    private Activity activity;
    private OnItemActionListener listener;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public SectionAdapter(Context context, ArrayList<Session> items) {
        super(context, R.layout.section_exercise_item, items);
        this.items = items;
        // The context must be the ListCustomActivity; its isEditing decides which buttons show.
        activity = (Activity) context;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before the first getView: it sets up the image loader for the exercise images.
     */
    public void initOptions() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = AppUtils.initImageLoader(activity);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for headers, 0 for exercises
        return items.get(position).count;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Session item = items.get(position);
        boolean isEditing = ((ListCustomActivity) activity).isEditing;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            if (item.count == 1) {
                convertView = inflater.inflate(R.layout.section_header_item, parent, false);
                holder.button = convertView.findViewById(R.id.btnAdd);
            } else {
                convertView = inflater.inflate(R.layout.section_exercise_item, parent, false);
                holder.sets = convertView.findViewById(R.id.txtSets);
                holder.image = convertView.findViewById(R.id.imgExercise);
                holder.button = convertView.findViewById(R.id.btnRemove);
            }
            holder.title = convertView.findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getName());
        holder.button.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        if (item.count == 1) {
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onHeaderAdd(item.getDay());
                }
            });
        } else {
            holder.sets.setText(item.getSets());
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
            try {
                String uri = "assets://" + item.getImage();
                uri = Uri.parse(uri).toString();
                imageLoader.displayImage(uri, holder.image, displayOptions);
            } catch (Exception e) {}
        }

        if (animateItems)
            convertView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));

        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private TextView sets;
        private ImageView image;
        private Button button;
    }

    public interface OnItemActionListener {
        /**
         * The add button of the header of this day was tapped.
         */
        void onHeaderAdd(int day);

        /**
         * The remove button of this exercise row was tapped.
         */
        void onItemClick(Session item);
    }
}
