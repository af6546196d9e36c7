/*
 * Supplies a pager with one ImageFragment per title, each receiving its title under the "name"
 * argument. Because getItemPosition reports every fragment still held by the manager as gone,
 * notifyDataSetChanged makes the pager rebuild its pages from the current titles.
 */
package com.ZalroDor.cmh.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ZalroDor.cmh.fragment.ImageFragment;

import java.util.ArrayList;

public class TitledPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private FragmentManager fragmentManager;
    public TitledPagerAdapter(FragmentManager fragmentManager, ArrayList<String> titles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; the title at this position reaches it only through its
        // arguments.
        Fragment fragment = new ImageFragment();
        Bundle data = new Bundle();
        data.putString("name", titles.get(position));
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment f = (Fragment)object;
        // Fragments still held by the manager are reported as gone so the pager recreates them
        fragments = new ArrayList<Fragment>(fragmentManager.getFragments());
        if (fragments.contains(f)){
            return POSITION_NONE;
        }
        else{
            return POSITION_UNCHANGED;
        }
    }
}
