/*
 * Creates a bare ImageView in code and loads one packaged asset image into it. The loader is
 * initialised with a default configuration before the image named by the "name" argument is
 * displayed.
 */
package com.ZalroDor.cmh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One step page: the asset image images/<name>.png, named by the "name" argument.
 */
public class ImageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // The "name" argument must be set, or getString yields null and the path ends in
        // "null.png".
        imageLoader.displayImage("assets://images/" + getArguments().getString("name") + ".png", imageView);
        return imageView;
    }
}
