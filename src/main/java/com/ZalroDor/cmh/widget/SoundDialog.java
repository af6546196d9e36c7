package com.ZalroDor.cmh.widget;
// PLACEHOLDER: to be written by its owner
public class SoundDialog extends android.app.Dialog {
    public SoundDialog(android.content.Context context, OnSoundSelectedListener listener) { super(context); }
    public interface OnSoundSelectedListener { void onSoundSelected(com.ZalroDor.cmh.model.Ringtone ringtone); }
}
