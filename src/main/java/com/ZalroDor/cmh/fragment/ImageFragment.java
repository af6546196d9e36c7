package com.ZalroDor.cmh.fragment;
// PLACEHOLDER: to be written by its owner
public class ImageFragment extends android.support.v4.app.Fragment {
}
