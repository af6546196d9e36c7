/*
 * Shows a list of Session items as rows holding a name and a picture, with each picture loaded
 * from the app's assets by the shared ImageLoader. Rows are inflated once and then reused through
 * a holder kept in the view's tag. The list passed to the constructor is the one that getCount and
 * getView read.
 */
package com.ZalroDor.cmh.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.model.Session;
import com.ZalroDor.cmh.ui.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ExerciseSelectAdapter extends ArrayAdapter<Session> {
    private ArrayList<Session> exercises;
    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public ExerciseSelectAdapter(Context context, ArrayList<Session> exercises) {
        super(context, R.layout.listview_item, exercises);
        this.exercises = exercises;
        // The context must be an Activity; it supplies the inflater.
        activity = (Activity) context;
        imageLoader = ImageLoader.getInstance();
        // The display options come from AppUtils and are passed with every image load in getView.
        displayOptions = AppUtils.initImageLoader(context);

    }
    @Override
    public int getCount(){
        return exercises.size();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // A position past the end of the list binds nothing and returns convertView as it was
        // given.
        if(position < exercises.size()) {
            Session exercise = exercises.get(position);
            ExerciseViewHolder holder;
            // A new row looks up its two views once and keeps them in its tag; a reused row takes
            // them back from the tag.
            if (convertView == null){
                holder = new ExerciseViewHolder();
                LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_select_exercise_item, parent, false);
                holder.title = convertView.findViewById(R.id.txtText);
                holder.image = convertView.findViewById(R.id.imgBook);
                convertView.setTag(holder);
            } else {
                holder = (ExerciseViewHolder)convertView.getTag();
            }
            holder.title.setText(exercise.getName());
            try {
                String uri = "assets://" + exercise.getImage();
                uri = Uri.parse(uri).toString();
                imageLoader.displayImage(uri, holder.image, displayOptions);
            } catch (Exception e) {}
        }


        return  convertView;
    }

    private  class ExerciseViewHolder {
        private TextView title;
        private ImageView image;
    }
}
